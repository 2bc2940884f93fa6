/*
 * Brackets boat-item use so that boat constructors can learn who placed them. When field_9236 is
 * false and the user is a baby, the user's UUID goes into BoatDataTracker.CURRENT_PLACER before
 * use runs, and the slot is cleared when use returns.
 */
package com.galrelin.mixin;

import com.galrelin.BabyManager;
import com.galrelin.BoatDataTracker;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1749;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1749.class)
public class BoatItemMixin {
    
    @Inject(method = "use", at = @At("HEAD"))
    private void onUseHead(class_1937 world, class_1657 user, class_1268 hand, CallbackInfoReturnable<class_1271<class_1799>> cir) {
        if (!world.field_9236 && BabyManager.isBaby(user.method_5667())) {
            BoatDataTracker.CURRENT_PLACER.set(user.method_5667());
        }
    }
    
    /**
     * Clearing runs on every return, whatever the side and whoever the user, so a boat built later
     * outside item use does not inherit a leftover placer.
     */
    @Inject(method = "use", at = @At("RETURN"))
    private void onUseReturn(class_1937 world, class_1657 user, class_1268 hand, CallbackInfoReturnable<class_1271<class_1799>> cir) {
        // 処理が終わったら必ずクリアする
        BoatDataTracker.CURRENT_PLACER.remove();
    }
}
