// Stand-in for Brigadier's CommandContext (stubs/): the source and the parsed arguments.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import java.util.HashMap;
import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final Map<String, Object> arguments;
    private final Command<S> command;

    public CommandContext(S source, Map<String, Object> arguments, Command<S> command) {
        this.source = source;
        this.arguments = arguments;
        this.command = command;
    }

    public S getSource() { return source; }
    public Command<S> getCommand() { return command; }

    @SuppressWarnings("unchecked")
    public <V> V getArgument(String name, Class<V> clazz) {
        Object value = arguments.get(name);
        // A primitive class such as int.class always fails this check here; the library maps it to
        // its wrapper type first.
        if (!clazz.isInstance(value)) throw new IllegalArgumentException("No argument '" + name + "' of type " + clazz.getSimpleName());
        return (V) value;
    }

    // Copies used by the dispatcher while it walks the tree.
    public CommandContext<S> withArgument(String name, Object value) {
        Map<String, Object> copy = new HashMap<>(arguments);
        copy.put(name, value);
        return new CommandContext<>(source, copy, command);
    }

    public CommandContext<S> withCommand(Command<S> command) { return new CommandContext<>(source, arguments, command); }
}
