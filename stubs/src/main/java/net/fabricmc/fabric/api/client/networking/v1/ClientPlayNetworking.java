// Stand-in for Fabric API's ClientPlayNetworking: packets from the one client to the server, as its bound player.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> receivers = new HashMap<>();

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(class_310 client, Object handler, class_2540 buf, Object responseSender);
    }

    public static boolean registerGlobalReceiver(class_2960 id, PlayChannelHandler handler) {
        return receivers.putIfAbsent(id, handler) == null;
    }

    public static void send(class_2960 id, class_2540 buf) {
        class_3222 player = class_310.method_1551().boundPlayer();
        // Without a bound player the packet is dropped silently, where Fabric throws when not in
        // game.
        if (player != null) {
            System.out.println("[net] C2S " + id + " <- " + player.method_5477().getString());
            ServerPlayNetworking.deliver(player, id, buf.copy());
        }
    }

    /** A packet from the server arriving at the client. */
    public static void deliver(class_310 client, class_2960 id, class_2540 buf) {
        PlayChannelHandler handler = receivers.get(id);
        if (handler != null) {
            // Passes null for the network handler and response sender, which Fabric supplies.
            handler.receive(client, null, buf, null);
        }
    }
}
