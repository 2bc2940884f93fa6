/*
 * Keeps the server-side set of baby player UUIDs and turns membership into gameplay: baby
 * attributes, a claustrophobia effect checked each tick, a penalty for non-baby players when a
 * baby dies, and packets that tell clients who is a baby and who placed each boat. setBaby is the
 * full path: it updates the set, then the attributes, then PlayerStateManager, then broadcasts.
 * PlayerStateManager reads the set while saving, so that order matters. At server start
 * loadFromState refills the set from saved state. On join the stored state is restored, and the
 * newcomer receives every baby status.
 */
package com.galrelin;

import com.galrelin.effect.ModEffects;
import com.galrelin.network.Networking;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1937;
import net.minecraft.class_1944;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5134;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BabyManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("GalreLin");
    /**
     * Both are concurrent key sets, so membership can be read and changed from any thread. isBaby
     * answers from babies alone, and PlayerStateManager.savePlayerState and
     * BoatDataTracker.isPlacedByBaby depend on it through isBaby.
     */
    private static final Set<UUID> babies = ConcurrentHashMap.newKeySet();
    private static final Set<UUID> claustrophobicBabies = ConcurrentHashMap.newKeySet();
    static final String BABY_TAG = "IsBaby";
    /**
     * A fixed id lets the speed modifier be removed by id, both before it is re-added and on
     * reset.
     */
    private static final UUID SPEED_MODIFIER_UUID = UUID.fromString("b1c2d3e4-f5a6-7890-bcde-fa2345678901");

    public static boolean isBaby(UUID uuid) {
        return babies.contains(uuid);
    }

    public static void addBaby(UUID uuid) {
        babies.add(uuid);
    }

    public static void removeBaby(UUID uuid) {
        babies.remove(uuid);
    }

    /**
     * Set.copyOf returns an unmodifiable snapshot, so callers cannot change the live set and later
     * changes do not appear in it.
     */
    public static Set<UUID> getBabies() {
        return Set.copyOf(babies);
    }

    public static void setBaby(class_3222 player, boolean isBaby) {
        UUID uuid = player.method_5667();
        
        if (isBaby) {
            // The set must change before the state is saved below, because savePlayerState calls
            // isBaby to decide what to store; if the order were reversed, the saved flag would be
            // the previous one.
            babies.add(uuid);
            applyBabyAttributes(player);
        } else {
            babies.remove(uuid);
            resetPlayerAttributes(player);
        }

        // Saving happens only when get returns a manager; the set, attributes and packet still
        // change either way.
        PlayerStateManager stateManager = PlayerStateManager.get(player.method_5682());
        if (stateManager != null) {
            stateManager.savePlayerState(player);
        }

        syncBabyStatus(player, isBaby);
        
        LOGGER.info("玩家 {} 宝宝状态: {}", player.method_5477().getString(), isBaby);
    }

    public static void toggleBaby(class_3222 player) {
        UUID uuid = player.method_5667();
        // For example, a player not in the set gets newState true and goes through the full
        // setBaby path.
        boolean newState = !isBaby(uuid);
        setBaby(player, newState);
    }

    /**
     * Changes only the set: no attributes, no saving and no packets.
     * PlayerStateManager.restorePlayerState uses this and applies the rest itself.
     */
    public static void setBabyStatus(UUID uuid, boolean isBaby) {
        if (isBaby) {
            babies.add(uuid);
        } else {
            babies.remove(uuid);
        }
    }

    /**
     * Besides the set and attributes, this writes BABY_TAG true into the compound filled by
     * method_5652, hands it back through method_5749, and sends the player a message.
     * PlayerStateManager is not called on this path.
     */
    public static void addBaby(class_3222 player) {
        babies.add(player.method_5667());
        applyBabyAttributes(player);
        
        class_2487 nbt = new class_2487();
        player.method_5652(nbt);
        nbt.method_10556(BABY_TAG, true);
        player.method_5749(nbt);

        syncBabyStatus(player, true);
        
        player.method_7353(class_2561.method_43470("§e你现在是小孩了!"), false);
    }

    /**
     * Mirrors addBaby(player): attributes are reset, BABY_TAG is written as false, and every
     * player is told the status is false.
     */
    public static void removeBaby(class_3222 player) {
        babies.remove(player.method_5667());
        
        resetPlayerAttributes(player);
        
        class_2487 nbt = new class_2487();
        player.method_5652(nbt);
        nbt.method_10556(BABY_TAG, false);
        player.method_5749(nbt);

        syncBabyStatus(player, false);
        
        player.method_7353(class_2561.method_43470("§a你恢复正常了!"), false);
    }

    public static void syncBabyStatus(class_3222 player, boolean isBaby) {
        // One buffer holding the UUID and flag is built once and passed to send for each player in
        // the server's list, the player included.
        class_2540 buf = PacketByteBufs.create();
        Networking.writeBabyStatus(buf, player.method_5667(), isBaby);
        
        for (class_3222 serverPlayer : player.method_51469().method_8503().method_3760().method_14571()) {
            ServerPlayNetworking.send(serverPlayer, Networking.BABY_STATUS_PACKET, buf);
        }
    }

    public static float getBabyScale() {
        // A fixed 0.5 for every baby; nothing here varies it per player.
        return 0.5f;
    }

    /**
     * Baby values are 6.0 for the attribute in maxHealth and for method_6033, plus a -0.1 modifier
     * on movementSpeed. resetPlayerAttributes puts back 20.0 and removes the modifier. A null
     * attribute is skipped rather than failing.
     */
    public static void applyBabyAttributes(class_3222 player) {
        class_1324 maxHealth = player.method_5996(class_5134.field_23716);
        if (maxHealth != null) {
            maxHealth.method_6192(6.0d);
            player.method_6033(6.0f);
        }
        
        class_1324 movementSpeed = player.method_5996(class_5134.field_23719);
        if (movementSpeed != null) {
            // Removing by SPEED_MODIFIER_UUID before adding means repeated calls, such as setBaby
            // followed by a restore on join, leave one modifier instead of stacking.
            movementSpeed.method_6200(SPEED_MODIFIER_UUID);
            movementSpeed.method_26837(new class_1322(
                SPEED_MODIFIER_UUID, "Baby movement speed", -0.1, class_1322.class_1323.field_6331
            ));
        }
        
        player.method_18382();
    }
    
    private static void resetPlayerAttributes(class_3222 player) {
        class_1324 maxHealth = player.method_5996(class_5134.field_23716);
        if (maxHealth != null) {
            maxHealth.method_6192(20.0d);
            player.method_6033(20.0f);
        }
        
        class_1324 movementSpeed = player.method_5996(class_5134.field_23719);
        if (movementSpeed != null) {
            movementSpeed.method_6200(SPEED_MODIFIER_UUID);
        }
        
        player.method_18382();
    }

    public static void tick(class_3222 player) {
        if (isBaby(player.method_5667())) {
            checkClaustrophobia(player);
        }
    }
    
    private static void checkClaustrophobia(class_3222 player) {
        var world = player.method_51469();
        var pos = player.method_24515();
        
        int blockLight = world.method_8314(class_1944.field_9282, pos);
        int skyLight = world.method_8314(class_1944.field_9284, pos);
        // Block and sky light are summed. For example, 3 + 3 = 6 counts as dark, while 4 + 3 = 7
        // does not, so sky light of 7 alone never counts as dark.
        boolean isDark = blockLight + skyLight < 7;
        
        boolean isEnclosed = isPlayerEnclosed(world, pos);
        
        if (isDark && isEnclosed) {
            if (!claustrophobicBabies.contains(player.method_5667())) {
                claustrophobicBabies.add(player.method_5667());
            }
            // While both conditions hold, the effect is applied again every tick with duration
            // 999999, so it never runs out. Once either condition fails, the next tick removes it.
            player.method_6092(new class_1293(
                ModEffects.CLAUSTROPHOBIA, 999999, 0, false, true, true
            ));
        } else {
            claustrophobicBabies.remove(player.method_5667());
            player.method_6016(ModEffects.CLAUSTROPHOBIA);
        }
    }
    
    // Enclosed when at least five of the six neighbouring blocks are not air
    private static boolean isPlayerEnclosed(class_3218 world, class_2338 pos) {
        int solidBlocks = 0;
        if (!world.method_8320(pos.method_10095()).method_26215()) solidBlocks++;
        if (!world.method_8320(pos.method_10072()).method_26215()) solidBlocks++;
        if (!world.method_8320(pos.method_10078()).method_26215()) solidBlocks++;
        if (!world.method_8320(pos.method_10067()).method_26215()) solidBlocks++;
        if (!world.method_8320(pos.method_10084()).method_26215()) solidBlocks++;
        if (!world.method_8320(pos.method_10074()).method_26215()) solidBlocks++;
        return solidBlocks >= 5;
    }

    public static void onBabyDeath(class_3222 baby) {
        var world = baby.method_51469();
        // Goes over every online player. Babies, the dead one included, are skipped by isBaby;
        // every other player gets method_5643 with Float.MAX_VALUE and a message naming the baby.
        for (var player : world.method_8503().method_3760().method_14571()) {
            if (!isBaby(player.method_5667())) {
                player.method_5643(player.method_48923().method_48829(), Float.MAX_VALUE);
                player.method_7353(class_2561.method_43470("§c小孩 " + baby.method_5477().getString() + " 死了，你的保护任务失败!"), false);
            }
        }
    }

    public static void loadFromState(class_3218 overWorld) {
        PlayerStateManager stateManager = PlayerStateManager.get(overWorld.method_8503());
        if (stateManager == null) return;
        
        // Clearing first makes the set mirror the saved flags exactly, dropping any UUID added in
        // memory but never saved. Only flags load here; attributes come back on join through
        // restorePlayerState.
        babies.clear();
        stateManager.getAllBabyUuids().forEach(babies::add);
        LOGGER.info("从存档加载了 {} 个宝宝状态", babies.size());
    }
    
    public static void onPlayerJoin(class_3222 player) {
        PlayerStateManager stateManager = PlayerStateManager.get(player.method_5682());
        if (stateManager != null) {
            stateManager.restorePlayerState(player);
        }
        player.method_18382();
        // Runs after the restore, so the newcomer also learns about every other baby already in
        // the set.
        syncAllBabyStates(player);
    }
    
    public static void syncAllBabyStates(class_3222 newPlayer) {
        // Sends only true entries, with a fresh buffer per baby; the newcomer receives nothing for
        // players who are not babies.
        for (UUID babyUuid : babies) {
            class_2540 buf = PacketByteBufs.create();
            Networking.writeBabyStatus(buf, babyUuid, true);
            ServerPlayNetworking.send(newPlayer, Networking.BABY_STATUS_PACKET, buf);
        }
    }
    
    public static void onPlayerDisconnect(class_3222 player) {
        PlayerStateManager stateManager = PlayerStateManager.get(player.method_5682());
        if (stateManager != null) {
            // The saved health and flag are what restorePlayerState applies on the player's next
            // join.
            stateManager.savePlayerState(player);
        }
    }

    public static void applyLoveDiscipline(class_3222 attacker, class_3222 baby) {
        // Both effects last 100 ticks: the attacker gets LOVE_DISCIPLINE at amplifier 0, and the
        // baby gets class_1294.field_5924 at amplifier 1.
        attacker.method_6092(new class_1293(ModEffects.LOVE_DISCIPLINE, 100, 0));
        baby.method_6092(new class_1293(class_1294.field_5924, 100, 1));
    }

    public static void syncBoatPlacer(UUID boatUuid, UUID placerUuid, class_1937 world) {
        // A null placer or world, or a world without a server, returns quietly without sending
        // anything.
        if (placerUuid == null || world == null) return;

        MinecraftServer server = world.method_8503();
        if (server == null) return;

        class_2540 buf = PacketByteBufs.create();
        Networking.writeBoatPlacer(buf, boatUuid, placerUuid);
        
        for (class_3222 player : server.method_3760().method_14571()) {
            ServerPlayNetworking.send(player, Networking.BOAT_PLACER_PACKET, buf);
        }
    }

    public static void syncAllBoatsToNewPlayer(class_3222 newPlayer) {
        MinecraftServer server = newPlayer.method_5682();
        if (server == null) return;

        for (UUID boatUuid : BoatDataTracker.getAllBoats()) {
            // The placer is looked up again for each boat. A mapping removed while this loop runs
            // returns null and is skipped.
            UUID placerUuid = BoatDataTracker.getPlacer(boatUuid);
            if (placerUuid != null) {
                class_2540 buf = PacketByteBufs.create();
                Networking.writeBoatPlacer(buf, boatUuid, placerUuid);
                
                ServerPlayNetworking.send(newPlayer, Networking.BOAT_PLACER_PACKET, buf);
            }
        }
    }
}
