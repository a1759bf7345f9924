// Stand-in for Brigadier's CommandDispatcher (command library): a small working dispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = parse(root, new StringReader(input), source, arguments);
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    private CommandNode<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        if (!reader.canRead()) {
            if (node.getCommand() == null) {
                throw new CommandSyntaxException("Unknown or incomplete command");
            }
            return node;
        }
        if (node != root && reader.read() != ' ') {
            throw new CommandSyntaxException("Incorrect argument for command");
        }
        // Unlike Brigadier, which starts a child context for a redirect, this stub just parses on
        // among the target's children into the same argument map.
        CommandNode<S> parent = node.getRedirect() != null ? node.getRedirect() : node;
        List<CommandNode<S>> children = parent.getChildren().stream().filter(child -> child.canUse(source))
            .sorted(Comparator.comparing(child -> !(child instanceof LiteralCommandNode))).toList();
        int start = reader.getCursor();
        String word = reader.getRemaining().split(" ", 2)[0];
        CommandSyntaxException error = null;
        // The first child that parses to the end wins, with literals tried first; Brigadier
        // instead parses all relevant children and ranks the results.
        for (CommandNode<S> child : children) {
            reader.setCursor(start);
            Map<String, Object> attempt = new HashMap<>(arguments);
            try {
                if (child instanceof ArgumentCommandNode<S, ?> argument) {
                    attempt.put(child.getName(), argument.getType().parse(reader));
                } else if (word.equals(child.getName())) {
                    reader.setCursor(start + word.length());
                } else {
                    continue;
                }
                CommandNode<S> result = parse(child, reader, source, attempt);
                arguments.putAll(attempt);
                return result;
            } catch (CommandSyntaxException e) {
                error = error == null ? e : error;
            }
        }
        String message = node == root ? "Unknown or incomplete command" : "Incorrect argument for command";
        throw error != null ? error : new CommandSyntaxException(message);
    }
}
