// Stand-in for Brigadier's LiteralCommandNode (stubs/).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.literal = literal;
    }

    @Override public String getName() { return literal; }

    @Override
    public CommandContext<S> parse(StringReader reader, CommandContext<S> context) {
        int end = reader.getString().indexOf(' ', reader.getCursor());
        if (end < 0) end = reader.getString().length();
        // A mismatch gives null here; the library throws an expected-literal error instead.
        if (!reader.getString().substring(reader.getCursor(), end).equals(literal)) return null;
        reader.setCursor(end);
        return context;
    }
}
