// Stand-in for Mojang's Brigadier command library (not served by Maven Central): a node matching one fixed word.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private static final DynamicCommandExceptionType EXPECTED_LITERAL =
            new DynamicCommandExceptionType(literal -> new LiteralMessage("Expected literal " + literal));

    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.literal = literal;
    }

    public String getLiteral() {
        return literal;
    }

    @Override
    public String getName() {
        return literal;
    }

    @Override
    public void parse(StringReader reader, CommandContextBuilder<S> context) throws CommandSyntaxException {
        int end = reader.getCursor() + literal.length();
        if (reader.getString().startsWith(literal, reader.getCursor())
                && (end == reader.getString().length() || reader.getString().charAt(end) == ' ')) {
            // The matched literal is not added to the context with withNode, unlike Brigadier, and
            // a mismatch throws this class's own error type rather than the built-in one.
            reader.setCursor(end);
            return;
        }
        throw EXPECTED_LITERAL.createWithContext(reader, literal);
    }

    @Override
    public String toString() {
        return "<literal " + literal + ">";
    }
}
