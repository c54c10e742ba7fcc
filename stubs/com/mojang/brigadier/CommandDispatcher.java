// Stand-in for Brigadier (Mojang's command library): command dispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    /**
     * Brigadier's own unknown-command message reads Unknown command, but this stub uses the chat
     * wording that the title tests compare against.
     */
    public static final SimpleCommandExceptionType UNKNOWN_COMMAND =
            new SimpleCommandExceptionType(() -> "Unknown or incomplete command, see below for error");
    public static final SimpleCommandExceptionType UNKNOWN_ARGUMENT =
            new SimpleCommandExceptionType(() -> "Incorrect argument for command");

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        @SuppressWarnings("unchecked")
        LiteralCommandNode<S> merged = (LiteralCommandNode<S>) root.getChild(node.getName());
        return merged;
    }

    // Tries the usable children of node at the reader's cursor: literals first, then arguments.
    // On success the reader is left just after the token and parsed arguments are stored.
    private CommandNode<S> matchChild(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args) {
        int start = reader.getCursor();
        String input = reader.getString();
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode && child.canUse(source)) {
                String name = child.getName();
                int end = start + name.length();
                if (input.startsWith(name, start) && (end == input.length() || input.charAt(end) == ' ')) {
                    reader.setCursor(end);
                    return child;
                }
            }
        }
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof ArgumentCommandNode<S, ?> arg && child.canUse(source)) {
                reader.setCursor(start);
                try {
                    Object value = arg.getType().parse(reader);
                    if (reader.getCursor() > start && (!reader.canRead() || reader.peek() == ' ')) {
                        args.put(arg.getName(), value);
                        return child;
                    }
                } catch (CommandSyntaxException ignored) {
                    // try the next child
                }
            }
        }
        reader.setCursor(start);
        return null;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> args = new LinkedHashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            CommandNode<S> next = matchChild(node, reader, source, args);
            if (next == null) {
                throw (node == root ? UNKNOWN_COMMAND : UNKNOWN_ARGUMENT).create();
            }
            node = next;
            if (reader.canRead()) {
                reader.skip();
            }
        }
        if (node.getCommand() == null) {
            throw UNKNOWN_COMMAND.create();
        }
        return node.getCommand().run(new CommandContext<>(source, args));
    }

    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        StringReader reader = new StringReader(input);
        Map<String, Object> args = new LinkedHashMap<>();
        CommandNode<S> node = root;
        while (true) {
            int start = reader.getCursor();
            CommandNode<S> next = matchChild(node, reader, source, args);
            if (next == null || !reader.canRead()) {
                reader.setCursor(start);
                if (next != null) {
                    args.remove(next.getName());
                }
                break;
            }
            node = next;
            reader.skip();
        }
        int start = reader.getCursor();
        String remaining = input.substring(start);
        if (!remaining.startsWith("\"") && remaining.contains(" ")) {
            return CompletableFuture.completedFuture(Suggestions.empty());
        }
        String lower = remaining.toLowerCase(Locale.ROOT);
        List<Suggestion> result = new ArrayList<>();
        CommandContext<S> context = new CommandContext<>(source, args);
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) {
                continue;
            }
            if (child instanceof LiteralCommandNode) {
                if (child.getName().toLowerCase(Locale.ROOT).startsWith(lower)) {
                    result.add(new Suggestion(child.getName()));
                }
            } else if (child instanceof ArgumentCommandNode<S, ?> arg && arg.getCustomSuggestions() != null) {
                try {
                    result.addAll(arg.getCustomSuggestions()
                            .getSuggestions(context, new SuggestionsBuilder()).join().getList());
                } catch (CommandSyntaxException | RuntimeException ignored) {
                    // a failing provider contributes nothing
                }
            }
        }
        // Suggestions keep child and provider order here, whereas Brigadier merges them into a
        // list sorted case-insensitively.
        return CompletableFuture.completedFuture(new Suggestions(result));
    }
}
