// Stand-in for the game's DamageSources.
package net.minecraft;

public class class_8109 {
    /** The generic kill source: no attacker. */
    public class_1282 method_48829() {
        return new class_1282(null);
    }

    public class_1282 playerAttack(class_1657 attacker) {
        return new class_1282(attacker);
    }
}
