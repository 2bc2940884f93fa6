// Stand-in for Fabric API's ServerPlayNetworking: packets to the one client when it is bound to the player.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> receivers = new HashMap<>();

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(MinecraftServer server, class_3222 player, class_3244 handler, class_2540 buf, Object responseSender);
    }

    public static boolean registerGlobalReceiver(class_2960 id, PlayChannelHandler handler) {
        return receivers.putIfAbsent(id, handler) == null;
    }

    public static void send(class_3222 player, class_2960 id, class_2540 buf) {
        class_310 client = class_310.method_1551();
        class_3222 bound = client == null ? null : client.boundPlayer();
        // Packets for any player but the one the client is bound to are dropped, where Fabric
        // sends to that player's own connection.
        if (bound != null && bound.method_5667().equals(player.method_5667())) {
            System.out.println("[net] S2C " + id + " -> " + player.method_5477().getString());
            ClientPlayNetworking.deliver(client, id, buf.copy());
        }
    }

    /** A packet from the client arriving for the player it is bound to. */
    public static void deliver(class_3222 player, class_2960 id, class_2540 buf) {
        PlayChannelHandler handler = receivers.get(id);
        if (handler != null) {
            // The response sender is null here, unlike Fabric.
            handler.receive(player.method_5682(), player, player.networkHandler, buf, null);
        }
    }
}
