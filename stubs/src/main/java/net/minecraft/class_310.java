// Stand-in for the game's MinecraftClient: the one client, bound to one player of the server in the same JVM.
package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.server.MinecraftServer;

public class class_310 {
    private static class_310 instance;
    public class_746 field_1724;
    public class_1937 field_1687;
    public final class_315 field_1690 = new class_315();
    public final class_4184 camera = new class_4184();
    private final class_329 hud = new class_329(this);
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    public boolean thirdPerson;
    private MinecraftServer server;
    private String boundName;

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    /**
     * Always queued for the next runTick; the game's client can run the task at once when called
     * from its own thread.
     */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Binds the client to a player (null name: unbound), with a new client world holding its copy. */
    public void bind(MinecraftServer server, String name) {
        this.server = server;
        this.boundName = name;
        field_1687 = name == null ? null : new class_1937(null, true);
        field_1724 = name == null ? null : new class_746(field_1687, name);
        if (field_1724 != null) {
            field_1687.spawn(field_1724);
        }
    }

    public class_3222 boundPlayer() {
        return boundName == null ? null : server.method_3760().method_14566(boundName);
    }

    /** One client tick: tasks, the bound player copied, the client's own tick, camera and HUD. */
    public void runTick() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        class_3222 player = boundPlayer();
        if (player != null) {
            field_1724.method_5814(player.method_23317(), player.method_23318(), player.method_23321());
            field_1724.setRotation(player.method_36454(), player.method_36455());
            if (field_1724.method_5715() != player.method_5715()) {
                field_1724.setSneaking(player.method_5715());
            }
            field_1724.setVehicle(player.method_5854());
        }
        method_1574();
        if (field_1724 != null) {
            camera.method_19321(field_1687, field_1724, thirdPerson, false, 1.0f);
            hud.method_1753(new class_332(), 1.0f);
        }
    }

    /** The client's own tick; END_CLIENT_TICK fires at its end, as Fabric API fires it. */
    public void method_1574() {
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
