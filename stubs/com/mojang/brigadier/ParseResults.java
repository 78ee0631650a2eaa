// Stand-in for Mojang's Brigadier command library (not served by Maven Central): the outcome of parsing an input against the tree.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.Map;

public class ParseResults<S> {
    private final CommandContextBuilder<S> context;
    private final ImmutableStringReader reader;
    private final Map<CommandNode<S>, CommandSyntaxException> exceptions;

    public ParseResults(CommandContextBuilder<S> context, ImmutableStringReader reader,
                        Map<CommandNode<S>, CommandSyntaxException> exceptions) {
        this.context = context;
        this.reader = reader;
        this.exceptions = exceptions;
    }

    /** What was parsed: the source, arguments, nodes and the command of the last node reached. */
    public CommandContextBuilder<S> getContext() {
        return context;
    }

    /** The input, with the cursor where parsing stopped (at the end when all of it parsed). */
    public ImmutableStringReader getReader() {
        return reader;
    }

    /** Why each child tried at the stopping point failed to parse (in the order tried). */
    public Map<CommandNode<S>, CommandSyntaxException> getExceptions() {
        return exceptions;
    }
}
