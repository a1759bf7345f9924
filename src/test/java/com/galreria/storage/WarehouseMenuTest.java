/*
 * Uses the warehouse menu as a player does, mostly by clicking screen positions through
 * LauncherTest's run, then reads the open WarehouseMenu's slots, the player's inventory and
 * DatabaseManager. The constants and helpers turn slot and button positions into click lines, and
 * WarehouseScreenTest reuses them. Some tests set ModConfig fields in memory before the menu
 * opens, and the menu then follows the new limits.
 */
package com.galreria.storage;

import static com.galreria.storage.WarehouseCommandsTest.stack;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galreria.storage.config.ModConfig;
import com.galreria.storage.db.DatabaseManager;
import com.galreria.storage.inventory.WarehouseMenu;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.main.Main;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/**
 * The warehouse through the screen as a player uses it (GUI 560 x 320, default 9 x 6 grid with the
 * crafting panel, so the panel's corner is at 133, 39).
 */
class WarehouseMenuTest extends LauncherTest {
    /**
     * Tab buttons on the strip at y 28 sit 42 pixels apart, so a third tab would be at 244.
     */
    static final String TAB_1 = "click 160 28";
    static final String TAB_2 = "click 202 28";
    /**
     * The sort, deposit, restock and auto-sort buttons share one row at y 170, 16 to 18 pixels
     * apart.
     */
    static final String SORT = "click 215 170";
    static final String DEPOSIT = "click 231 170";
    static final String RESTOCK = "click 247 170";
    static final String AUTO_SORT = "click 265 170";

    /**
     * Column is index % 9 and row is index / 9, each 18 pixels wide; slot 49 gives column 4 and
     * row 5, so click 214 148.
     */
    static String slot(int index) {
        return "click " + (142 + 18 * (index % 9)) + " " + (58 + 18 * (index / 9));
    }

    /**
     * Hotbar columns use the grid's x steps, on one row at y 258.
     */
    static String hotbar(int column) {
        return "click " + (142 + 18 * column) + " 258";
    }

    /**
     * A plain cast, so it only works while a WarehouseMenu is open.
     */
    static WarehouseMenu menu() {
        return (WarehouseMenu) Main.player.f_36096_;
    }

    /**
     * Menu slot numbers start with the 54 slots of the warehouse grid; toString gives the count
     * and id, so an empty slot reads 0 minecraft:air.
     */
    static String item(int slot) {
        return menu().m_38853_(slot).m_7993_().toString();
    }

    /**
     * The current player's UUID, which is Dev's unless another player joined last.
     */
    static UUID dev() {
        return Main.player.m_20148_();
    }

    @Test
    void itemsStayAcrossTabChangeCloseAndRestart() throws Exception {
        // hotbar(0) picks up the dirt and slot(0) puts it down; the emeralds then go into slot 4
        // of the second tab before the view switches back.
        run("give minecraft:dirt 10", "give minecraft:emerald 5", "/player_warehouse admin add-tab Dev", "/player_warehouse open",
            hotbar(0), slot(0), TAB_2, hotbar(1), slot(4), TAB_1);
        assertEquals("10 minecraft:dirt", item(0));
        // Slot 4 of tab 1 is empty, so the emeralds went only into tab 2.
        assertEquals("0 minecraft:air", item(4));
        run("close");
        // After the restart, the contents can only come from what was saved.
        restart();
        run("/player_warehouse open");
        assertEquals("10 minecraft:dirt", item(0));
        run(TAB_2);
        // Tab indexes start at 0, so TAB_2 is index 1.
        assertEquals(1, menu().activeTab);
        assertEquals("5 minecraft:emerald", item(4));
        // The dirt left the hotbar, so it was moved rather than copied.
        assertTrue(Main.player.m_150109_().m_8020_(0).m_41619_());
    }

    @Test
    void tabChangeAndRenameOnlyForUnlockedTabs() throws Exception {
        run("/player_warehouse open");
        // Dev has only tab 0 unlocked, so the server-side calls for tab 1 are ignored; the blank
        // name for tab 0 is ignored as well.
        menu().changeTabOnServer(1);
        menu().renameTabOnServer(1, "Ores");
        menu().renameTabOnServer(0, "   ");
        assertEquals(0, menu().activeTab);
        assertNull(DatabaseManager.getTabName(dev(), 0));
        assertNull(DatabaseManager.getTabName(dev(), 1));
        // A valid rename reaches both the database and the menu's tabNames.
        menu().renameTabOnServer(0, "Ores");
        assertEquals("Ores", DatabaseManager.getTabName(dev(), 0));
        assertEquals("Ores", menu().tabNames[0]);
    }

    @Test
    void sortMergesOrdersByModeAndLeavesLockedSlots() throws Exception {
        // Slot 2 is left empty, and slot 5, holding the oak logs, is locked next.
        DatabaseManager.saveItems(dev(), 0, List.of(stack("minecraft:stick", 5), stack("minecraft:dirt", 60), ItemStack.f_41583_,
            stack("minecraft:dirt", 10), stack("minecraft:cobblestone", 30), stack("minecraft:oak_log", 2)));
        DatabaseManager.lockSlot(dev(), 0, 5, "Auction");
        // Each press of the S button moves on to the next mode: name, then count.
        run("/player_warehouse open", SORT);
        // Name mode merges the 60 and 10 dirt into 64 and 6 and orders cobblestone, dirt, stick;
        // slot 4 stays empty, and the logs stay in locked slot 5 although by name they would come
        // between dirt and stick.
        assertEquals(List.of("30 minecraft:cobblestone", "64 minecraft:dirt", "6 minecraft:dirt", "5 minecraft:stick", "0 minecraft:air",
            "2 minecraft:oak_log"), List.of(item(0), item(1), item(2), item(3), item(4), item(5)));
        run(SORT);
        // Count mode puts the largest counts first: 64, 30, 6, 5.
        assertEquals(List.of("64 minecraft:dirt", "30 minecraft:cobblestone", "6 minecraft:dirt", "5 minecraft:stick"),
            List.of(item(0), item(1), item(2), item(3)));
        // Each sort is saved, so the database also has the 6 dirt in slot 2.
        assertEquals(6, DatabaseManager.getItemInSlot(dev(), 0, 2).m_41613_());
    }

    @Test
    void depositFillsMatchingStacksAndRestockTopsUp() throws Exception {
        DatabaseManager.saveItems(dev(), 0, List.of(stack("minecraft:dirt", 10)));
        // Inventory slot 0 is in the hotbar; slots 9 and 10 are in the main inventory.
        Main.player.m_150109_().m_6836_(0, stack("minecraft:dirt", 5));
        Main.player.m_150109_().m_6836_(9, stack("minecraft:dirt", 60));
        Main.player.m_150109_().m_6836_(10, stack("minecraft:stick", 3));
        run("/player_warehouse open", DEPOSIT);
        // Deposit adds the 60 main-inventory dirt to the stored 10: 54 fill it to 64 and 6 start
        // slot 1. The hotbar's 5 dirt stay, and so do the sticks, since the warehouse holds no
        // sticks.
        assertEquals(List.of("64 minecraft:dirt", "6 minecraft:dirt"), List.of(item(0), item(1)));
        assertEquals("5 minecraft:dirt", Main.player.m_150109_().m_8020_(0).toString());
        assertTrue(Main.player.m_150109_().m_8020_(9).m_41619_());
        assertEquals("3 minecraft:stick", Main.player.m_150109_().m_8020_(10).toString());
        // Restock tops hotbar slot 0 up from 5 to 64 with 59 from the first stack, leaving 64 - 59
        // = 5 there, while slot 1 keeps its 6.
        run(RESTOCK);
        assertEquals("64 minecraft:dirt", Main.player.m_150109_().m_8020_(0).toString());
        assertEquals(List.of("5 minecraft:dirt", "6 minecraft:dirt"), List.of(item(0), item(1)));
        assertEquals(5, DatabaseManager.getItemInSlot(dev(), 0, 0).m_41613_());
    }

    @Test
    void autoSortSortsAtOnceAndAfterADeposit() throws Exception {
        // Slot 0 starts empty, so the first sort has something to move.
        DatabaseManager.saveItems(dev(), 0, List.of(ItemStack.f_41583_, stack("minecraft:stick", 5), stack("minecraft:dirt", 63)));
        Main.player.m_150109_().m_6836_(9, stack("minecraft:dirt", 10));
        // The first press sets the stored flag and sorts at once, putting the 63 dirt before the 5
        // sticks.
        run("/player_warehouse open", AUTO_SORT);
        assertTrue(DatabaseManager.getAutoSort(dev()));
        assertEquals(List.of("63 minecraft:dirt", "5 minecraft:stick"), List.of(item(0), item(1)));
        // The 10 dirt fill the 63 up to 64 and start a stack of 9, and auto-sort places it ahead
        // of the sticks.
        run(DEPOSIT);
        assertEquals(List.of("64 minecraft:dirt", "9 minecraft:dirt", "5 minecraft:stick"), List.of(item(0), item(1), item(2)));
        // A second press turns the flag off.
        run(AUTO_SORT);
        assertFalse(DatabaseManager.getAutoSort(dev()));
    }

    @Test
    void craftingGridMakesItsRecipeAndTrashDestroys() throws Exception {
        // The trash slot is switched on in the config before the menu opens.
        ModConfig.get().enableTrashSlot = true;
        // After the 54 warehouse slots and the 36 player inventory slots comes the crafting
        // result.
        int result = 54 + 36;
        // The two logs go into the grid cell at 312, 58, which is menu slot result + 1.
        run("give minecraft:oak_log 2", "give minecraft:dirt 3", "/player_warehouse open", hotbar(0), "click 312 58");
        assertEquals("4 minecraft:oak_planks", item(result));
        // Taking the result puts the 4 planks on the cursor and uses up one log.
        run("click 396 76");
        assertEquals("4 minecraft:oak_planks", Main.player.f_36096_.m_142621_().toString());
        assertEquals("1 minecraft:oak_log", item(result + 1));
        // Clicking the trash at 396, 102 first with the planks, then with the 3 dirt, destroys
        // each stack and leaves the cursor empty.
        run("click 396 102", hotbar(1), "click 396 102");
        assertTrue(Main.player.f_36096_.m_142621_().m_41619_());
        // The slot at result + 10 is still empty after both clicks.
        assertTrue(menu().m_38853_(result + 10).m_7993_().m_41619_());
        // Closing returns the log left in the grid to the hotbar, while the dirt is gone for good.
        run("close");
        assertEquals("1 minecraft:oak_log", Main.player.m_150109_().m_8020_(0).toString());
        assertTrue(Main.player.m_150109_().m_8020_(1).m_41619_());
    }

    @Test
    void lockedSlotRefusesMovesAndSlotsHoldTheConfiguredLimit() throws Exception {
        // Slots take up to 128 items in this test.
        ModConfig.get().maxSlotStackSize = 128;
        // Slots 0 and 1 are locked next, and slot 2 holds 100.
        DatabaseManager.saveItems(dev(), 0, List.of(stack("minecraft:dirt", 10), ItemStack.f_41583_, stack("minecraft:dirt", 100)));
        DatabaseManager.lockSlot(dev(), 0, 0, "Auction");
        DatabaseManager.lockSlot(dev(), 0, 1, "Auction");
        // Clicking locked slot 0 picks nothing up.
        run("give minecraft:dirt 64", "/player_warehouse open", slot(0));
        assertTrue(Main.player.f_36096_.m_142621_().m_41619_());
        // Placing into locked, empty slot 1 is refused, so the 64 dirt stay on the cursor.
        run(hotbar(0), slot(1));
        assertEquals("64 minecraft:dirt", Main.player.f_36096_.m_142621_().toString());
        // The dirt goes back to the hotbar and is shift-clicked in: both locked slots are skipped,
        // slot 2 takes 28 to reach 128, and the other 36 start slot 3.
        run(hotbar(0), hotbar(0) + " 0 shift");
        assertEquals(List.of("10 minecraft:dirt", "0 minecraft:air", "128 minecraft:dirt", "36 minecraft:dirt"),
            List.of(item(0), item(1), item(2), item(3)));
    }

    @Test
    void aSlotOverAByteKeepsItsWholeCountWhenWrittenBack() throws Exception {
        // 200 is more than a signed byte holds (127), and the 256 limit lets one slot hold all of
        // it.
        ModConfig.get().maxSlotStackSize = 256;
        // The 200 dirt fill four hotbar stacks, and each shift-click adds to slot 0 until it holds
        // all 200.
        run("give minecraft:dirt 200", "/player_warehouse open", hotbar(0) + " 0 shift", hotbar(1) + " 0 shift",
            hotbar(2) + " 0 shift", hotbar(3) + " 0 shift", "close", "/player_warehouse open");
        assertEquals("200 minecraft:dirt", item(0));
        // The count has to survive closing and reopening, a restart, and a backup followed by an
        // import.
        run("close");
        restart();
        run("/player_warehouse open");
        assertEquals("200 minecraft:dirt", item(0));
        run("close", "/player_warehouse admin backup-player Dev");
        DatabaseManager.saveItems(dev(), 0, List.of());
        run("/player_warehouse admin import-player Dev \"" + latestBackup("Dev") + "\"", "/player_warehouse open");
        assertEquals("200 minecraft:dirt", item(0));
    }

    @Test
    void adminCheckPlayerShowsAndEditsTheTargetsWarehouse() throws Exception {
        // Alex stores 7 dirt in slot 0; Dev then joins and is the player from here on.
        run("join Alex", "give minecraft:dirt 7", "/player_warehouse open", hotbar(0), slot(0), "close", "join Dev");
        UUID alex = Main.server.m_6846_().m_11255_("Alex").m_20148_();
        // check-player opens Alex's warehouse for Dev, so targetUuid is Alex's UUID.
        assertTrue(run("/player_warehouse admin check-player Alex").contains("Opening warehouse of Alex"));
        assertEquals(alex, menu().targetUuid);
        assertEquals("7 minecraft:dirt", item(0));
        // Dev takes the dirt into the hotbar, and the change goes straight to Alex's stored slot.
        run(slot(0), hotbar(0));
        assertTrue(DatabaseManager.getItemInSlot(alex, 0, 0).m_41619_());
        run("close");
        // The dirt ends up in Dev's own inventory.
        assertEquals("7 minecraft:dirt", Main.player.m_150109_().m_8020_(0).toString());
        assertTrue(DatabaseManager.getAuditLogs(1, 10).get(0).contains("Admin Dev -> Player Alex: Checked/Edited Warehouse"));
    }
}
