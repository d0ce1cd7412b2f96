// Stand-in for Brigadier's CommandNode (stubs/).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public abstract class CommandNode<S> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final Predicate<S> requirement;
    private final Command<S> command;

    protected CommandNode(Command<S> command, Predicate<S> requirement) {
        this.command = command;
        this.requirement = requirement;
    }

    public abstract String getName();

    // Reads this node's word at the cursor: the context with it added, or null if the word is not this node's.
    public abstract CommandContext<S> parse(StringReader reader, CommandContext<S> context) throws CommandSyntaxException;

    public Command<S> getCommand() { return command; }
    public boolean canUse(S source) { return requirement.test(source); }

    // Literals first, then arguments, each in the order they were added.
    public Collection<CommandNode<S>> getChildren() {
        return children.values().stream().sorted(Comparator.comparing((CommandNode<S> c) -> c instanceof ArgumentCommandNode)).toList();
    }

    public void addChild(CommandNode<S> node) { children.put(node.getName(), node); }
}
