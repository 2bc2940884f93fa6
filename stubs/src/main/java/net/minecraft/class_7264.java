// Stand-in for the game's ChestBoatEntity.
package net.minecraft;

public class class_7264 extends class_1690 {
    public class_7264(class_1299<? extends class_7264> type, class_1937 world) {
        super(type, world);
    }

    public class_7264(class_1937 world, double x, double y, double z) {
        this(class_1299.CHEST_BOAT, world);
        method_5814(x, y, z);
    }

    /**
     * Reads only the boat's data, where the game's chest boat also reads its stored items.
     */
    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
    }

    @Override
    public class_1269 method_5688(class_1657 player, class_1268 hand) {
        return super.method_5688(player, hand);
    }
}
