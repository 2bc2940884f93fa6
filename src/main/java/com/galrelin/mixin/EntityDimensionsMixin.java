package com.galrelin.mixin;

import com.galrelin.BabyManager;

import net.minecraft.class_1657;
import net.minecraft.class_4048;
import net.minecraft.class_4050;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Gives baby players, as reported by BabyManager.isBaby, fixed dimensions of 0.6 by 1.0 in every
 * pose. This replaces whatever vanilla getDimensions returned; other players keep the vanilla
 * value.
 */
@Mixin(class_1657.class)
public class EntityDimensionsMixin {
    
    @Inject(method = "getDimensions", at = @At("RETURN"), cancellable = true)
    private void modifyDimensions(class_4050 pose, CallbackInfoReturnable<class_4048> cir) {
        class_1657 player = (class_1657) (Object) this;
        
        if (BabyManager.isBaby(player.method_5667())) {
            // 赤ちゃんのサイズに変更 (0.6 * 1.0)
            cir.setReturnValue(class_4048.method_18385(0.6f, 1.0f));
        }
    }
}
