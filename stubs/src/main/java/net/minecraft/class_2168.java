// Stand-in for the game's ServerCommandSource: who runs a command, with which permission level.
package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final String name;
    private final int level;

    public class_2168(MinecraftServer server, String name, int level) {
        this.server = server;
        this.name = name;
        this.level = level;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public boolean method_9259(int level) {
        return this.level >= level;
    }

    public void method_9213(class_2561 message) {
        System.out.println("[error to " + name + "] " + message.getString());
    }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        // Ignores broadcastToOps, which in the game also tells other operators.
        System.out.println("[feedback to " + name + "] " + feedback.get().getString());
    }
}
