// Stand-in for Minecraft's client (host program): its player, level, screen (560 x 320 GUI
// units), game mode, font and integrated server.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;

public class Minecraft {
    public static final int GUI_WIDTH = 560;
    public static final int GUI_HEIGHT = 320;
    private static Minecraft instance;

    public LocalPlayer f_91074_;
    public final ClientLevel f_91073_ = new ClientLevel();
    public Screen f_91080_;
    public final MultiPlayerGameMode f_91072_ = new MultiPlayerGameMode(this);
    public final Font f_91062_ = new Font();
    public MinecraftServer integratedServer;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public MinecraftServer m_91092_() {
        return integratedServer;
    }

    public void m_91152_(Screen screen) {
        this.f_91080_ = screen;
        // The old screen is not removed, and null just clears it, where the game may open a title
        // or death screen.
        if (screen != null) screen.m_6575_(this, GUI_WIDTH, GUI_HEIGHT);
    }
}
