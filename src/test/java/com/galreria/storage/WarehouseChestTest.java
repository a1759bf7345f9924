/*
 * Tests the warehouse chest in a running game: its single hologram stand, opening on use, refusal
 * while the database is closed, and the facing chosen at placement.
 */
package com.galreria.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galreria.storage.block.WarehouseChestBlock;
import com.galreria.storage.db.DatabaseManager;
import com.galreria.storage.inventory.WarehouseMenu;
import com.galreria.storage.registry.ModRegistry;

import net.minecraft.client.main.Main;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;

import org.junit.jupiter.api.Test;

class WarehouseChestTest extends LauncherTest {

    @Test
    void hologramStandsOnceAboveTheChestAcrossARestartAndGoesWithIt() throws Exception {
        run("tp 10 64 -3 east", "/player_warehouse admin create-warehouse-chest", "tick");
        String stand = run("entities").trim();
        // A chest at 10 64 -3 gives a stand centred at x 10.50 and z -2.50, just above the block.
        assertTrue(stand.matches("minecraft:armor_stand \\S+ 'Warehouse' at 10\\.50 64\\.90 -2\\.50 name-visible no-gravity invisible alive small marker"), stand);
        // Another 40 ticks must print the same single stand, so ticking the hologram does not pile
        // up stands.
        assertEquals(stand, run("tick 40", "entities").trim());
        restart();
        assertEquals(stand, run("tick 5", "entities").trim());
        // After the restart, the menu opened by use must target the user's own UUID.
        assertTrue(run("use 10 64 -3").contains("CONSUME"));
        assertInstanceOf(WarehouseMenu.class, Main.player.f_36096_);
        assertEquals(Main.player.m_20148_(), ((WarehouseMenu) Main.player.f_36096_).targetUuid);
        // Breaking the chest must remove the stand, so no entities are left.
        assertEquals("", run("close", "break 10 64 -3", "entities"));
    }

    @Test
    void rightClickWithoutTheDatabaseIsRefused() throws Exception {
        run("/player_warehouse admin create-warehouse-chest");
        DatabaseManager.close();
        assertTrue(run("use 0 64 0").contains("Warehouse database is not ready yet. Try again in a moment."));
        assertNull(Main.player.f_36096_);
    }

    @Test
    void placementFacesThePlayer() {
        WarehouseChestBlock block = (WarehouseChestBlock) ModRegistry.WAREHOUSE_CHEST.get();
        // A context facing east yields WEST, the opposite direction.
        assertEquals(Direction.WEST, block.m_5573_(new BlockPlaceContext(Direction.EAST)).m_61143_(WarehouseChestBlock.FACING));
    }
}
