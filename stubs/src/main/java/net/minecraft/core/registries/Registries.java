// Stand-in for Minecraft's Registries (host program): the keys of the game's registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class Registries {
    /**
     * These keys carry no registry name here, unlike Minecraft, where each key names its registry.
     */
    public static final ResourceKey<Registry<Item>> f_256913_ = new ResourceKey<>();
    public static final ResourceKey<Registry<Block>> f_256747_ = new ResourceKey<>();
    public static final ResourceKey<Registry<BlockEntityType<?>>> f_256922_ = new ResourceKey<>();
    public static final ResourceKey<Registry<MenuType<?>>> f_256798_ = new ResourceKey<>();
}
