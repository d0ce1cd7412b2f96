// Stand-in for Brigadier's SimpleCommandExceptionType (stubs/).
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class SimpleCommandExceptionType {
    private final Message message;

    public SimpleCommandExceptionType(Message message) { this.message = message; }
    /**
     * Carries no exception type, unlike Brigadier's.
     */
    public CommandSyntaxException create() { return new CommandSyntaxException(message); }
}
