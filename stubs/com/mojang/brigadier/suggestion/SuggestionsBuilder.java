// Stand-in for Brigadier (Mojang's command library): suggestion collector.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.Message;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final List<Suggestion> result = new ArrayList<>();

    public SuggestionsBuilder suggest(String text) {
        return suggest(text, null);
    }

    public SuggestionsBuilder suggest(String text, Message tooltip) {
        result.add(new Suggestion(text));
        return this;
    }

    public Suggestions build() {
        // Keeps insertion order, duplicates and no tooltips; Brigadier's build sorts and dedupes
        // the suggestions.
        return new Suggestions(result);
    }

    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(build());
    }
}
