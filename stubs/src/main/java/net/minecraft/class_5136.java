// Stand-in for the game's ZoglinEntity, with its own baby flag.
package net.minecraft;

public class class_5136 extends class_1309 {
    private final boolean baby;

    public class_5136(class_1937 world, boolean baby) {
        super(class_1299.ZOGLIN, world);
        this.baby = baby;
        method_18382();
    }

    @Override
    public boolean method_6109() {
        return baby;
    }
}
