// Stand-in for Mojang's Brigadier command library (not served by Maven Central): a command input that failed to parse or run.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private final CommandExceptionType type;
    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(CommandExceptionType type, Message message) {
        this(type, message, null, -1);
    }

    public CommandSyntaxException(CommandExceptionType type, Message message, String input, int cursor) {
        super(message.getString());
        this.type = type;
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    @Override
    public String getMessage() {
        return message.getString();
    }

    public Message getRawMessage() {
        return message;
    }

    public CommandExceptionType getType() {
        return type;
    }

    /** The input the error was found in, or null when created without context. */
    public String getInput() {
        return input;
    }

    /** Where in the input the error was found, or -1 when created without context. */
    public int getCursor() {
        return cursor;
    }
}
