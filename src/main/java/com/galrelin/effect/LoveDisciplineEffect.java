/*
 * Status effect that adds nothing to its parent; the constructor only forwards type and color.
 */
package com.galrelin.effect;

import net.minecraft.class_1291;
import net.minecraft.class_4081;

/**
 * Love Discipline status effect.
 */
public class LoveDisciplineEffect extends class_1291 {

    public LoveDisciplineEffect(class_4081 type, int color) {
        super(type, color);
    }
}
