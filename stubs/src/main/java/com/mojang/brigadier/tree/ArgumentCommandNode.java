// Stand-in for Brigadier's ArgumentCommandNode (stubs/).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.BuiltInExceptions;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import java.util.function.Predicate;

public class ArgumentCommandNode<S, T> extends CommandNode<S> {
    private final String name;
    private final ArgumentType<T> type;
    private final SuggestionProvider<S> customSuggestions;

    public ArgumentCommandNode(String name, ArgumentType<T> type, Command<S> command, Predicate<S> requirement,
                               SuggestionProvider<S> customSuggestions) {
        super(command, requirement);
        this.name = name;
        this.type = type;
        this.customSuggestions = customSuggestions;
    }

    public SuggestionProvider<S> getCustomSuggestions() { return customSuggestions; }
    @Override public String getName() { return name; }

    @Override
    public CommandContext<S> parse(StringReader reader, CommandContext<S> context) throws CommandSyntaxException {
        // A trailing non-space throws INCORRECT_ARGUMENT here; in the library the dispatcher
        // raises its own expected-whitespace error instead.
        T value = type.parse(reader);
        // The value must end where the word ends.
        if (reader.canRead() && reader.peek() != ' ') throw BuiltInExceptions.INCORRECT_ARGUMENT.create();
        return context.withArgument(name, value);
    }
}
