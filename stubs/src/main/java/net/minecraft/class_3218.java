// Stand-in for the game's ServerWorld: the world with its persistent state manager.
package net.minecraft;

import java.io.File;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final class_26 persistentStateManager;

    public class_3218(MinecraftServer server, File directory) {
        super(server, false);
        this.persistentStateManager = new class_26(directory);
    }

    public class_26 method_17983() {
        return persistentStateManager;
    }
}
