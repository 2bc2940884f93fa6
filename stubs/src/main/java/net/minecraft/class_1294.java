// Stand-in for the game's StatusEffects: the two the mod gives.
package net.minecraft;

public class class_1294 {
    public static final class_1291 field_5924 = class_2378.method_10230(class_7923.field_41174,
            new class_2960("minecraft", "regeneration"), new class_1291(class_4081.field_18271, 0xCD5CAB));
    public static final class_1291 field_5906 = class_2378.method_10230(class_7923.field_41174,
            new class_2960("minecraft", "slow_falling"), new class_1291(class_4081.field_18271, 0xFFEFD1));
}
