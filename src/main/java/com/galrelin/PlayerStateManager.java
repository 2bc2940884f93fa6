/*
 * Persists each player's baby flag, health and max health across restarts and reconnects, in a
 * UUID-keyed map inside a class_18 subclass stored under STATE_KEY. get fetches the instance from
 * the storage of server.method_30002(), loading it with fromNbt or creating an empty one.
 * savePlayerState copies BabyManager's live flag and the current health into the record.
 * restorePlayerState reapplies that record for babies on join, and getAllBabyUuids feeds
 * BabyManager.loadFromState at startup. Each method that changes the map calls method_80
 * afterwards.
 */
package com.galrelin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1324;
import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_26;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.server.MinecraftServer;

public class PlayerStateManager extends class_18 {
    private static final String STATE_KEY = "galrelin_player_states";
    private static final String PLAYERS_KEY = "players";
    private static final String IS_BABY_KEY = "is_baby";
    private static final String HEALTH_KEY = "health";
    private static final String MAX_HEALTH_KEY = "max_health";

    private final Map<UUID, PlayerStateData> playerStates = new ConcurrentHashMap<>();

    /**
     * A player with no saved data starts as not a baby, with 20.0 health and 20.0 max health.
     */
    public static class PlayerStateData {
        private final UUID playerUuid;
        private boolean isBaby;
        private float health;
        private float maxHealth;

        public PlayerStateData(UUID playerUuid) {
            this.playerUuid = playerUuid;
            this.isBaby = false;
            this.health = 20.0f;
            this.maxHealth = 20.0f;
        }

        public UUID getPlayerUuid() {
            return playerUuid;
        }

        public boolean isBaby() {
            return isBaby;
        }

        public void setBaby(boolean baby) {
            isBaby = baby;
        }

        public float getHealth() {
            return health;
        }

        public void setHealth(float health) {
            this.health = health;
        }

        public float getMaxHealth() {
            return maxHealth;
        }

        public void setMaxHealth(float maxHealth) {
            this.maxHealth = maxHealth;
        }

        public class_2487 toNbt() {
            class_2487 nbt = new class_2487();
            // The UUID is also stored inside each record, and the manager's fromNbt keys the map
            // by this inner value, not by the outer compound name.
            nbt.method_10582("uuid", playerUuid.toString());
            nbt.method_10556(IS_BABY_KEY, isBaby);
            nbt.method_10548(HEALTH_KEY, health);
            nbt.method_10548(MAX_HEALTH_KEY, maxHealth);
            return nbt;
        }

        public static PlayerStateData fromNbt(class_2487 nbt) {
            // UUID.fromString throws IllegalArgumentException on a malformed string, which stops
            // the whole load.
            UUID uuid = UUID.fromString(nbt.method_10558("uuid"));
            PlayerStateData data = new PlayerStateData(uuid);
            data.isBaby = nbt.method_10577(IS_BABY_KEY);
            data.health = nbt.method_10583(HEALTH_KEY);
            data.maxHealth = nbt.method_10583(MAX_HEALTH_KEY);
            return data;
        }
    }

    @Override
    public class_2487 method_75(class_2487 nbt) {
        class_2487 playersNbt = new class_2487();
        for (Map.Entry<UUID, PlayerStateData> entry : playerStates.entrySet()) {
            // Each record goes into PLAYERS_KEY under its UUID string, in map iteration order.
            playersNbt.method_10566(entry.getKey().toString(), entry.getValue().toNbt());
        }
        nbt.method_10566(PLAYERS_KEY, playersNbt);
        return nbt;
    }

    public static PlayerStateManager fromNbt(class_2487 nbt) {
        PlayerStateManager manager = new PlayerStateManager();
        class_2487 playersNbt = nbt.method_10562(PLAYERS_KEY);
        for (String key : playersNbt.method_10541()) {
            class_2487 playerNbt = playersNbt.method_10562(key);
            PlayerStateData data = PlayerStateData.fromNbt(playerNbt);
            manager.playerStates.put(data.getPlayerUuid(), data);
        }
        return manager;
    }

    public static PlayerStateManager get(MinecraftServer server) {
        class_26 stateManager = server.method_30002().method_17983();
        // Uses fromNbt when saved data exists under STATE_KEY and the no-argument constructor when
        // it does not.
        return stateManager.method_17924(
            PlayerStateManager::fromNbt,
            PlayerStateManager::new,
            STATE_KEY
        );
    }

    public void savePlayerState(class_3222 player) {
        UUID playerUuid = player.method_5667();
        // computeIfAbsent creates a default record the first time a player is saved.
        PlayerStateData data = playerStates.computeIfAbsent(playerUuid, PlayerStateData::new);
        
        // The flag comes from BabyManager, so callers must update BabyManager's set before calling
        // this, as setBaby does.
        boolean isBaby = BabyManager.isBaby(playerUuid);
        data.setBaby(isBaby);
        
        if (isBaby) {
            data.setHealth(player.method_6032());
            class_1324 maxHealthAttr = player.method_5996(class_5134.field_23716);
            if (maxHealthAttr != null) {
                // Babies store the attribute's method_6201 value cast to float; non-babies always
                // store 20.0, whatever their attribute holds.
                data.setMaxHealth((float) maxHealthAttr.method_6201());
            }
        } else {
            data.setHealth(player.method_6032());
            data.setMaxHealth(20.0f);
        }
        
        method_80();
        GalreLinMod.LOGGER.debug("[保护生存] 已保存玩家 {} 的状态: isBaby={}", 
            player.method_5477().getString(), isBaby);
    }

    public void restorePlayerState(class_3222 player) {
        UUID playerUuid = player.method_5667();
        PlayerStateData data = playerStates.get(playerUuid);
        
        // With no record, nothing changes and the player keeps their current attributes.
        if (data == null) {
            GalreLinMod.LOGGER.debug("[保护生存] 玩家 {} 没有保存的状态，作为普通玩家处理", 
                player.method_5477().getString());
            return;
        }
        
        if (data.isBaby()) {
            GalreLinMod.LOGGER.info("[保护生存] 恢复玩家 {} 的宝宝状态", 
                player.method_5477().getString());
            
            // Uses setBabyStatus rather than setBaby, because setBaby would call savePlayerState
            // just after applyBabyAttributes set health to 6, overwriting the stored health before
            // it is read below.
            BabyManager.setBabyStatus(playerUuid, true);
            BabyManager.applyBabyAttributes(player);
            
            class_2487 nbt = new class_2487();
            player.method_5652(nbt);
            nbt.method_10556(BabyManager.BABY_TAG, true);
            player.method_5749(nbt);
            
            player.method_18382();
            // Clamped to the saved maximum: a saved 5.0 with max 6.0 gives 5.0, and a saved 12.0
            // with max 6.0 gives 6.0.
            player.method_6033(Math.min(data.getHealth(), data.getMaxHealth()));
            
            BabyManager.syncBabyStatus(player, true);
        } else {
            // A record that is not flagged leaves attributes untouched; nothing is reset here.
            GalreLinMod.LOGGER.debug("[保护生存] 玩家 {} 之前不是宝宝状态，无需恢复", 
                player.method_5477().getString());
        }
    }

    public PlayerStateData getPlayerState(UUID playerUuid) {
        return playerStates.get(playerUuid);
    }

    public boolean hasPlayerState(UUID playerUuid) {
        return playerStates.containsKey(playerUuid);
    }

    public void clearPlayerState(UUID playerUuid) {
        playerStates.remove(playerUuid);
        method_80();
    }

    public List<UUID> getAllBabyUuids() {
        // Builds a fresh list on each call, holding only flagged UUIDs in map iteration order.
        List<UUID> babyUuids = new ArrayList<>();
        for (Map.Entry<UUID, PlayerStateData> entry : playerStates.entrySet()) {
            if (entry.getValue().isBaby()) {
                babyUuids.add(entry.getKey());
            }
        }
        return babyUuids;
    }

    public boolean isPlayerBaby(UUID playerUuid) {
        PlayerStateData data = playerStates.get(playerUuid);
        // A player with no record counts as not a baby.
        return data != null && data.isBaby();
    }
}
