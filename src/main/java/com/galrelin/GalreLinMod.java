/*
 * Mod entry point that wires everything during initialization. It registers the effects, carry
 * receivers and the baby and debaby commands, then hooks server start, join, disconnect,
 * end-of-tick and entity-use events into BabyManager and CarryManager. A joining player has their
 * saved state restored and receives baby, boat-placer and carry data. At the end of each tick,
 * carry updates run, then each online player's baby check.
 */
package com.galrelin;

import com.galrelin.carry.CarryManager;
import com.galrelin.carry.CarryNetworking;
import com.galrelin.command.BabyCommand;
import com.galrelin.command.DebabyCommand;
import com.galrelin.effect.ModEffects;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GalreLinMod implements ModInitializer {
    public static final String MOD_ID = "galrelin";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("Baby Protection 初始化中...");
        
        ModEffects.register();

        CarryNetworking.registerServerReceivers();

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            BabyCommand.register(dispatcher);
            DebabyCommand.register(dispatcher);
        });

        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // Loads the saved baby flags once the server has started, from the same storage that
            // PlayerStateManager.get reads.
            BabyManager.loadFromState(server.method_30002());
        });

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            // The joining player's saved state is restored first, and boat-placer and carry data
            // follow.
            BabyManager.onPlayerJoin(handler.field_14140);
            BabyManager.syncAllBoatsToNewPlayer(handler.field_14140);
            CarryNetworking.syncToNewPlayer(handler.field_14140);
        });

        // Carry links are dropped whichever side leaves, whether the carrier or the baby; a leaving
        // carrier puts the baby down first.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            // Player state is saved before any carry link is touched.
            BabyManager.onPlayerDisconnect(handler.field_14140);
            CarryManager.dropBaby(handler.field_14140);
            CarryManager.cleanup(handler.field_14140.method_5667());
            CarryManager.cleanupByBaby(handler.field_14140.method_5667());
        });

        // The two END_SERVER_TICK handlers run in registration order, so carry updates come before
        // the baby checks each tick.
        ServerTickEvents.END_SERVER_TICK.register(CarryManager::onServerTick);
        
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (var player : server.method_3760().method_14571()) {
                BabyManager.tick(player);
            }
        });

        UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            // When world.field_9236 is set, or the hand is not class_1268.field_5808, the handler
            // returns field_5811 without trying a pickup.
            if (world.field_9236) {
                return class_1269.field_5811;
            }
            
            if (hand != class_1268.field_5808) {
                return class_1269.field_5811;
            }
            
            if (player instanceof class_3222 adult) {
                // A player who is already carrying cannot pick up a second one. Only a class_3222
                // target is tried, and field_5812 is returned only when tryPickup succeeds.
                if (CarryManager.isCarrying(adult.method_5667())) {
                    return class_1269.field_5811;
                }
                
                if (entity instanceof class_3222 baby) {
                    if (CarryManager.tryPickup(adult, baby)) {
                        return class_1269.field_5812;
                    }
                }
            }
            return class_1269.field_5811;
        });

        LOGGER.info("Baby Protection 初始化完成");
    }
}
