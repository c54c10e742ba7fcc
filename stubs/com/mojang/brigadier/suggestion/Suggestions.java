// Stand-in for Brigadier (Mojang's command library): list of completion suggestions.
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {
    private final List<Suggestion> list;

    public Suggestions(List<Suggestion> list) {
        this.list = List.copyOf(list);
    }

    /**
     * Returns the object itself; Brigadier's empty() returns a completed future.
     */
    public static Suggestions empty() {
        return new Suggestions(List.of());
    }

    public List<Suggestion> getList() { return list; }
    public boolean isEmpty() { return list.isEmpty(); }

    @Override
    public String toString() {
        return list.toString();
    }
}
