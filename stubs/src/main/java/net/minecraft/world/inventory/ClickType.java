// Stand-in for Minecraft's ClickType (host program).
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP, QUICK_MOVE
}
