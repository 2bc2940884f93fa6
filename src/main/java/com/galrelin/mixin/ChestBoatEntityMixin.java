/*
 * Tracks who placed a chest boat the same way the plain boat mixin does. The placer comes from
 * BoatDataTracker.CURRENT_PLACER at construction, or from the Placer NBT entry on load. It is
 * stored in BoatDataTracker by boat UUID and saved back on write. A galrelin$isBabyBoat flag is
 * derived from BabyManager.isBaby each time a placer is set.
 */
package com.galrelin.mixin;

import com.galrelin.BabyManager;
import com.galrelin.BoatDataTracker;

import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.minecraft.class_7264;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_7264.class)
public abstract class ChestBoatEntityMixin {
    
    /**
     * Starts false and is never saved; construction and NBT loading rebuild it from the placer.
     */
    @Unique
    private boolean galrelin$isBabyBoat = false;
    
    /**
     * Hooking both constructors covers either way the entity is created; each reads the same
     * placer slot.
     */
    @Inject(method = "<init>(Lnet/minecraft/entity/EntityType;Lnet/minecraft/world/World;)V", at = @At("RETURN"))
    private void onConstruct1(CallbackInfo ci) {
        checkPlacer();
    }
    
    @Inject(method = "<init>(Lnet/minecraft/world/World;DDD)V", at = @At("RETURN"))
    private void onConstruct2(CallbackInfo ci) {
        checkPlacer();
    }
    
    @Unique
    private void checkPlacer() {
        // With a null slot, the boat records no placer and its flag stays false.
        UUID placer = BoatDataTracker.CURRENT_PLACER.get();
        if (placer != null) {
            class_7264 self = (class_7264) (Object) this;
            BoatDataTracker.setPlacer(self.method_5667(), placer);
            this.galrelin$isBabyBoat = BabyManager.isBaby(placer);
            
            // スポーン時の同期
            if (galrelin$isBabyBoat && !self.method_37908().field_9236) {
                // Sync happens only for baby boats and only when the world's field_9236 flag is
                // false.
                BabyManager.syncBoatPlacer(self.method_5667(), placer, self.method_37908());
            }
        }
    }

    @Inject(method = "readCustomDataFromNbt", at = @At("RETURN"))
    private void readPlacer(class_2487 nbt, CallbackInfo ci) {
        class_7264 self = (class_7264) (Object) this;
        UUID placer;
        
        // A saved Placer entry takes precedence; otherwise an earlier tracker entry for this UUID
        // is reused.
        if (nbt.method_25928("Placer")) {
            placer = nbt.method_25926("Placer");
        } else {
            placer = BoatDataTracker.getPlacer(self.method_5667());
        }
        
        if (placer != null) {
            // Re-storing the placer lets writePlacer find it, and it refreshes the flag from
            // BabyManager.
            BoatDataTracker.setPlacer(self.method_5667(), placer);
            this.galrelin$isBabyBoat = BabyManager.isBaby(placer);
        }
    }

    @Inject(method = "writeCustomDataToNbt", at = @At("RETURN"))
    private void writePlacer(class_2487 nbt, CallbackInfo ci) {
        class_7264 self = (class_7264) (Object) this;
        UUID placer = BoatDataTracker.getPlacer(self.method_5667());
        // A chest boat with no tracked placer writes no Placer key.
        if (placer != null) {
            nbt.method_25927("Placer", placer);
        }
    }
    
    @Inject(method = "interact", at = @At("HEAD"), cancellable = true)
    private void onInteract(class_1657 player, class_1268 hand, CallbackInfoReturnable<class_1269> cir) {
        // 赤ちゃんのボートではない場合は何もしない
        if (!galrelin$isBabyBoat) {
            return;
        }
        
    }
}
