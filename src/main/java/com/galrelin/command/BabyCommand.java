/*
 * Registers the /baby command for sources at permission level 2. It takes one player name,
 * suggested from the online player list. The name is resolved through the server's player manager.
 * If no player matches, or BabyManager already marks the target a baby, the command sends an error
 * and returns 0. Otherwise it calls BabyManager.addBaby, reports success and returns 1.
 */
package com.galrelin.command;

import com.galrelin.BabyManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class BabyCommand {

    /**
     * Every online player is suggested, including players who are already babies.
     */
    private static final SuggestionProvider<class_2168> PLAYER_SUGGESTIONS = (context, builder) -> {
        class_2168 source = context.getSource();
        for (class_3222 player : source.method_9211().method_3760().method_14571()) {
            builder.suggest(player.method_5477().getString());
        }
        return builder.buildFuture();
    };

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(
            class_2170.method_9247("baby")
                .requires(source -> source.method_9259(2))
                .then(class_2170.method_9244("player", StringArgumentType.word())
                    .suggests(PLAYER_SUGGESTIONS)
                    .executes(context -> {
                        // word() accepts a single token, and that token is then used for an exact
                        // name lookup.
                        String playerName = StringArgumentType.getString(context, "player");
                        class_3222 target = context.getSource().method_9211().method_3760().method_14566(playerName);

                        // A null lookup result leads to the not-found error rather than an
                        // exception.
                        if (target == null) {
                            context.getSource().method_9213(class_2561.method_43470("§c玩家不存在!"));
                            return 0;
                        }

                        // This stops addBaby from running twice for the same player.
                        if (BabyManager.isBaby(target.method_5667())) {
                            context.getSource().method_9213(class_2561.method_43470("§c该玩家已经是小孩了!"));
                            return 0;
                        }

                        BabyManager.addBaby(target);
                        context.getSource().method_9226(() -> class_2561.method_43470("§a成功将 " + playerName + " 变成小孩!"), true);
                        return 1;
                    })
                )
        );
    }
}
