// Stand-in for Brigadier's Dynamic2CommandExceptionType (stubs/).
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;
import java.util.function.BiFunction;

public class Dynamic2CommandExceptionType {
    private final BiFunction<Object, Object, Message> function;

    public Dynamic2CommandExceptionType(BiFunction<Object, Object, Message> function) { this.function = function; }
    /**
     * The exception gets no exception type, unlike Brigadier, which passes this.
     */
    public CommandSyntaxException create(Object a, Object b) { return new CommandSyntaxException(function.apply(a, b)); }
}
