// Stand-in for Minecraft 1.20.1: keyboard state and the clipboard.
package net.minecraft.client;

public class KeyboardHandler {
    /**
     * A field here; the game uses the system clipboard.
     */
    private String clipboard = "";

    public String m_90876_() { return clipboard; }

    public void m_90911_(String text) { clipboard = text; }
}
