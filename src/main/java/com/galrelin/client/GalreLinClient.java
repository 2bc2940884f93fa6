/*
 * Registers the client's packet receivers and a tick hook that keep the local baby, boat-placer
 * and carry state in step with the server. Each receiver reads its fields from the buffer on the
 * networking callback, then moves the state change onto the client thread with client.execute, so
 * the static maps in BabyManager and BoatDataTracker are written there. A tick hook copies the
 * local player's UUID into ClientCarryManager whenever BabyManager reports that player as a baby,
 * and carry input relies on that value.
 */
package com.galrelin.client;

import com.galrelin.BabyManager;
import com.galrelin.BoatDataTracker;
import com.galrelin.client.carry.ClientCarryManager;
import com.galrelin.network.Networking;

import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GalreLinClient implements ClientModInitializer {
    private static final Logger LOGGER = LoggerFactory.getLogger("GalreLin-Client");

    @Override
    public void onInitializeClient() {
        LOGGER.info("Baby Protection 客户端初始化中...");

        // The fields are read before execute so that the buffer is used up while the callback
        // runs. They are read in the order UUID then boolean, and this order must match how
        // Networking writes the packet.
        ClientPlayNetworking.registerGlobalReceiver(Networking.BABY_STATUS_PACKET, (client, handler, buf, responseSender) -> {
            UUID playerUuid = Networking.readPlayerUuid(buf);
            boolean isBaby = Networking.readIsBaby(buf);

            client.execute(() -> {
                BabyManager.setBabyStatus(playerUuid, isBaby);
                
                // The local player can be null when no world is loaded. The world's player list is
                // also scanned, so every loaded entity with that UUID has method_18382 called
                // after the status change.
                if (client.field_1724 != null && client.field_1724.method_5667().equals(playerUuid)) {
                    client.field_1724.method_18382();
                }
                
                if (client.field_1687 != null) {
                    client.field_1687.method_18456().forEach(player -> {
                        if (player.method_5667().equals(playerUuid)) {
                            player.method_18382();
                        }
                    });
                }
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(Networking.BOAT_PLACER_PACKET, (client, handler, buf, responseSender) -> {
            UUID boatUuid = Networking.readBoatUuid(buf);
            UUID placerUuid = Networking.readPlacerUuid(buf);

            client.execute(() -> {
                BoatDataTracker.setPlacer(boatUuid, placerUuid);
            });
        });

        ClientCarryManager.registerReceivers();
        
        // The UUID is only ever set here, never cleared. Once a player stops being a baby,
        // ClientCarryManager keeps the last baby UUID it was given.
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.field_1724 != null && BabyManager.isBaby(client.field_1724.method_5667())) {
                ClientCarryManager.setLocalBabyUuid(client.field_1724.method_5667());
            }
        });

        LOGGER.info("Baby Protection 客户端初始化完成");
    }
}
