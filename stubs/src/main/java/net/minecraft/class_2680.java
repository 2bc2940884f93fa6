// Stand-in for the game's BlockState: the three blocks the console can place.
package net.minecraft;

public enum class_2680 {
    AIR, STONE, WATER;

    public boolean method_26215() {
        return this == AIR;
    }
}
