package com.galrelin.mixin;

import com.galrelin.BabyManager;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Rewrites the damage amount at the start of damage when one player hits another, depending on
 * which side BabyManager marks as a baby.
 */
@Mixin(class_1309.class)
public class LivingEntityMixin {
    
    /**
     * The returned value replaces the amount argument before the rest of damage runs. A baby
     * hitting an adult deals 20%, so 10 becomes 2. An adult hitting a baby deals 0 and also
     * triggers love discipline when both are class_3222 instances. Baby on baby, adult on adult
     * and any non-player pair keep the original amount.
     */
    @ModifyVariable(method = "damage", at = @At("HEAD"), argsOnly = true)
    private float modifyDamage(float amount, class_1282 source) {
        class_1309 self = (class_1309) (Object) this;
        
        // プレイヤーがプレイヤーを殴った場合
        if (self instanceof class_1657 victim && source.method_5529() instanceof class_1657 attacker) {
            // 攻撃者が赤ちゃんで被害者が大人の場合はダメージを軽減
            if (BabyManager.isBaby(attacker.method_5667()) && !BabyManager.isBaby(victim.method_5667())) {
                return amount * 0.2f; // 20%のダメージしか与えない（-80%）
            }

             // 大人が赤ちゃんを殴った場合
             if (!BabyManager.isBaby(attacker.method_5667()) && BabyManager.isBaby(victim.method_5667())) {
                 // ラブディシプリンを発動させる
                 if (attacker instanceof class_3222 attackerPlayer && victim instanceof class_3222 victimPlayer) {
                      BabyManager.applyLoveDiscipline(attackerPlayer, victimPlayer);
                 }
                 
                 // 赤ちゃんへのダメージは 0 にする
                 return 0.0f; 
             }
        }
        
        return amount;
    }
}
