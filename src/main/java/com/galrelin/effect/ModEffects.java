/*
 * Creates the mod's two status effects and registers each under the galrelin namespace. The
 * registered instances are kept in static fields, which stay null until register() has run.
 */
package com.galrelin.effect;

import net.minecraft.class_1291;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4081;
import net.minecraft.class_7923;

public class ModEffects {

    public static class_1291 LOVE_DISCIPLINE;
    public static class_1291 CLAUSTROPHOBIA;

    /**
     * Each field takes the value returned by method_10230, so callers read back the instance held
     * by the registry.
     */
    public static void register() {
        // ラブディシプリンの効果
        LOVE_DISCIPLINE = class_2378.method_10230(
                class_7923.field_41174,
                new class_2960("galrelin", "love_discipline"),
                new LoveDisciplineEffect(class_4081.field_18271, 0xFF69B4)
        );

        // Claustrophobia
        CLAUSTROPHOBIA = class_2378.method_10230(
                class_7923.field_41174,
                new class_2960("galrelin", "claustrophobia"),
                new ClaustrophobiaEffect(class_4081.field_18272, 0x1A1A1A)
        );
    }
}
