// Stand-in for Mojang's Brigadier command library (not served by Maven Central): the context gathered while parsing.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandContextBuilder<S> {
    private final S source;
    private final CommandNode<S> rootNode;
    private final Map<String, Object> arguments = new LinkedHashMap<>();
    private final List<CommandNode<S>> nodes = new ArrayList<>();
    private Command<S> command;

    public CommandContextBuilder(S source, CommandNode<S> rootNode) {
        this.source = source;
        this.rootNode = rootNode;
    }

    public S getSource() {
        return source;
    }

    public CommandNode<S> getRootNode() {
        return rootNode;
    }

    public CommandContextBuilder<S> withArgument(String name, Object value) {
        arguments.put(name, value);
        return this;
    }

    public Map<String, Object> getArguments() {
        return Collections.unmodifiableMap(arguments);
    }

    public CommandContextBuilder<S> withNode(CommandNode<S> node) {
        nodes.add(node);
        return this;
    }

    /** The nodes parsed so far, root excluded, in input order. */
    public List<CommandNode<S>> getNodes() {
        return Collections.unmodifiableList(nodes);
    }

    public CommandContextBuilder<S> withCommand(Command<S> command) {
        this.command = command;
        return this;
    }

    public Command<S> getCommand() {
        return command;
    }

    public CommandContextBuilder<S> copy() {
        CommandContextBuilder<S> copy = new CommandContextBuilder<>(source, rootNode);
        copy.arguments.putAll(arguments);
        copy.nodes.addAll(nodes);
        copy.command = command;
        return copy;
    }

    public CommandContext<S> build(String input) {
        // The built context keeps only the source, the input and the arguments, so the command and
        // nodes set here are dropped, unlike Brigadier, whose build passes them on.
        return new CommandContext<>(source, input, new LinkedHashMap<>(arguments));
    }
}
