// Stand-in for the game's ItemStack: an item id, or nothing.
package net.minecraft;

public class class_1799 {
    public static final class_1799 EMPTY = new class_1799(null);
    public final String item;

    public class_1799(String item) {
        this.item = item;
    }

    public boolean method_7960() {
        return item == null;
    }
}
