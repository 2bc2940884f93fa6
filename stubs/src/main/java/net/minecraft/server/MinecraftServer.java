// Stand-in for the game's MinecraftServer: one world in a folder, the player list, queued tasks and ticks.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import java.io.File;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1690;
import net.minecraft.class_2168;
import net.minecraft.class_2487;
import net.minecraft.class_26;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3324;

public class MinecraftServer {
    public final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final File directory;
    private final class_3218 overworld;
    private final class_3324 playerManager = new class_3324();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public MinecraftServer(File directory) {
        this.directory = directory;
        directory.mkdirs();
        this.overworld = new class_3218(this, directory);
        // Passes null for the registry access and environment, which Fabric API supplies in the
        // game.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
    }

    public class_3218 method_30002() { return overworld; }
    public class_3324 method_3760() { return playerManager; }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Fires SERVER_STARTED, then loads the saved boats back through their read NBT member. */
    public void start() {
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
        File file = new File(directory, "entities.dat");
        if (file.exists()) {
            class_2487 saved = class_26.readFile(file);
            for (String key : saved.method_10541()) {
                class_2487 entry = saved.method_10562(key);
                class_1690 boat = (entry.method_10558("type").equals("chest_boat") ? class_1299.CHEST_BOAT : class_1299.BOAT).create(overworld);
                boat.setUuid(entry.method_25926("UUID"));
                boat.method_5814(entry.getDouble("x"), entry.getDouble("y"), entry.getDouble("z"));
                boat.method_5749(entry.method_10562("data"));
                overworld.spawn(boat);
                System.out.println("[world] loaded " + boat.type.name + " " + boat.id);
            }
        }
    }

    public class_3222 join(String name) {
        class_3222 player = new class_3222(this, overworld, name);
        player.method_5814(0, 64, 0);
        overworld.spawn(player);
        playerManager.method_14571().add(player);
        // Passes null for the packet sender that Fabric API supplies in the game.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.networkHandler, null, this);
        return player;
    }

    public void leave(class_3222 player) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.networkHandler, this);
        playerManager.method_14571().remove(player);
        overworld.remove(player);
    }

    /** A new player object for the same player takes the old one's place through copyFrom. */
    public class_3222 respawn(class_3222 oldPlayer) {
        class_3222 player = new class_3222(this, overworld, oldPlayer.method_5477().getString());
        player.networkHandler = oldPlayer.networkHandler;
        player.networkHandler.field_14140 = player;
        // Always passes false for alive, where the game passes true for a player returning from
        // the End.
        player.method_14203(oldPlayer, false);
        List<class_3222> players = playerManager.method_14571();
        players.set(players.indexOf(oldPlayer), player);
        overworld.remove(oldPlayer);
        overworld.spawn(player);
        return player;
    }

    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        List<class_1297> entities = List.copyOf(overworld.entities);
        entities.forEach(class_1297::method_5773);
        for (class_1297 entity : entities) {
            if (entity.method_5854() != null) {
                entity.method_5854().method_5865(entity);
            }
        }
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** Players leave, then the persistent states and the world's boats are written to the folder. */
    public void stop() {
        // Fires neither SERVER_STOPPING nor SERVER_STOPPED, which Fabric API fires around the
        // game's shutdown.
        List.copyOf(playerManager.method_14571()).forEach(this::leave);
        overworld.method_17983().save();
        class_2487 saved = new class_2487();
        for (class_1297 entity : overworld.entities) {
            if (entity instanceof class_1690) {
                class_2487 entry = new class_2487();
                class_2487 data = new class_2487();
                entity.method_5652(data);
                entry.method_10582("type", entity.type.name);
                entry.method_25927("UUID", entity.method_5667());
                entry.putDouble("x", entity.method_23317());
                entry.putDouble("y", entity.method_23318());
                entry.putDouble("z", entity.method_23321());
                entry.method_10566("data", data);
                saved.method_10566(String.valueOf(entity.id), entry);
            }
        }
        class_26.writeFile(new File(directory, "entities.dat"), saved);
    }
}
