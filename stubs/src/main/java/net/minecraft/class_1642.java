// Stand-in for the game's ZombieEntity, with its own baby flag.
package net.minecraft;

public class class_1642 extends class_1309 {
    /**
     * Fixed for life here; the game's zombie can change it.
     */
    private final boolean baby;

    public class_1642(class_1937 world, boolean baby) {
        super(class_1299.ZOMBIE, world);
        this.baby = baby;
        method_18382();
    }

    @Override
    public boolean method_6109() {
        return baby;
    }
}
