// Stand-in for Brigadier (Mojang's command library): single completion suggestion.
package com.mojang.brigadier.suggestion;

/**
 * No range or tooltip, unlike Brigadier's Suggestion.
 */
public class Suggestion {
    private final String text;

    public Suggestion(String text) { this.text = text; }

    public String getText() { return text; }

    @Override
    public String toString() {
        return text;
    }
}
