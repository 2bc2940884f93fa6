/*
 * Keeps baby status across death and respawn. BabyManager is told when a baby player dies, and
 * when a new player entity copies from an old one, the baby status is carried over.
 */
package com.galrelin.mixin;

import com.galrelin.BabyManager;

import net.minecraft.class_1282;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_3222.class)
public class ServerPlayerEntityMixin {
    
    /**
     * Runs at HEAD, so BabyManager handles the death before vanilla death handling proceeds.
     */
    @Inject(method = "onDeath", at = @At("HEAD"))
    private void onPlayerDeath(class_1282 source, CallbackInfo ci) {
        class_3222 player = (class_3222) (Object) this;
        
        if (BabyManager.isBaby(player.method_5667())) {
            BabyManager.onBabyDeath(player);
        }
    }
    
    /**
     * Runs after vanilla copying finishes, whether alive is true or false. addBaby comes before
     * the size recalculation so that EntityDimensionsMixin, which asks BabyManager.isBaby, already
     * treats the new entity as a baby.
     */
    @Inject(method = "copyFrom", at = @At("RETURN"))
    private void copyBabyStatus(class_3222 oldPlayer, boolean alive, CallbackInfo ci) {
        // リスポーン時に赤ちゃん状態を引き継ぐ
        if (BabyManager.isBaby(oldPlayer.method_5667())) {
            class_3222 newPlayer = (class_3222) (Object) this;
            BabyManager.addBaby(newPlayer);
            // サイズを再計算
            newPlayer.method_18382();
            // 赤ちゃん状態を同期
            BabyManager.syncBabyStatus(newPlayer, true);
        }
    }
}
