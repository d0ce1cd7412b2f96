// Stand-in for Brigadier's CommandDispatcher (stubs/): parses a line through the node tree and runs it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.BuiltInExceptions;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }


    /**
     * Returns the matched command's result directly; the library's execute also handles redirects
     * and forks, which this tree cannot express.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = parse(root, new StringReader(input), new CommandContext<>(source, Map.of(), null));
        return context.getCommand().run(context);
    }

    // Children are tried literals first; the first complete parse wins, else the error found furthest
    // in is thrown, with the reader left where it was found.
    private CommandContext<S> parse(CommandNode<S> node, StringReader reader, CommandContext<S> context) throws CommandSyntaxException {
        if (!reader.canRead()) {
            if (node.getCommand() == null) throw BuiltInExceptions.UNKNOWN_COMMAND.create();
            return context.withCommand(node.getCommand());
        }
        int start = reader.getCursor(), bestAt = start;
        CommandSyntaxException best = null;
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(context.getSource())) continue;
            reader.setCursor(start);
            try {
                CommandContext<S> next = child.parse(reader, context);
                if (next == null) continue;
                if (reader.canRead()) reader.skip();
                return parse(child, reader, next);
            } catch (CommandSyntaxException e) {
                if (best == null || reader.getCursor() >= bestAt) {
                    best = e;
                    bestAt = reader.getCursor();
                }
            }
        }
        reader.setCursor(bestAt);
        if (best != null) throw best;
        throw (node.getCommand() != null ? BuiltInExceptions.INCORRECT_ARGUMENT : BuiltInExceptions.UNKNOWN_COMMAND).create();
    }

    // Suggestions for the last (possibly empty) word of the input.
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        // Takes the raw line and source, and suggests only for its last word; the library's
        // version takes a parse result and can suggest at any cursor.
        List<CompletableFuture<Suggestions>> found = new ArrayList<>();
        suggest(root, new StringReader(input), new CommandContext<>(source, Map.of(), null), found);
        return CompletableFuture.allOf(found.toArray(new CompletableFuture<?>[0]))
            .thenApply(v -> Suggestions.merge(found.stream().map(CompletableFuture::join).toList()));
    }

    private void suggest(CommandNode<S> node, StringReader reader, CommandContext<S> context, List<CompletableFuture<Suggestions>> found) {
        int start = reader.getCursor();
        boolean lastWord = reader.getRemaining().indexOf(' ') < 0;
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(context.getSource())) continue;
            reader.setCursor(start);
            try {
                SuggestionsBuilder builder = new SuggestionsBuilder(reader.getString(), start);
                if (!lastWord) {
                    CommandContext<S> next = child.parse(reader, context);
                    if (next != null && reader.canRead()) {
                        reader.skip();
                        suggest(child, reader, next, found);
                    }
                } else if (!(child instanceof ArgumentCommandNode<S, ?> arg)) {
                    found.add(builder.suggest(child.getName()).buildFuture());
                } else if (arg.getCustomSuggestions() != null) {
                    found.add(arg.getCustomSuggestions().getSuggestions(context, builder));
                }
            } catch (CommandSyntaxException ignored) {
                // a word that does not parse offers nothing
            }
        }
    }
}
