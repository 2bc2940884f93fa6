package com.galrelin.mixin;

import com.galrelin.BabyManager;

import net.minecraft.class_1657;
import net.minecraft.class_1690;
import net.minecraft.class_4048;
import net.minecraft.class_4050;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Changes the eye height of baby players. While they ride a class_1690, a fixed 1.62 is returned;
 * otherwise the height is half the value vanilla computed. Other players are unaffected.
 */
@Mixin(class_1657.class)
public abstract class PlayerEntityMixin {
    
    @Inject(method = "getActiveEyeHeight", at = @At("RETURN"), cancellable = true)
    private void modifyEyeHeight(class_4050 pose, class_4048 dimensions, CallbackInfoReturnable<Float> cir) {
        class_1657 player = (class_1657) (Object) this;
        
        if (BabyManager.isBaby(player.method_5667())) {
            // ボートに乗っている場合は視点を大人と同じ高さにする
            if (player.method_5765() && player.method_5854() instanceof class_1690) {
                cir.setReturnValue(1.62f); // 大人のデフォルト視点の高さ
                return;
            }
            
            // The value halved here is the one already computed for this pose and these
            // dimensions, so 1.62 becomes 0.81.
            float originalHeight = cir.getReturnValue();
            // 視点の高さを0.5倍にする
            cir.setReturnValue(originalHeight * 0.5f);
        }
    }
}
