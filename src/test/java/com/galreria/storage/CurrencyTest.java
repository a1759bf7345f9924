/*
 * Tests, in a running game, how warehouse stacks turn into currency balances. It covers the API
 * count over unlocked tabs, the client cache and side-tab tooltip that update on open and deposit,
 * and average prices passed from a provider into the item tooltip. The provider is reset after
 * each test so it cannot leak into the next.
 */
package com.galreria.storage;

import static com.galreria.storage.WarehouseCommandsTest.stack;
import static com.galreria.storage.WarehouseMenuTest.dev;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galreria.storage.client.ClientAveragePriceCache;
import com.galreria.storage.client.ClientCurrencyCache;
import com.galreria.storage.config.ModConfig;
import com.galreria.storage.db.DatabaseManager;

import java.util.List;
import java.util.Map;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CurrencyTest extends LauncherTest {

    @AfterEach
    void noProvider() {
        // The provider is a static field, so without this reset one test's prices would reach the
        // others.
        GalreRiaMod.averagePriceProvider = null;
    }

    @Test
    void countCurrencyUsesTheFirstMatchingDenominationOverUnlockedTabs() throws Exception {
        DatabaseManager.saveItems(dev(), 0, List.of(stack("minecraft:emerald", 5), stack("minecraft:iron_ingot", 2), stack("minecraft:dirt", 9)));
        DatabaseManager.saveItems(dev(), 1, List.of(stack("minecraft:emerald", 7)));
        ModConfig.CurrencyGroup group = new ModConfig.CurrencyGroup();
        group.denominations.add(new ModConfig.CurrencyDenomination("minecraft:emerald", 3));
        group.denominations.add(new ModConfig.CurrencyDenomination("minecraft:emerald", 100));
        ModConfig.get().currencyGroups.put("x", group);
        // For group "x", the first emerald denomination wins, giving 5 × 3 = 15; the value of 100
        // is never reached, and the 7 emeralds on tab 1 are not counted while only one tab is
        // unlocked.
        assertEquals(25, GalreRiaMod.getAPI().countCurrency(dev(), "c"));
        assertEquals(15, GalreRiaMod.getAPI().countCurrency(dev(), "x"));
        assertEquals(0, GalreRiaMod.getAPI().countCurrency(dev(), "nope"));
        run("/player_warehouse admin add-tab Dev");
        // The jump from 25 to 32 is the 7 emeralds on tab 1, counted once the second tab is
        // unlocked.
        assertEquals(32, GalreRiaMod.getAPI().countCurrency(dev(), "c"));
    }

    @Test
    void sideTabBalancesFollowDepositsAndCurrencyCommands() throws Exception {
        DatabaseManager.saveItems(dev(), 0, List.of(stack("minecraft:emerald", 4)));
        DatabaseManager.saveItems(dev(), 1, List.of(stack("minecraft:iron_ingot", 2)));
        Main.player.m_150109_().m_6836_(9, stack("minecraft:emerald", 6));
        run("/player_warehouse admin add-tab Dev", "/player_warehouse open");
        // The warehouse figure covers both unlocked tabs, and the inventory figure covers the 6
        // emeralds placed in inventory slot 9.
        assertEquals(List.of(24L, 6L), List.of(ClientCurrencyCache.getBalance("c").warehouse, ClientCurrencyCache.getBalance("c").inventory));
        assertEquals(List.of("§6Currency Group: §lC", "§7Warehouse: 24", "§7Inventory: 6", "§aTotal: 30"),
            new WarehouseScreenTest.Frame(80, 65).tooltip);
        // The 6 emeralds in slot 9 (main inventory, not hotbar) match a stack already in tab 0, so
        // they move over: warehouse 24 + 6 = 30, inventory 0.
        run(WarehouseMenuTest.DEPOSIT);
        assertEquals(List.of(30L, 0L), List.of(ClientCurrencyCache.getBalance("c").warehouse, ClientCurrencyCache.getBalance("c").inventory));

        run("close", "give minecraft:dirt 1", "hold 0", "/player_warehouse admin currency add dirt 2", "/player_warehouse open");
        // Dirt is only held, never stored, so its warehouse balance is 0.
        assertEquals(0, ClientCurrencyCache.getBalance("dirt").warehouse);
        run("close", "/player_warehouse admin currency remove", "/player_warehouse open");
        // Removing the group drops it from the client cache entirely, so the lookup gives null
        // rather than a zero balance.
        assertNull(ClientCurrencyCache.getBalance("dirt"));
    }

    @Test
    void averagePricesFromTheProviderReachTheItemTooltip() throws Exception {
        GalreRiaMod.averagePriceProvider = () -> Map.of("minecraft:dirt", Map.of("c", 2.5));
        DatabaseManager.saveItems(dev(), 0, List.of(stack("minecraft:dirt", 10)));
        run("/player_warehouse open");
        assertEquals(2.5, ClientAveragePriceCache.getAveragePrice("minecraft:dirt", "c"));
        // Per Stack uses the hovered stack's count of 10: 2.5 × 10 = 25.0.
        assertTrue(new WarehouseScreenTest.Frame(145, 60).tooltip.containsAll(List.of("§6§lMarket Average Prices:", "§e C:",
            "§7  Per Item: §a2.5", "§7  Per Stack (10): §a25.0")));
    }
}
