// Stand-in for the game's EntityAttributeModifier.
package net.minecraft;

import java.util.UUID;

public class class_1322 {
    public final UUID uuid;
    public final double amount;
    public final class_1323 operation;

    public class_1322(UUID uuid, String name, double amount, class_1323 operation) {
        this.uuid = uuid;
        this.amount = amount;
        this.operation = operation;
    }

    public enum class_1323 {
        /** Multiplies the total by (1 + amount). */
        field_6331
    }
}
