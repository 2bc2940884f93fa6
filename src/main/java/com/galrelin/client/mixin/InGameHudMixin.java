/*
 * Hooks the tail of HUD rendering, returns early when there is no local player, and otherwise
 * reads the local player's current vehicle.
 */
package com.galrelin.client.mixin;

import net.minecraft.class_1297;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_329.class)
public class InGameHudMixin {
    
    /**
     * The shadowed client instance is how the hook reaches the local player.
     */
    @Shadow @Final
    private class_310 field_2035;
    
    @Inject(method = "render", at = @At("TAIL"))
    private void renderThrowCharge(class_332 context, float tickDelta, CallbackInfo ci) {
        if (field_2035.field_1724 == null) {
            return;
        }
        
        class_746 player = field_2035.field_1724;
        
        class_1297 vehicle = player.method_5854();
        if (vehicle instanceof class_746) {
        }
        
    }
}
