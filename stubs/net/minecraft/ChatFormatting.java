// Stand-in for Minecraft 1.20.1: legacy formatting codes (getByCode is a mixin target).
package net.minecraft;

import java.util.Locale;

import net.minecraftforge.standin.MixinHost;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public enum ChatFormatting {
    BLACK('0', 0x000000), DARK_BLUE('1', 0x0000AA), DARK_GREEN('2', 0x00AA00), DARK_AQUA('3', 0x00AAAA),
    DARK_RED('4', 0xAA0000), DARK_PURPLE('5', 0xAA00AA), GOLD('6', 0xFFAA00), GRAY('7', 0xAAAAAA),
    DARK_GRAY('8', 0x555555), BLUE('9', 0x5555FF), GREEN('a', 0x55FF55), AQUA('b', 0x55FFFF),
    RED('c', 0xFF5555), LIGHT_PURPLE('d', 0xFF55FF), YELLOW('e', 0xFFFF55), WHITE('f', 0xFFFFFF),
    OBFUSCATED('k', null), BOLD('l', null), STRIKETHROUGH('m', null), UNDERLINE('n', null),
    ITALIC('o', null), RESET('r', null);

    public final char f_126622_;
    private final Integer color;

    ChatFormatting(char code, Integer color) {
        this.f_126622_ = code;
        this.color = color;
    }

    public Integer m_126665_() { return color; }

    public boolean m_126664_() { return color != null; }

    public String m_126666_() { return name().toLowerCase(Locale.ROOT); }

    public static ChatFormatting getByCode(char code) {
        CallbackInfoReturnable<ChatFormatting> cir = MixinHost.head(ChatFormatting.class, "getByCode", null, code);
        if (cir.isCancelled()) return cir.getReturnValue();
        // Matching is case-sensitive, so 'A' gives null here; Minecraft lowercases the code first
        // and returns GREEN.
        for (ChatFormatting format : values()) {
            if (format.f_126622_ == code) return format;
        }
        return null;
    }
}
