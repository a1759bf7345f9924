// Stand-in for Minecraft's LocalPlayer (host program): the client's player.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    /** Closes the screen and tells the server, which closes its menu. */
    @Override
    public void m_6915_() {
        Minecraft client = Minecraft.m_91087_();
        client.m_91092_().m_6846_().m_11259_(m_20148_()).m_9230_();
        f_36096_ = null;
        client.m_91152_(null);
    }
}
