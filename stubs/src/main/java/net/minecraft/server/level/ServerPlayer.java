// Stand-in for Minecraft's ServerPlayer (host program): a joined player, with its op level.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player implements CommandSource {
    public final MinecraftServer f_8924_;
    public int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.f_8924_ = server;
    }

    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(this, permissionLevel, f_8924_, this);
    }

    @Override
    public void m_213846_(Component message) {
        // Printed to standard output instead of sent to the client.
        System.out.println("[chat " + m_6302_() + "] " + message.getString());
    }

    /** Closes the menu here and the screen on this player's client. */
    @Override
    public void m_6915_() {
        Minecraft client = Minecraft.m_91087_();
        if (client != null && client.f_91074_ != null && client.f_91074_.m_20148_().equals(m_20148_())) {
            client.f_91074_.f_36096_ = null;
            client.m_91152_(null);
        }
        m_9230_();
    }

    public void m_9230_() {
        if (f_36096_ != null) f_36096_.m_6877_(this);
        // Minecraft returns to the inventory menu here; this stub leaves none open.
        f_36096_ = null;
    }
}
