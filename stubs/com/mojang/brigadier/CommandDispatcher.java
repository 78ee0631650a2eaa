// Stand-in for Mojang's Brigadier command library (not served by Maven Central): holds the command tree, parses input against it and runs the command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    public static final SimpleCommandExceptionType UNKNOWN_COMMAND =
            new SimpleCommandExceptionType(new LiteralMessage("Unknown command"));
    public static final SimpleCommandExceptionType UNKNOWN_OR_INCOMPLETE_COMMAND =
            new SimpleCommandExceptionType(new LiteralMessage("Unknown or incomplete command"));
    public static final SimpleCommandExceptionType INCORRECT_ARGUMENT =
            new SimpleCommandExceptionType(new LiteralMessage("Incorrect argument for command"));

    private final RootCommandNode<S> root;

    public CommandDispatcher(RootCommandNode<S> root) {
        this.root = root;
    }

    public CommandDispatcher() {
        this(new RootCommandNode<>());
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /** Adds the literal's tree under the root; a literal already there gets the new children merged in. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        root.addChild(built);
        return (LiteralCommandNode<S>) root.getChild(built.getName());
    }

    public ParseResults<S> parse(String command, S source) {
        return parse(new StringReader(command), source);
    }

    public ParseResults<S> parse(StringReader command, S source) {
        return parseNodes(root, new StringReader(command), new CommandContextBuilder<>(source, root));
    }

    /**
     * Tries the children of node at the reader's cursor (the literal named by the next word first,
     * then the arguments in registration order, skipping those the source may not use). Returns the
     * first branch that parses the whole input; failing that, the branch that got furthest; failing
     * that, this node with the errors its children gave.
     */
    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader original, CommandContextBuilder<S> context) {
        S source = context.getSource();
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        ParseResults<S> best = null;
        for (CommandNode<S> child : node.getRelevantNodes(original)) {
            if (!child.canUse(source)) {
                continue;
            }
            CommandContextBuilder<S> ctx = context.copy();
            StringReader reader = new StringReader(original);
            try {
                child.parse(reader, ctx);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw INCORRECT_ARGUMENT.createWithContext(reader);
                }
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            ctx.withNode(child).withCommand(child.getCommand());
            ParseResults<S> result;
            if (reader.canRead(2)) {
                reader.skip();
                result = parseNodes(child, reader, ctx);
            } else {
                result = new ParseResults<>(ctx, reader, Map.of());
            }
            if (!result.getReader().canRead()) {
                return result;
            }
            if (best == null || result.getReader().getCursor() > best.getReader().getCursor()) {
                best = result;
            }
        }
        return best != null ? best : new ParseResults<>(context, original, errors);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    /**
     * Runs the parsed command and returns its result. Input left over throws the argument's own
     * error if one failed there, "Unknown command" if the last node reached has children (none of
     * them matched or could be used) and "Incorrect argument for command" if it has none; a last
     * node without a command throws "Unknown or incomplete command".
     */
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        ImmutableStringReader reader = parse.getReader();
        CommandContextBuilder<S> context = parse.getContext();
        if (reader.canRead()) {
            if (!parse.getExceptions().isEmpty()) {
                throw parse.getExceptions().values().iterator().next();
            }
            List<CommandNode<S>> nodes = context.getNodes();
            CommandNode<S> last = nodes.isEmpty() ? root : nodes.get(nodes.size() - 1);
            if (!last.getChildren().isEmpty()) {
                throw UNKNOWN_COMMAND.createWithContext(reader);
            }
            throw INCORRECT_ARGUMENT.createWithContext(reader);
        }
        Command<S> command = context.getCommand();
        if (command == null) {
            throw UNKNOWN_OR_INCOMPLETE_COMMAND.createWithContext(reader);
        }
        return command.run(context.build(reader.getString()));
    }
}
