// Stand-in for the game's ServerPlayerEntity.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public class_3244 networkHandler = new class_3244(this);

    public class_3222(MinecraftServer server, class_3218 world, String name) {
        super(world, name);
    }

    public class_3218 method_51469() {
        return (class_3218) method_37908();
    }

    /**
     * Ignores the world argument and only moves and turns the player, where the game's teleport
     * also stops riding and tells the client.
     */
    public void method_14251(class_3218 world, double x, double y, double z, float yaw, float pitch) {
        method_5814(x, y, z);
        setRotation(yaw, pitch);
    }

    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println("[to " + method_5477().getString() + "] " + message.getString());
    }

    @Override
    public void method_6078(class_1282 source) {
        super.method_6078(source);
    }

    /** Copies what a respawned player keeps from the old one: its place. */
    public void method_14203(class_3222 oldPlayer, boolean alive) {
        method_5814(oldPlayer.method_23317(), oldPlayer.method_23318(), oldPlayer.method_23321());
    }
}
