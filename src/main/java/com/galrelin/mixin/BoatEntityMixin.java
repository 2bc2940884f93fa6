/*
 * Marks boats placed by a baby player and changes how those boats behave. A boat learns its placer
 * in one of two ways: at construction from BoatDataTracker.CURRENT_PLACER, which BoatItemMixin
 * fills while a boat item is used, or on load from the Placer NBT entry. The placer is kept in
 * BoatDataTracker, keyed by boat UUID, and written back on save. The galrelin$isBabyBoat flag is
 * recomputed from BabyManager.isBaby whenever a placer is set. It gates the remaining hooks:
 * passenger placement, damage from a riding baby, and the water slowdown when an adult rides.
 */
package com.galrelin.mixin;

import com.galrelin.BabyManager;
import com.galrelin.BoatDataTracker;

import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1296;
import net.minecraft.class_1297;
import net.minecraft.class_1642;
import net.minecraft.class_1657;
import net.minecraft.class_1690;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_4836;
import net.minecraft.class_5136;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1690.class)
public abstract class BoatEntityMixin {
    
    /**
     * Defaults to false, so a boat with no known placer or a non-baby placer keeps vanilla
     * behaviour. The flag itself is never saved; checkPlacer and readPlacer rebuild it from the
     * placer.
     */
    @Unique
    private boolean galrelin$isBabyBoat = false;
    
    /**
     * Both constructors are hooked, so the placer is picked up whichever one creates the boat.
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
        // BoatItemMixin fills this slot only when a baby uses a boat item and the world's
        // field_9236 flag is false. When the slot is null, the boat records no placer and its flag
        // stays false.
        UUID placer = BoatDataTracker.CURRENT_PLACER.get();
        if (placer != null) {
            class_1690 self = (class_1690) (Object) this;
            BoatDataTracker.setPlacer(self.method_5667(), placer);
            // The flag is taken from BabyManager at construction time rather than assumed true
            // just because a placer was present.
            this.galrelin$isBabyBoat = BabyManager.isBaby(placer);
            
            // スポーン時の同期
            if (galrelin$isBabyBoat && !self.method_37908().field_9236) {
                // Sync is sent only for baby boats and only when field_9236 is false, passing the
                // boat UUID and the placer.
                BabyManager.syncBoatPlacer(self.method_5667(), placer, self.method_37908());
            }
        }
    }
    
    @Inject(method = "readCustomDataFromNbt", at = @At("RETURN"))
    private void readPlacer(class_2487 nbt, CallbackInfo ci) {
        class_1690 self = (class_1690) (Object) this;
        UUID placer;
        
        if (nbt.method_25928("Placer")) {
            placer = nbt.method_25926("Placer");
        } else {
            // NBTにプレイサー情報が無い場合は、既に登録されているかチェック
            placer = BoatDataTracker.getPlacer(self.method_5667());
        }
        
        // Storing the placer again keeps the tracker in step with NBT, so writePlacer can save it
        // later. With no placer from either source, the flag keeps its previous value.
        if (placer != null) {
            BoatDataTracker.setPlacer(self.method_5667(), placer);
            this.galrelin$isBabyBoat = BabyManager.isBaby(placer);
        }
    }

    @Inject(method = "writeCustomDataToNbt", at = @At("RETURN"))
    private void writePlacer(class_2487 nbt, CallbackInfo ci) {
        class_1690 self = (class_1690) (Object) this;
        // Only a tracked placer is written. A boat without one saves no Placer key, so readPlacer
        // later falls back to the tracker.
        UUID placer = BoatDataTracker.getPlacer(self.method_5667());
        if (placer != null) {
            nbt.method_25927("Placer", placer);
        }
    }

    @Inject(method = "interact", at = @At("HEAD"), cancellable = true)
    private void onInteract(class_1657 player, class_1268 hand, CallbackInfoReturnable<class_1269> cir) {
        if (!galrelin$isBabyBoat) {
            return;
        }
    }
    
    @Inject(method = "damage", at = @At("HEAD"), cancellable = true)
    private void preventDamage(class_1282 source, float amount, CallbackInfoReturnable<Boolean> cir) {
        if (!galrelin$isBabyBoat) {
            return;
        }

        class_1690 self = (class_1690) (Object) this;
        
        // 乗っている赤ちゃんからの攻撃は無効
        class_1297 attacker = source.method_5529();
        // Only a player attacker is checked. Returning false cancels the damage when that player
        // is a baby and method_5626 holds for them. Every other source reaches vanilla damage
        // handling.
        if (attacker instanceof class_1657 player) {
            if (BabyManager.isBaby(player.method_5667()) && self.method_5626(player)) {
                cir.setReturnValue(false);
                return;
            }
        }
    }
    
    @Inject(method = "tick()V", at = @At("TAIL"))
    private void onTick(CallbackInfo ci) {
        class_1690 self = (class_1690) (Object) this;
        // Skipped when the world's field_9236 flag is set, matching the other steps in this mixin
        // that run only when it is false.
        if (self.method_37908().field_9236) return;
        
        // 赤ちゃんのボートでない場合は特殊な処理をしない
        if (!galrelin$isBabyBoat) {
             return;
        }

        // 大人が乗っている場合のみ、水中移動の特殊効果を適用
        if (hasAdultPassenger(self)) {
            boolean onWater = self.method_5799();
            if (onWater) {
                // 水中移動の速度低下
                class_243 velocity = self.method_18798();
                // While on water, each tick halves the horizontal speed and forces the vertical
                // speed to -0.15. For example, velocity (0.4, 0.0, -0.2) becomes (0.2, -0.15,
                // -0.1).
                double slowdownFactor = 0.5;
                self.method_18800(velocity.field_1352 * slowdownFactor,
                                -0.15,
                                velocity.field_1350 * slowdownFactor);
                
                // 強制的に落下させる
                self.field_6037 = true; 
                self.method_5875(false); 
            }
        }
    }

    @Unique
    private boolean hasAdultPassenger(class_1690 self) {
        // One adult passenger is enough; an empty passenger list gives false.
        for (class_1297 passenger : self.method_5685()) {
            if (isAdultEntity(passenger)) {
                return true;
            }
        }
        return false;
    }

    @Unique
    private static boolean isAdultEntity(class_1297 entity) {
        if (entity instanceof class_1657 player) {
            // Players are judged by BabyManager, not by any age check of the entity itself.
            return !BabyManager.isBaby(player.method_5667());
        }
        // These typed cases count as adult when their own method_6109 check is false.
        if (entity instanceof class_1296 passiveEntity) {
            return !passiveEntity.method_6109();
        }
        if (entity instanceof class_1642 zombie) {
            return !zombie.method_6109();
        }
        if (entity instanceof class_4836 piglin) {
            return !piglin.method_6109();
        }
        if (entity instanceof class_5136 zoglin) {
            return !zoglin.method_6109();
        }
        // Any other entity is judged by size: a method_17682 value of 0.9 or more counts as adult,
        // so 0.9 passes and 0.89 does not.
        return entity.method_17682() >= 0.9f;
    }
    
    @Inject(method = "updatePassengerPosition", at = @At("HEAD"), cancellable = true)
    private void adjustPassengerPosition(class_1297 passenger, CallbackInfo ci) {
        // 赤ちゃんのボートでない場合は何もしない
        if (!galrelin$isBabyBoat) {
            return;
        }

        class_1690 self = (class_1690) (Object) this;
        
        // A non-baby player returns early and keeps vanilla placement. Baby players and every
        // non-player passenger are moved below.
        if (passenger instanceof class_1657 player) {
            if (!BabyManager.isBaby(player.method_5667())) {
                return;
            }
        }
        
        // The passenger is centred on the boat's x and z and raised 0.45 above its y. For example,
        // a boat at y 63.0 puts the passenger at 63.45.
        double passengerY = 0.45; 
        
        passenger.method_5814(
            self.method_23317(),
            self.method_23318() + passengerY,
            self.method_23321()
        );
        
        // Cancelling at HEAD stops the rest of the target method, so vanilla placement does not
        // overwrite the position just set.
        ci.cancel();
    }
}
