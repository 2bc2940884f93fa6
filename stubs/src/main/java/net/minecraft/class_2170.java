// Stand-in for the game's CommandManager: builders for literal and argument nodes.
package net.minecraft;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

public class class_2170 {
    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
        return new LiteralArgumentBuilder<>(literal);
    }

    /**
     * Takes only string arguments, where the game accepts any ArgumentType.
     */
    public static RequiredArgumentBuilder<class_2168> method_9244(String name, StringArgumentType type) {
        return new RequiredArgumentBuilder<>(name, type);
    }
}
