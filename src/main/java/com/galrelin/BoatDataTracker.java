/*
 * Maps each boat UUID to the UUID of whoever placed it, in one concurrent map shared across the
 * server. BabyManager reads it to send placers to clients, and isPlacedByBaby checks the stored
 * placer against BabyManager's current baby set.
 */
package com.galrelin;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class BoatDataTracker {
    private static final ConcurrentHashMap<UUID, UUID> BOAT_PLACERS = new ConcurrentHashMap<>();
    
    public static final ThreadLocal<UUID> CURRENT_PLACER = new ThreadLocal<>();
    
    public static void setPlacer(UUID boatUuid, UUID placerUuid) {
        // ConcurrentHashMap rejects null values, so a null placer is ignored and any earlier
        // mapping for that boat stays.
        if (placerUuid != null) {
            BOAT_PLACERS.put(boatUuid, placerUuid);
        }
    }
    
    public static UUID getPlacer(UUID boatUuid) {
        return BOAT_PLACERS.get(boatUuid);
    }
    
    public static boolean isPlacedByBaby(UUID boatUuid) {
        UUID placer = BOAT_PLACERS.get(boatUuid);
        return placer != null && BabyManager.isBaby(placer);
    }
    
    public static Set<UUID> getAllBoats() {
        // This is the map's live key view, not a copy: later changes show through it, and removing
        // from it removes mappings.
        return BOAT_PLACERS.keySet();
    }
    
    public static void clearBoatPlacer(UUID boatUuid) {
        BOAT_PLACERS.remove(boatUuid);
    }
}
