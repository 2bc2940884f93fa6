// Stand-in for the game's BoatItem: using it spawns a boat or chest boat where the user stands.
package net.minecraft;

public class class_1749 {
    private final boolean chest;

    public class_1749(boolean chest) {
        this.chest = chest;
    }

    /**
     * Spawns at the user's feet; the game raycasts and uses up the item.
     */
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        if (!world.field_9236) {
            double x = user.method_23317(), y = user.method_23318(), z = user.method_23321();
            world.spawn(chest ? new class_7264(world, x, y, z) : new class_1690(world, x, y, z));
        }
        return new class_1271<>(class_1269.field_5812, user.method_6047());
    }
}
