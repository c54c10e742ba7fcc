// Stand-in for Minecraft 1.20.1: narration output (unused here).
package net.minecraft.client.gui.narration;

/**
 * Empty here, while Minecraft's declares add and nest methods.
 */
public interface NarrationElementOutput {
}
