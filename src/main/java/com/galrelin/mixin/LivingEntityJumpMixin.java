package com.galrelin.mixin;

import com.galrelin.BabyManager;

import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_243;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * After a living entity jumps, halves the vertical velocity of players that BabyManager marks as
 * babies and leaves horizontal speed untouched. For example, an upward speed of 0.42 becomes 0.21.
 * Running at RETURN means the halving applies to the velocity the jump has just set.
 */
@Mixin(class_1309.class)
public class LivingEntityJumpMixin {

    @Inject(method = "jump", at = @At("RETURN"))
    private void afterJump(CallbackInfo ci) {
        class_1309 entity = (class_1309) (Object) this;
        
        // プレイヤーかつ赤ちゃんの場合のみ処理
        if (entity instanceof class_1657 player) {
            if (BabyManager.isBaby(player.method_5667())) {
                class_243 velocity = player.method_18798();
                
                // 「低めにジャンプ」させるには上昇速度を抑える
                player.method_18800(velocity.field_1352, velocity.field_1351 * 0.5, velocity.field_1350);
            }
        }
    }
}
