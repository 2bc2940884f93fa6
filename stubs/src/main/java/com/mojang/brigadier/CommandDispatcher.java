// Stand-in for Brigadier's CommandDispatcher: parses a line word by word, checks requires, runs and completes.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Matches a line word by word, splitting on single spaces and keeping each argument as its raw
 * word. Unlike Brigadier, register returns nothing, and suggest returns a plain list for the last
 * word, not Brigadier's asynchronous suggestions.
 */
public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        List<ArgumentBuilder<S, ?>> nodes = roots;
        ArgumentBuilder<S, ?> node = null;
        for (String word : input.split(" ")) {
            node = find(nodes, word, context);
            if (node == null) {
                break;
            }
            nodes = node.children;
        }
        if (node == null || node.command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.command.run(context);
    }

    /** Completions for the last (possibly empty) word of the input. */
    public List<String> suggest(String input, S source) throws CommandSyntaxException {
        String[] words = input.split(" ", -1);
        CommandContext<S> context = new CommandContext<>(source);
        List<ArgumentBuilder<S, ?>> nodes = roots;
        for (int i = 0; i < words.length - 1; i++) {
            ArgumentBuilder<S, ?> node = find(nodes, words[i], context);
            if (node == null) {
                return List.of();
            }
            nodes = node.children;
        }
        String partial = words[words.length - 1];
        List<String> result = new ArrayList<>();
        for (ArgumentBuilder<S, ?> node : nodes) {
            if (!node.requirement.test(source)) {
                continue;
            }
            if (node.type == null && node.name.startsWith(partial)) {
                result.add(node.name);
            } else if (node.type != null && node.suggestions != null) {
                result.addAll(node.suggestions.getSuggestions(context, new SuggestionsBuilder()).join());
            }
        }
        return result;
    }

    private ArgumentBuilder<S, ?> find(List<ArgumentBuilder<S, ?>> nodes, String word, CommandContext<S> context) {
        for (ArgumentBuilder<S, ?> node : nodes) {
            if (!node.requirement.test(context.getSource())) {
                continue;
            }
            if (node.type == null ? node.name.equals(word) : !word.isEmpty()) {
                if (node.type != null) {
                    context.arguments.put(node.name, word);
                }
                return node;
            }
        }
        return null;
    }
}
