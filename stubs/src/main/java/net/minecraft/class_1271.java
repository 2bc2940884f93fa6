// Stand-in for the game's TypedActionResult.
package net.minecraft;

public class class_1271<T> {
    /**
     * Drops both arguments; the game's class keeps them.
     */
    public class_1271(class_1269 result, T value) {
    }
}
