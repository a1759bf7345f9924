// Stand-in for Minecraft's Container (host program): numbered item slots.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    int m_6643_();

    ItemStack m_8020_(int slot);

    void m_6836_(int slot, ItemStack stack);

    ItemStack m_7407_(int slot, int amount);

    ItemStack m_8016_(int slot);

    default int m_6893_() {
        return 64;
    }

    default void m_6596_() {
    }
}
