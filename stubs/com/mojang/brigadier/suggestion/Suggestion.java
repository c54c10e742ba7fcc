// Stand-in for Brigadier (Mojang's command library): single completion suggestion.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.Message;

public class Suggestion {
    private final String text;
    private final Message tooltip;

    public Suggestion(String text, Message tooltip) {
        this.text = text;
        this.tooltip = tooltip;
    }

    public String getText() { return text; }
    public Message getTooltip() { return tooltip; }

    @Override
    public String toString() {
        return text;
    }
}
