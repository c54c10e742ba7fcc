// Stand-in for Minecraft 1.20.1: text colour (named or #RRGGBB).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class TextColor {
    private final int value;
    private final String name;

    private TextColor(int value, String name) {
        this.value = value & 0xFFFFFF;
        this.name = name;
    }

    public static TextColor m_131266_(int rgb) { return new TextColor(rgb, null); }

    /**
     * Builds a new TextColor on each call, whereas the game hands back a shared instance per
     * formatting code.
     */
    public static TextColor m_131270_(ChatFormatting format) {
        return format.m_126664_() ? new TextColor(format.m_126665_(), format.m_126666_()) : null;
    }

    public static TextColor m_131268_(String text) {
        if (text == null) return null;
        if (text.startsWith("#")) {
            try {
                return m_131266_(Integer.parseInt(text.substring(1), 16));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        for (ChatFormatting format : ChatFormatting.values()) {
            if (format.m_126664_() && format.m_126666_().equals(text)) return m_131270_(format);
        }
        return null;
    }

    public int m_131265_() { return value; }

    public String m_131274_() { return name != null ? name : String.format("#%06X", value); }

    @Override
    public boolean equals(Object o) { return o instanceof TextColor c && c.value == value; }

    @Override
    public int hashCode() { return value; }

    @Override
    public String toString() { return m_131274_(); }
}
