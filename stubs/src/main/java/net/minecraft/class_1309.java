// Stand-in for the game's LivingEntity: health, attributes, status effects, hands, death.
package net.minecraft;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_1309 extends class_1297 {
    private final Map<class_1320, class_1324> attributes = new HashMap<>();
    private final Map<class_1291, class_1293> effects = new LinkedHashMap<>();
    private float health = 20;
    private boolean dead;
    public class_1799 mainHand = class_1799.EMPTY;
    public class_1799 offHand = class_1799.EMPTY;

    public class_1309(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    public float method_6032() { return health; }
    public float getMaxHealth() { return (float) method_5996(class_5134.field_23716).method_6194(); }

    public void method_6033(float health) {
        this.health = Math.max(0, Math.min(health, getMaxHealth()));
    }

    public class_1324 method_5996(class_1320 attribute) {
        return attributes.computeIfAbsent(attribute, class_1324::new);
    }

    public boolean method_6092(class_1293 effect) {
        // Replaces any instance of the same effect outright, where the game merges it with the
        // existing one.
        effects.put(effect.effect, effect);
        return true;
    }

    public boolean method_6016(class_1291 effect) {
        return effects.remove(effect) != null;
    }

    public Collection<class_1293> getStatusEffects() { return effects.values(); }
    public boolean method_29504() { return dead; }
    public class_1799 method_6047() { return mainHand; }
    public class_1799 method_6079() { return offHand; }
    public boolean method_6109() { return false; }
    public class_8109 method_48923() { return new class_8109(); }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        if (dead) {
            return false;
        }
        // Subtracts the full amount with no armor, invulnerability or hurt cooldown, unlike the
        // game.
        method_6033(health - amount);
        if (health <= 0) {
            method_6078(source);
        }
        return true;
    }

    public void method_6078(class_1282 source) {
        dead = true;
        System.out.println("[world] " + method_5477().getString() + " died");
    }

    /** Sets the vertical jump velocity. */
    public void method_6043() {
        class_243 velocity = method_18798();
        // A fixed 0.42 with no jump boost or sprint push, both of which the game adds.
        method_18800(velocity.field_1352, 0.42, velocity.field_1350);
    }

    /** Counts status effect durations down and applies the effects that ask for it. */
    @Override
    public void method_5773() {
        for (Iterator<class_1293> it = effects.values().iterator(); it.hasNext(); ) {
            class_1293 instance = it.next();
            if (instance.effect.method_5552(instance.duration, instance.amplifier)) {
                instance.effect.method_5572(this, instance.amplifier);
            }
            if (--instance.duration <= 0) {
                it.remove();
            }
        }
    }

    @Override
    public class_4048 method_18377(class_4050 pose) {
        return method_6109() ? type.dimensions.scaled(0.5f) : type.dimensions;
    }
}
