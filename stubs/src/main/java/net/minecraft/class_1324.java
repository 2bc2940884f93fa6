// Stand-in for the game's EntityAttributeInstance: a base value and modifiers by UUID.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_1324 {
    private double base;
    private final Map<UUID, class_1322> modifiers = new LinkedHashMap<>();

    public class_1324(class_1320 attribute) {
        this.base = attribute.defaultValue;
    }

    public void method_6192(double base) {
        this.base = base;
    }

    public double method_6201() {
        return base;
    }

    public void method_6200(UUID uuid) {
        modifiers.remove(uuid);
    }

    public void method_26837(class_1322 modifier) {
        if (modifiers.putIfAbsent(modifier.uuid, modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
    }

    public double method_6194() {
        double value = base;
        for (class_1322 modifier : modifiers.values()) {
            // Every modifier multiplies the total and nothing is clamped, unlike the game's
            // ordered operations and range clamp.
            value *= 1 + modifier.amount;
        }
        return value;
    }
}
