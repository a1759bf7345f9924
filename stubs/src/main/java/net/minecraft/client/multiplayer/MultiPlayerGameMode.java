// Stand-in for Minecraft's MultiPlayerGameMode (host program): sends slot clicks to the server's
// menu, then copies every slot and the carried stack back, as the game's menu sync does.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void m_171799_(int containerId, int slotId, int button, ClickType clickType, Player player) {
        AbstractContainerMenu menu = serverPlayer().f_36096_;
        if (menu != null && menu.f_38840_ == containerId) {
            // The click runs directly on the server's menu, and the client's menu is then
            // overwritten from it; the game first applies the click to the client's menu and sends
            // a packet.
            menu.m_150399_(slotId, button, clickType, serverPlayer());
            menu.m_38946_();
        }
        syncMenu();
    }

    public void syncMenu() {
        AbstractContainerMenu server = serverPlayer().f_36096_;
        AbstractContainerMenu client = minecraft.f_91074_.f_36096_;
        if (server == null || client == null || server.f_38840_ != client.f_38840_) return;
        for (int i = 0; i < server.f_38839_.size(); i++) {
            client.m_38853_(i).m_5852_(server.m_38853_(i).m_7993_().m_41777_());
        }
        client.m_142503_(server.m_142621_().m_41777_());
    }

    private ServerPlayer serverPlayer() {
        return minecraft.m_91092_().m_6846_().m_11259_(minecraft.f_91074_.m_20148_());
    }
}
