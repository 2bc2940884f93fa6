/*
 * Declares the carry packet ids, routes the four client key packets to CarryManager, and sends
 * carry state to clients. Each receiver passes its work to server.execute, so CarryManager runs on
 * the server thread instead of the networking thread. Every state packet has the same layout:
 * adult UUID, baby UUID, then a boolean.
 */
package com.galrelin.carry;

import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/**
 * 抱娃系统网络通信处理器。
 */
public class CarryNetworking {
    /** S2C: 同步抱起状态到客户端 */
    public static final class_2960 CARRY_STATE_SYNC = new class_2960("galrelin", "carry_state_sync");

    /** C2S: 开始蓄力 */
    public static final class_2960 CHARGE_START = new class_2960("galrelin", "charge_start");
    /** C2S: 松开蓄力（触发放下/投掷） */
    public static final class_2960 CHARGE_RELEASE = new class_2960("galrelin", "charge_release");
    /** C2S: 宝宝按下挣脱（长按） */
    public static final class_2960 BABY_BREAK_FREE_START = new class_2960("galrelin", "baby_break_free_start");
    /** C2S: 宝宝松开挣脱 */
    public static final class_2960 BABY_BREAK_FREE_RELEASE = new class_2960("galrelin", "baby_break_free_release");

    /**
     * 注册服务端接收器（Server端）。
     */
    public static void registerServerReceivers() {
        // The buffer is not read; the sending player alone identifies who is charging or breaking
        // free.
        ServerPlayNetworking.registerGlobalReceiver(CHARGE_START,
                (server, player, handler, buf, responseSender) ->
                        server.execute(() -> CarryManager.startCharge(player)));

        ServerPlayNetworking.registerGlobalReceiver(CHARGE_RELEASE,
                (server, player, handler, buf, responseSender) ->
                        server.execute(() -> CarryManager.releaseCharge(player)));

        ServerPlayNetworking.registerGlobalReceiver(BABY_BREAK_FREE_START,
                (server, player, handler, buf, responseSender) ->
                        server.execute(() -> CarryManager.startBabyBreakFree(player)));

        ServerPlayNetworking.registerGlobalReceiver(BABY_BREAK_FREE_RELEASE,
                (server, player, handler, buf, responseSender) ->
                        server.execute(() -> CarryManager.releaseBabyBreakFree(player)));
    }

    /**
     * 广播抱起状态到所有在线玩家。
     */
    public static void broadcastCarryState(MinecraftServer server, UUID adultUuid,
                                            UUID babyUuid, boolean isCarrying) {
        // Sends nothing when there is no server to list players from.
        if (server == null) return;
        for (class_3222 player : server.method_3760().method_14571()) {
            // The write order (adult, baby, flag) must match whatever reads CARRY_STATE_SYNC.
            class_2540 buf = PacketByteBufs.create();
            buf.method_10797(adultUuid);
            buf.method_10797(babyUuid);
            buf.writeBoolean(isCarrying);
            ServerPlayNetworking.send(player, CARRY_STATE_SYNC, buf);
        }
    }

    /**
     * 新玩家加入时，将在线成人当前的抱起状态同步给他。
     */
    public static void syncToNewPlayer(class_3222 newPlayer) {
        // Sends one carrying=true packet for each online adult found in CarryManager's map. An
        // adult who is in the map but not online gets no packet.
        for (class_3222 online : newPlayer.method_5682().method_3760().method_14571()) {
            UUID adultUuid = online.method_5667();
            UUID babyUuid = CarryManager.getCarriedBabyUuid(adultUuid);
            if (babyUuid != null) {
                class_2540 buf = PacketByteBufs.create();
                buf.method_10797(adultUuid);
                buf.method_10797(babyUuid);
                buf.writeBoolean(true);
                ServerPlayNetworking.send(newPlayer, CARRY_STATE_SYNC, buf);
            }
        }
    }
}
