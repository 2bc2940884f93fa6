// Stand-in for the game's EntityType: a name, a size, and a factory for the kinds the world saves.
package net.minecraft;

import java.util.function.BiFunction;

public class class_1299<T extends class_1297> {
    public static final class_1299<class_1690> BOAT = new class_1299<>("boat", 1.375f, 0.5625f, class_1690::new);
    public static final class_1299<class_7264> CHEST_BOAT = new class_1299<>("chest_boat", 1.375f, 0.5625f, class_7264::new);
    public static final class_1299<class_1657> PLAYER = new class_1299<>("player", 0.6f, 1.8f, null);
    public static final class_1299<class_1642> ZOMBIE = new class_1299<>("zombie", 0.6f, 1.95f, null);
    public static final class_1299<class_4836> PIGLIN = new class_1299<>("piglin", 0.6f, 1.95f, null);
    public static final class_1299<class_5136> ZOGLIN = new class_1299<>("zoglin", 1.39648f, 1.4f, null);
    public static final class_1299<class_1296> COW = new class_1299<>("cow", 0.9f, 1.4f, null);

    public final String name;
    public final class_4048 dimensions;
    private final BiFunction<class_1299<T>, class_1937, T> factory;

    private class_1299(String name, float width, float height, BiFunction<class_1299<T>, class_1937, T> factory) {
        this.name = name;
        this.dimensions = new class_4048(width, height);
        this.factory = factory;
    }

    public T create(class_1937 world) {
        // Types built with a null factory throw here, where the game's create returns null for
        // kinds it cannot build.
        return factory.apply(this, world);
    }
}
