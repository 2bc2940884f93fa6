/*
 * Edge-detects keys at the end of each client tick and turns presses and releases into carry
 * packets. The key in rightPressed drives charging while the local player carries someone. The key
 * in sneakPressed drives break-free attempts while the local baby is carried.
 */
package com.galrelin.client.mixin;

import com.galrelin.client.carry.ClientCarryManager;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_310.class)
public class CarryInputMixin {
    
    /**
     * These fields hold the previous tick's key state on the client instance, so a packet fires
     * only when the state changes.
     */
    private boolean galrelin_wasRightPressed = false;
    private boolean galrelin_wasSneakPressed = false;
    
    @Inject(method = "tick", at = @At("TAIL"))
    private void onTick(CallbackInfo ci) {
        class_310 client = (class_310) (Object) this;
        
        if (client.field_1724 == null) {
            return;
        }
        
        boolean isCarrying = ClientCarryManager.isCarrying(client.field_1724.method_5667());
        boolean isBeingCarried = ClientCarryManager.isBabyBeingCarried();
        
        if (isCarrying) {
            boolean rightPressed = client.field_1690.field_1904.method_1434();
            
            // Example: ticks not pressed, pressed, pressed, released send start, nothing, then
            // release.
            if (rightPressed && !galrelin_wasRightPressed) {
                ClientCarryManager.sendChargeStart();
            } else if (!rightPressed && galrelin_wasRightPressed) {
                ClientCarryManager.sendChargeRelease();
            }
            
            galrelin_wasRightPressed = rightPressed;
        } else if (isBeingCarried) {
            boolean sneakPressed = client.field_1690.field_1832.method_1434();
            
            if (sneakPressed && !galrelin_wasSneakPressed) {
                ClientCarryManager.sendBreakFreeStart();
            } else if (!sneakPressed && galrelin_wasSneakPressed) {
                ClientCarryManager.sendBreakFreeRelease();
            }
            
            galrelin_wasSneakPressed = sneakPressed;
        }
        
        // Both flags are reset when neither state holds. A key already held when carrying begins
        // then counts as a fresh press on the next tick.
        if (!isCarrying && !isBeingCarried) {
            galrelin_wasRightPressed = false;
            galrelin_wasSneakPressed = false;
        }
    }
}
