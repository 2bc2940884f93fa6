// Stand-in for the game's BoatEntity: no physics; breaks after 40 damage.
package net.minecraft;

public class class_1690 extends class_1297 {
    private float damageTaken;

    public class_1690(class_1299<? extends class_1690> type, class_1937 world) {
        super(type, world);
    }

    public class_1690(class_1937 world, double x, double y, double z) {
        this(class_1299.BOAT, world);
        method_5814(x, y, z);
    }

    @Override
    public void method_5749(class_2487 nbt) {
    }

    @Override
    public void method_5652(class_2487 nbt) {
    }

    public class_1269 method_5688(class_1657 player, class_1268 hand) {
        player.startRiding(this);
        return class_1269.field_5812;
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Adds raw damage, where the game multiplies each hit by ten before the over-40 check.
        damageTaken += amount;
        if (damageTaken > 40) {
            method_37908().remove(this);
        }
        return true;
    }

    @Override
    public void method_5773() {
    }

    /** Seats a passenger just below the boat's origin. */
    @Override
    public void method_5865(class_1297 passenger) {
        passenger.method_5814(method_23317(), method_23318() - 0.45, method_23321());
    }
}
