/*
 * Shifts the camera after each update when the focused player rides either of two vehicle classes.
 * The offset depends on whether BabyManager marks the player a baby and whether BoatDataTracker
 * marks the vehicle as placed by one.
 */
package com.galrelin.client.mixin;

import com.galrelin.BabyManager;
import com.galrelin.BoatDataTracker;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1690;
import net.minecraft.class_1922;
import net.minecraft.class_243;
import net.minecraft.class_4184;
import net.minecraft.class_7264;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_4184.class)
public abstract class CameraMixin {

    /**
     * The hook runs at RETURN, so each offset is added to the position that update has just
     * produced.
     */
    @Shadow private class_243 field_18712;

    @Shadow protected abstract void method_19327(double x, double y, double z);

    // Raises the camera for babies riding boats; lowers it slightly for adults in third person.
    @Inject(method = "update", at = @At("RETURN"))
    private void adjustBabyBoatCamera(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta, CallbackInfo ci) {
        // Focused entities that are not riding players are left untouched.
        if (focusedEntity instanceof class_1657 player && player.method_5765()) {
            class_1297 vehicle = player.method_5854();
            
            if (vehicle instanceof class_1690 || vehicle instanceof class_7264) {
                boolean isBaby = BabyManager.isBaby(player.method_5667());
                boolean isBabyBoat = BoatDataTracker.isPlacedByBaby(vehicle.method_5667());
                
                // Offsets: a baby in a baby-placed vehicle gets +0.5 in first person and +0.8 in
                // third. A baby in any other vehicle gets +0.8 and +0.9. An adult gets -0.2 only
                // in third person, and no change in first.
                if (isBaby) {
                    if (isBabyBoat) {
                        double yOffset = thirdPerson ? 0.8 : 0.5;
                        method_19327(field_18712.field_1352, field_18712.field_1351 + yOffset, field_18712.field_1350);
                    } else {
                        double yOffset = thirdPerson ? 0.9 : 0.8;
                        method_19327(field_18712.field_1352, field_18712.field_1351 + yOffset, field_18712.field_1350);
                    }
                } else {
                    if (thirdPerson) {
                        method_19327(field_18712.field_1352, field_18712.field_1351 - 0.2, field_18712.field_1350);
                    }
                }
            }
        }
    }
}
