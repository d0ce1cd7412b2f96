// Stand-in for Brigadier's CommandSyntaxException (stubs/).
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private final Message message;

    public CommandSyntaxException(Message message) {
        // No stack trace is ever kept; the library keeps one by default.
        super(message.getString(), null, false, false);
        this.message = message;
    }

}
