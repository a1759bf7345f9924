// Stand-in for Minecraft's CommandSourceStack (host program): who runs a command, with its op
// level; replies go to its CommandSource, failures marked.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final CommandSource source;
    private final int permissionLevel;
    private final MinecraftServer server;
    private final Entity entity;

    public CommandSourceStack(CommandSource source, int permissionLevel, MinecraftServer server, Entity entity) {
        this.source = source;
        this.permissionLevel = permissionLevel;
        this.server = server;
        this.entity = entity;
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    public MinecraftServer m_81377_() {
        return server;
    }

    public Entity m_81373_() {
        return entity;
    }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        // The broadcastToAdmins flag is ignored here, while the game also sends the message to
        // operators when it is set.
        source.m_213846_(message.get());
    }

    public void m_81352_(Component message) {
        // A failure is marked with a "[failure] " prefix, while the game shows it as red text.
        source.m_213846_(Component.m_237113_("[failure] " + message.getString()));
    }
}
