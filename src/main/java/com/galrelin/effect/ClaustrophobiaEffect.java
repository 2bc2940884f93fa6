package com.galrelin.effect;

import net.minecraft.class_1291;
import net.minecraft.class_1309;
import net.minecraft.class_4081;

/**
 * Claustrophobia status effect.
 * Marker effect with no per-tick logic of its own.
 */
public class ClaustrophobiaEffect extends class_1291 {

    /**
     * The type and color are passed straight to the base effect; the color is a packed RGB
     * integer.
     */
    public ClaustrophobiaEffect(class_4081 type, int color) {
        super(type, color);
    }

    /**
     * Returning true for every duration and amplifier means the per-tick hook below runs each
     * tick.
     */
    @Override
    public boolean method_5552(int duration, int amplifier) {
        // Apply every tick
        return true;
    }

    @Override
    public void method_5572(class_1309 entity, int amplifier) {
        // Marker effect — no per-tick logic needed
    }
}
