// Stand-in for Minecraft 1.20.1: misc helpers (clock).
package net.minecraft;

public class Util {
    public static long m_137550_() { return System.nanoTime() / 1_000_000L; }
}
