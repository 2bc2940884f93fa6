package com.galrelin.network;

import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

/**
 * 宝宝状态与船只放置者的网络通信。
 */
public class Networking {
    /** S2C: 同步宝宝状态 */
    public static final class_2960 BABY_STATUS_PACKET = new class_2960("galrelin", "baby_status");
    /** S2C: 同步船只放置者 */
    public static final class_2960 BOAT_PLACER_PACKET = new class_2960("galrelin", "boat_placer");

    // Wire layout is player UUID, then the baby flag; readers must read in this order.
    public static void writeBabyStatus(class_2540 buf, UUID playerUuid, boolean isBaby) {
        // The UUID goes first; readPlayerUuid reads it, so it must be called before readIsBaby.
        buf.method_10797(playerUuid);
        buf.writeBoolean(isBaby);
    }

    public static UUID readPlayerUuid(class_2540 buf) {
        return buf.method_10790();
    }

    /**
     * Only valid after readPlayerUuid has taken the UUID from the same buffer.
     */
    public static boolean readIsBaby(class_2540 buf) {
        return buf.readBoolean();
    }

    // Wire layout is boat UUID, then placer UUID.
    public static void writeBoatPlacer(class_2540 buf, UUID boatUuid, UUID placerUuid) {
        buf.method_10797(boatUuid);
        buf.method_10797(placerUuid);
    }

    /**
     * Must be called before readPlacerUuid. Both methods read one UUID, so only the call order
     * decides which is the boat and which is the placer.
     */
    public static UUID readBoatUuid(class_2540 buf) {
        return buf.method_10790();
    }

    /**
     * Reads the same as readBoatUuid; it gives the placer only when it is called second.
     */
    public static UUID readPlacerUuid(class_2540 buf) {
        return buf.method_10790();
    }
}
