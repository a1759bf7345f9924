/*
 * Loads the config, then registers blocks, block entities, menus and packets, and hooks up the
 * warehouse commands. It ties the warehouse database to the server's lifecycle: the database opens
 * once the server has started and closes while it stops. It also holds the single WarehouseAPI
 * instance and the averagePriceProvider hook that other mods fill in.
 */
package com.galreria.storage;

import com.galreria.storage.api.WarehouseAPI;
import com.galreria.storage.command.WarehouseCommands;
import com.galreria.storage.config.ModConfig;
import com.galreria.storage.db.DatabaseManager;
import com.galreria.storage.network.ModPackets;
import com.galreria.storage.registry.ModRegistry;

import dev.architectury.event.events.common.CommandRegistrationEvent;
import dev.architectury.event.events.common.LifecycleEvent;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.world.level.storage.LevelResource;

public class GalreRiaMod {
    public static final String MOD_ID = "rpgwarehouse";

    private static final WarehouseAPI API = new WarehouseAPI();

    // itemId -> (currencyGroup -> avgPricePerItem); set by other mods, null until then.
    public static Supplier<Map<String, Map<String, Double>>> averagePriceProvider;

    public static void init() {
        ModConfig.load();
        ModRegistry.register();
        ModPackets.register();
        CommandRegistrationEvent.EVENT.register((dispatcher, registry, selection) -> WarehouseCommands.register(dispatcher));
        // Until the server has started, the database is not opened, which is why the chest checks
        // isReady() before opening a menu.
        LifecycleEvent.SERVER_STARTED.register(server -> DatabaseManager.init(server.m_129843_(LevelResource.f_78182_)));
        LifecycleEvent.SERVER_STOPPING.register(server -> DatabaseManager.close());
    }

    public static WarehouseAPI getAPI() {
        return API;
    }
}
