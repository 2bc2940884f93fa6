/*
 * Mixin on class_3244 that adds no fields, methods or injections.
 */
package com.galrelin.mixin;

import net.minecraft.class_3244;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(class_3244.class)
public class ServerPlayNetworkHandlerMixin {
}
