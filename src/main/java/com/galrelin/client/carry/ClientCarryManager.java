/*
 * Keeps the client's copy of carry state, fed by CARRY_STATE_SYNC packets, and sends the charge
 * and break-free packets that input handling asks for. carriedBabies maps each carrying adult to
 * one baby. The charging flag makes sure a start and its release go out as a single pair.
 * Break-free packets go out only while localBabyUuid, set by the client tick hook, appears as a
 * carried baby in the map.
 */
package com.galrelin.client.carry;

import com.galrelin.carry.CarryNetworking;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;

public class ClientCarryManager {
    
    /**
     * The map is keyed by adult, so each adult holds at most one baby at a time. Checks by baby
     * use containsValue, which scans every entry.
     */
    private static final Map<UUID, UUID> carriedBabies = new ConcurrentHashMap<>();
    
    private static boolean charging = false;
    
    public static void registerReceivers() {
        ClientPlayNetworking.registerGlobalReceiver(
            CarryNetworking.CARRY_STATE_SYNC,
            (client, handler, buf, responseSender) -> {
                // Packet layout is adult UUID, baby UUID, carrying flag. For a stop packet, the
                // baby UUID is read but only the adult key is removed.
                UUID adultUuid = buf.method_10790();
                UUID babyUuid = buf.method_10790();
                boolean carrying = buf.readBoolean();
                
                client.execute(() -> {
                    if (carrying) {
                        carriedBabies.put(adultUuid, babyUuid);
                    } else {
                        carriedBabies.remove(adultUuid);
                        // When the local player's carrying ends, the charge flag is reset so the
                        // next press sends a new start packet rather than being swallowed.
                        if (client.field_1724 != null && client.field_1724.method_5667().equals(adultUuid)) {
                            charging = false;
                        }
                    }
                });
            }
        );
    }
    
    /**
     * This stays null until the tick hook first sees the local player as a baby. While it is null,
     * isBabyBeingCarried returns false.
     */
    private static UUID localBabyUuid = null;
    
    public static void setLocalBabyUuid(UUID uuid) {
        localBabyUuid = uuid;
    }
    
    /**
     * Example: on the first press, charging becomes true and one CHARGE_START is sent. Repeated
     * calls while it is held send nothing. sendChargeRelease then sends one CHARGE_RELEASE and
     * clears the flag.
     */
    public static void sendChargeStart() {
        if (!charging) {
            charging = true;
            ClientPlayNetworking.send(CarryNetworking.CHARGE_START, PacketByteBufs.empty());
        }
    }
    
    public static void sendChargeRelease() {
        if (charging) {
            charging = false;
            ClientPlayNetworking.send(CarryNetworking.CHARGE_RELEASE, PacketByteBufs.empty());
        }
    }
    
    public static boolean isCarrying(UUID adultUuid) {
        return carriedBabies.containsKey(adultUuid);
    }
    
    public static boolean isBabyCarried(UUID babyUuid) {
        return carriedBabies.containsValue(babyUuid);
    }
    
    /**
     * This gives the same answer as isBabyCarried for any UUID.
     */
    public static boolean isBeingCarried(UUID babyUuid) {
        return carriedBabies.containsValue(babyUuid);
    }
    
    public static UUID getCarriedBabyUuid(UUID adultUuid) {
        return carriedBabies.get(adultUuid);
    }
    
    public static boolean isCharging() {
        return charging;
    }
    
    public static boolean isBabyBeingCarried() {
        return localBabyUuid != null && carriedBabies.containsValue(localBabyUuid);
    }
    
    public static void sendBreakFreeStart() {
        if (isBabyBeingCarried()) {
            ClientPlayNetworking.send(CarryNetworking.BABY_BREAK_FREE_START, PacketByteBufs.empty());
        }
    }
    
    public static void sendBreakFreeRelease() {
        if (isBabyBeingCarried()) {
            ClientPlayNetworking.send(CarryNetworking.BABY_BREAK_FREE_RELEASE, PacketByteBufs.empty());
        }
    }
    
    /**
     * Only setBabyBreakingFree changes this flag. Nothing in this class sets it from packets.
     */
    private static boolean babyBreakingFree = false;
    
    public static boolean isBabyBreakingFree() {
        return babyBreakingFree;
    }
    
    public static void setBabyBreakingFree(boolean breaking) {
        babyBreakingFree = breaking;
    }
    
    /**
     * The map and the charge flag are reset here, but localBabyUuid and babyBreakingFree keep
     * their values.
     */
    public static void clear() {
        carriedBabies.clear();
        charging = false;
    }
}
