// Stand-in for the game's PiglinEntity, with its own baby flag.
package net.minecraft;

public class class_4836 extends class_1309 {
    private final boolean baby;

    public class_4836(class_1937 world, boolean baby) {
        super(class_1299.PIGLIN, world);
        this.baby = baby;
        method_18382();
    }

    @Override
    public boolean method_6109() {
        return baby;
    }
}
