// Stand-in for the game's InGameHud.
package net.minecraft;

public class class_329 {
    private final class_310 field_2035;

    public class_329(class_310 client) {
        this.field_2035 = client;
    }

    /**
     * Draws nothing, unlike the game's HUD render.
     */
    public void method_1753(class_332 context, float tickDelta) {
    }
}
