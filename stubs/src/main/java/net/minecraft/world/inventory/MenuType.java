// Stand-in for Minecraft's MenuType (host program): builds the client's menu from the open buffer.
package net.minecraft.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;

public class MenuType<T extends AbstractContainerMenu> {
    public final Factory<T> factory;

    public MenuType(Factory<T> factory) {
        this.factory = factory;
    }

    public interface Factory<T> {
        T create(int containerId, Inventory inventory, FriendlyByteBuf buf);
    }
}
