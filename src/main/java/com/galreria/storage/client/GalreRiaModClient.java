/*
 * Client-only setup: registers the client packet handlers at once and, during client setup, binds
 * WarehouseScreen to the warehouse menu type.
 */
package com.galreria.storage.client;

import com.galreria.storage.network.ModPackets;
import com.galreria.storage.registry.ModRegistry;

import dev.architectury.event.events.client.ClientLifecycleEvent;
import dev.architectury.registry.menu.MenuRegistry;

public class GalreRiaModClient {
    public static void init() {
        ModPackets.registerClient();
        ClientLifecycleEvent.CLIENT_SETUP.register(client -> MenuRegistry.registerScreenFactory(ModRegistry.WAREHOUSE_MENU.get(), WarehouseScreen::new));
    }
}
