// Stand-in for Minecraft 1.20.1: game version constants.
package net.minecraft;

public class SharedConstants {
    public interface WorldVersion {
        String m_132492_();
    }

    public static WorldVersion m_183709_() { return () -> "1.20.1"; }
}
