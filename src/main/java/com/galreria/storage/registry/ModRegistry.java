/*
 * Declares the deferred registers and entries for the warehouse chest block, its block entity type
 * and the warehouse menu type. Entries can be read through their suppliers only after register()
 * has run. The block entity supplier calls WAREHOUSE_CHEST.get(), and the menu type is built from
 * the extended factory, so the client constructor gets the buffer that WarehouseMenu.open writes.
 */
package com.galreria.storage.registry;

import com.galreria.storage.GalreRiaMod;
import com.galreria.storage.block.WarehouseChestBlock;
import com.galreria.storage.block.entity.WarehouseChestBlockEntity;
import com.galreria.storage.inventory.WarehouseMenu;

import dev.architectury.registry.menu.MenuRegistry;
import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class ModRegistry {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(GalreRiaMod.MOD_ID, Registries.f_256747_);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(GalreRiaMod.MOD_ID, Registries.f_256922_);
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(GalreRiaMod.MOD_ID, Registries.f_256798_);

    public static final RegistrySupplier<Block> WAREHOUSE_CHEST = BLOCKS.register("warehouse_chest",
        () -> new WarehouseChestBlock(BlockBehaviour.Properties.m_284310_().m_60978_(2.5F)));

    public static final RegistrySupplier<BlockEntityType<WarehouseChestBlockEntity>> WAREHOUSE_CHEST_ENTITY = BLOCK_ENTITIES.register("warehouse_chest",
        () -> BlockEntityType.Builder.m_155273_(WarehouseChestBlockEntity::new, WAREHOUSE_CHEST.get()).m_58966_(null));

    public static final RegistrySupplier<MenuType<WarehouseMenu>> WAREHOUSE_MENU = MENUS.register("warehouse",
        () -> MenuRegistry.ofExtended(WarehouseMenu::new));

    // Blocks first: the block entity type is built from the registered block.
    public static void register() {
        BLOCKS.register();
        BLOCK_ENTITIES.register();
        MENUS.register();
    }
}
