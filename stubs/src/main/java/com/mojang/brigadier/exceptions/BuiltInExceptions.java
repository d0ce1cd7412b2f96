// Stand-in for Brigadier's BuiltInExceptions (stubs/): the messages the dispatcher and readers use.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;

public final class BuiltInExceptions {
    public static final Dynamic2CommandExceptionType INTEGER_TOO_LOW = new Dynamic2CommandExceptionType(
        (found, min) -> new LiteralMessage("Integer must not be less than " + min + ", found " + found));
    public static final Dynamic2CommandExceptionType INTEGER_TOO_HIGH = new Dynamic2CommandExceptionType(
        (found, max) -> new LiteralMessage("Integer must not be more than " + max + ", found " + found));
    public static final SimpleCommandExceptionType EXPECTED_INT = simple("Expected integer");
    public static final DynamicCommandExceptionType INVALID_INT =
        new DynamicCommandExceptionType(v -> new LiteralMessage("Invalid integer '" + v + "'"));
    /**
     * The library's own text for this error is "Unknown command"; this wording is the one
     * Minecraft shows.
     */
    public static final SimpleCommandExceptionType UNKNOWN_COMMAND = simple("Unknown or incomplete command, see below for error");
    public static final SimpleCommandExceptionType INCORRECT_ARGUMENT = simple("Incorrect argument for command");

    private static SimpleCommandExceptionType simple(String text) { return new SimpleCommandExceptionType(new LiteralMessage(text)); }
}
