// Stand-in for the game's EntityPose: standing and crouching.
package net.minecraft;

public enum class_4050 {
    STANDING, CROUCHING
}
