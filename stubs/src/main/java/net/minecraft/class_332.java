// Stand-in for the game's DrawContext: nothing is drawn.
package net.minecraft;

public class class_332 {
}
