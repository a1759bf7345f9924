// Stand-in for Brigadier's LiteralCommandNode (command library).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    /**
     * Brigadier's also takes modifier and forks.
     */
    public LiteralCommandNode(String name, Command<S> command, Predicate<S> requirement, CommandNode<S> redirect) {
        super(name, command, requirement, redirect);
    }
}
