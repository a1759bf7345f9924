// Stand-in for Minecraft's GameProfileArgument (host program): a player name, resolved against
// online players and those that have joined before.
package net.minecraft.commands.arguments;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Collection;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class GameProfileArgument implements ArgumentType<GameProfileArgument.Result> {
    public static GameProfileArgument m_94584_() {
        return new GameProfileArgument();
    }

    public static Collection<GameProfile> m_94590_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, Result.class).m_6474_(context.getSource());
    }

    @Override
    public Result parse(StringReader reader) throws CommandSyntaxException {
        // Only a bare player name is read, while the game's argument also accepts entity selectors
        // such as @a.
        String name = reader.readUnquotedString();
        if (name.isEmpty()) throw new CommandSyntaxException("Expected a player name");
        return source -> {
            ServerPlayer online = source.m_81377_().m_6846_().m_11255_(name);
            if (online != null) return List.of(online.m_36316_());
            return List.of(source.m_81377_().m_129927_().m_10996_(name)
                .orElseThrow(() -> new CommandSyntaxException("That player does not exist")));
        };
    }

    @FunctionalInterface
    public interface Result {
        Collection<GameProfile> m_6474_(CommandSourceStack source) throws CommandSyntaxException;
    }
}
