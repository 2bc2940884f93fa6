// Stand-in for the game's EntityDimensions.
package net.minecraft;

public class class_4048 {
    public final float width;
    public final float height;

    public class_4048(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public static class_4048 method_18385(float width, float height) {
        return new class_4048(width, height);
    }

    /**
     * Always scales, where the game returns fixed dimensions unscaled.
     */
    public class_4048 scaled(float ratio) {
        return new class_4048(width * ratio, height * ratio);
    }
}
