// Stand-in for the game's PlayerEntity: a named player with an offline-mode UUID and pose-dependent size.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public abstract class class_1657 extends class_1309 {
    private final String name;

    public class_1657(class_1937 world, String name) {
        super(class_1299.PLAYER, world);
        this.name = name;
        setUuid(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        method_18382();
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    @Override
    public class_4048 method_18377(class_4050 pose) {
        return pose == class_4050.CROUCHING ? new class_4048(0.6f, 1.5f) : new class_4048(0.6f, 1.8f);
    }

    @Override
    protected float method_18394(class_4050 pose, class_4048 dimensions) {
        return pose == class_4050.CROUCHING ? 1.27f : 1.62f;
    }

    @Override
    public void method_5652(class_2487 nbt) {
        // Only health is saved and read back here, where the game's player stores far more.
        nbt.method_10548("Health", method_6032());
    }

    @Override
    public void method_5749(class_2487 nbt) {
        method_6033(nbt.method_10583("Health"));
    }
}
