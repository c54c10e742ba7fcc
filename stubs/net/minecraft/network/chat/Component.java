// Stand-in for Minecraft 1.20.1: chat component (literal, translatable, empty).
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.FormattedCharSequence;

public interface Component extends Message {
    Style m_7383_();

    List<Component> m_7360_();

    String contents();

    MutableComponent m_6881_();

    @Override
    default String getString() {
        StringBuilder sb = new StringBuilder(contents());
        for (Component sibling : m_7360_()) sb.append(sibling.getString());
        return sb.toString();
    }

    /**
     * Kept in logical order; Minecraft passes the text through the language's bidirectional
     * visual-order step.
     */
    default FormattedCharSequence m_7532_() {
        List<FormattedCharSequence> parts = new ArrayList<>();
        collect(this, Style.f_131099_, parts);
        return FormattedCharSequence.m_13691_(parts);
    }

    private static void collect(Component component, Style parent, List<FormattedCharSequence> parts) {
        Style style = component.m_7383_().m_131146_(parent);
        parts.add(FormattedCharSequence.m_13714_(component.contents(), style));
        for (Component sibling : component.m_7360_()) collect(sibling, style, parts);
    }

    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); }

    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }

    static MutableComponent m_237119_() { return m_237113_(""); }
}
