// Stand-in for Brigadier's LiteralArgumentBuilder (command library).
package com.mojang.brigadier.builder;

import com.mojang.brigadier.tree.LiteralCommandNode;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String name;

    private LiteralArgumentBuilder(String name) {
        this.name = name;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    @Override
    public LiteralCommandNode<S> build() {
        // Unlike Brigadier, the node gets no redirect modifier or fork flag.
        return withChildren(new LiteralCommandNode<>(name, command, requirement, redirect));
    }
}
