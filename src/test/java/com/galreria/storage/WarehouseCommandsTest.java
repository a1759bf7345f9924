/*
 * Drives the warehouse commands end to end through LauncherTest's run, which sends each line to
 * the launched game and returns its output, then checks the replies and the state behind them in
 * DatabaseManager and ModConfig. A line starting with a slash is a command from the current
 * player, which is the one who joined last, or Dev when nobody has joined. A line starting with
 * console is sent from the server instead, which the audit log records as Admin Server.
 */
package com.galreria.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galreria.storage.config.ModConfig;
import com.galreria.storage.db.DatabaseManager;
import com.galreria.storage.inventory.WarehouseMenu;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class WarehouseCommandsTest extends LauncherTest {

    /**
     * Reads the UUID from the GameProfile the server holds for that name; orElseThrow fails the
     * test for a name it has no profile for.
     */
    private static UUID uuid(String name) {
        return Main.server.m_129927_().m_10996_(name).orElseThrow().getId();
    }

    @Test
    void openNeedsAPlayerAndAdminNeedsOpLevelTwo() throws Exception {
        // A console source has no player, so open is refused with the player-only message.
        assertTrue(run("console player_warehouse open").contains("[failure] Only players can execute this command."));
        // Opening through rpg_warehouse also gives a WarehouseMenu, aimed at the caller Alex.
        run("join Alex 0", "/rpg_warehouse open");
        assertInstanceOf(WarehouseMenu.class, Main.player.f_36096_);
        assertEquals("Alex", ((WarehouseMenu) Main.player.f_36096_).targetName);
        // Alex, joined with 0, fails the admin node's requirement, so the stub dispatcher drops
        // that child and, as player_warehouse is not the root, reports Incorrect argument for
        // command.
        assertTrue(run("close", "/player_warehouse admin tab-count Dev").contains("[failure] Incorrect argument for command"));
        // Still run as Alex, so this fails whatever the target name.
        assertTrue(run("/player_warehouse admin tab-count Nobody").contains("[failure]"));
    }

    @Test
    void tabCountAddAndRemoveKeepBetweenOneAndMaxTabs() throws Exception {
        // Alex joins first and Dev last, so the slash commands below run as Dev against Alex's
        // warehouse.
        run("join Alex 0", "join Dev");
        // A new warehouse starts at one tab, and remove-tab will not go below that.
        assertTrue(run("/player_warehouse admin remove-tab Alex").contains("Player Alex only has 1 tab unlocked (cannot remove further)."));
        // Nine adds take Alex from 1 to 10, and each reply gives the new total i.
        for (int i = 2; i <= 10; i++) {
            assertTrue(run("/player_warehouse admin add-tab Alex").contains("Added 1 tab to Alex's warehouse (Total: " + i + ")."));
        }
        // An eleventh add is refused at the cap of 10.
        assertTrue(run("/player_warehouse admin add-tab Alex").contains("already has maximum tabs unlocked (10)."));
        // Sent from the console, so the audit entry checked below names Server as the admin.
        assertTrue(run("console player_warehouse admin remove-tab Alex").contains("Removed 1 tab from Alex's warehouse (Total: 9)."));
        assertTrue(run("/player_warehouse admin tab-count Alex").contains("Player Alex has 9 tabs unlocked."));
        // The total in the reply matches what DatabaseManager stores for Alex's UUID.
        assertEquals(9, DatabaseManager.getUnlockedTabs(uuid("Alex")));
        // Here the unknown name passes parsing and fails inside the command, so the reply is An
        // error occurred.
        assertTrue(run("console player_warehouse admin tab-count Nobody").contains("[failure] An error occurred: That player does not exist"));
        // The removal is written to the audit log with the admin, the player and the new total.
        assertTrue(DatabaseManager.getAuditLogs(1, 10).stream().anyMatch(line -> line.contains("Admin Server -> Player Alex: Removed 1 tab (New total: 9)")));
    }

    @Test
    void auditLogPagesTenLinesNewestFirst() throws Exception {
        // Twelve queries make twelve audit entries, more than one page of ten.
        for (int i = 0; i < 12; i++) {
            run("/player_warehouse admin tab-count Dev");
        }
        // Page 1's eleven chat lines are its heading plus ten entries.
        assertEquals(11, run("/player_warehouse admin audit-log").lines().filter(l -> l.startsWith("[chat Dev]")).count());
        // The two remaining entries spill onto page 2.
        String page2 = run("/player_warehouse admin audit-log 2");
        assertEquals(2, page2.lines().filter(l -> l.contains("Queried tab count")).count());
        assertTrue(page2.contains("=== Audit Log Page 2 ==="));
        // Past the last page, the command answers with a notice rather than an empty list.
        assertTrue(run("/player_warehouse admin audit-log 3").contains("No audit logs found on page 3."));
        // Page 0 is refused by the integer argument's minimum of 1, with the stub
        // IntegerArgumentType's message.
        assertTrue(run("/player_warehouse admin audit-log 0").contains("[failure] Integer must not be less than 1, found 0"));
    }

    @Test
    void createWarehouseChestPlacesItFacingTheAdminsWay() throws Exception {
        // Placing a chest needs a player's position, so the console is refused.
        assertTrue(run("console player_warehouse admin create-warehouse-chest").contains("[failure] Only players can execute this command."));
        // tp puts Dev at 10, 64, -3 facing east, and the chest goes on that block with the admin's
        // facing.
        String out = run("tp 10 64 -3 east", "/player_warehouse admin create-warehouse-chest");
        assertTrue(out.contains("Warehouse Chest created at 10, 64, -3 facing EAST"));
        // The facing is checked on the placed block itself, not only in the reply.
        assertEquals(Direction.EAST, Main.server.m_129783_().m_8055_(new BlockPos(10, 64, -3)).m_61143_(com.galreria.storage.block.WarehouseChestBlock.FACING));
        // get(0) is the newest entry, and a chest has no target player, so it is logged as N/A.
        assertTrue(DatabaseManager.getAuditLogs(1, 10).get(0).contains("Admin Dev -> Player N/A: Created Warehouse Chest at 10, 64, -3"));
    }

    @Test
    void backupAndImportRestoreTabsNamesAndItems() throws Exception {
        // Dev gets a second tab, so tab index 1 exists to be named and filled.
        run("join Alex", "join Dev", "/player_warehouse admin add-tab Dev");
        UUID dev = uuid("Dev");
        DatabaseManager.setTabName(dev, 1, "Ores");
        // The diamonds are third in the list, so they are read back from slot 2 below.
        DatabaseManager.saveItems(dev, 1, List.of(ItemStack.f_41583_, new ItemStack(net.minecraft.world.item.Items.f_41852_), stack("minecraft:diamond", 3)));
        // latestBackup, from LauncherTest, gives the name of the backup just written, for the
        // imports below.
        assertTrue(run("/player_warehouse admin backup-player Dev").contains("Backup for player Dev created successfully"));
        // folder is only read at the end, to find the complete backup.
        File folder = new File("Player Warehouse Backups");
        String backup = latestBackup("Dev");

        // These three steps change every part of the backed-up state: the tab count, the items and
        // the tab name.
        run("/player_warehouse admin remove-tab Dev");
        DatabaseManager.saveItems(dev, 1, List.of());
        DatabaseManager.setTabName(dev, 1, "Junk");
        // Quoting lets the name hold characters outside the stub reader's unquoted set of letters,
        // digits and _-.+.
        assertTrue(run("/player_warehouse admin import-player Dev \"" + backup + "\"").contains("Player Dev's warehouse data was successfully restored from backup."));
        // Import restores all three: 2 tabs, the name Ores and the 3 diamonds in slot 2.
        assertEquals(2, DatabaseManager.getUnlockedTabs(dev));
        assertEquals("Ores", DatabaseManager.getTabName(dev, 1));
        assertEquals(3, DatabaseManager.getItemInSlot(dev, 1, 2).m_41613_());

        // The backup carries Dev's UUID, so a plain import into Alex is refused and Alex keeps 1
        // tab.
        assertTrue(run("/player_warehouse admin import-player Alex \"" + backup + "\"").contains("[failure] UUID Mismatch"));
        assertEquals(1, DatabaseManager.getUnlockedTabs(uuid("Alex")));
        // force-import skips the UUID check and copies Dev's items into Alex's warehouse.
        assertTrue(run("/player_warehouse admin force-import-player Alex \"" + backup + "\"").contains("successfully restored"));
        assertEquals(3, DatabaseManager.getItemInSlot(uuid("Alex"), 1, 2).m_41613_());
        // A name that reaches outside the backup folder is rejected.
        assertTrue(run("/player_warehouse admin import-player Alex \"../" + backup + "\"").contains("invalid backup file name."));
        // A well-formed name with no such file gives its own error.
        assertTrue(run("/player_warehouse admin import-player Alex missing.json").contains("Failed to import player warehouse: File does not exist."));

        // The whole-database backup runs from the console and writes its file, with the complete
        // prefix, into the same folder.
        assertTrue(run("console player_warehouse admin backup-complete-warehouse").contains("Complete warehouse database backup created successfully"));
        assertTrue(Objects.requireNonNull(folder.list((dir, name) -> name.startsWith("Player-WH-Backup-complete-"))).length > 0);
    }

    @Test
    void currencyCommandsEditTheConfigFile() throws Exception {
        // A first start writes the default groups at once.
        assertEquals(List.of("c", "e", "m"), ModConfig.get().currencyGroups.keySet().stream().sorted().toList());
        File file = new File("config", "rpg_warehouse_storage.json");
        assertTrue(Files.readString(file.toPath()).contains("minecraft:netherite_ingot"));

        // currency add takes the item in the player's hand, so an empty hand fails.
        assertTrue(run("/player_warehouse admin currency add gems 5").contains("[failure] Must hold an item to add as currency."));
        // hold 0 selects the slot that give filled, putting the diamond in Dev's hand.
        run("give minecraft:diamond 1", "hold 0");
        // The new group gems is written to the file and held in memory with the diamond as its
        // first denomination, and group c does not get the diamond.
        assertTrue(run("/player_warehouse admin currency add gems 5").contains("Successfully added Diamond to currency group 'gems' with value 5"));
        assertTrue(Files.readString(file.toPath()).contains("\"gems\""));
        assertEquals("minecraft:diamond", ModConfig.get().currencyGroups.get("gems").denominations.get(0).item);
        assertFalse(ModConfig.get().currencyGroups.get("c").denominations.stream().anyMatch(d -> d.item.equals("minecraft:diamond")));

        // remove takes no group: it drops the held diamond from every group, and gems, left empty,
        // disappears.
        assertTrue(run("/player_warehouse admin currency remove").contains("Successfully removed Diamond from all currency groups."));
        assertNull(ModConfig.get().currencyGroups.get("gems"));
        // A second removal finds no denomination to remove.
        assertTrue(run("/player_warehouse admin currency remove").contains("[failure] Item is not registered as a currency denomination."));

        // ModConfig.load re-reads the file, so the empty groups and the false flag show that the
        // change was saved, not only set in memory.
        assertTrue(run("console player_warehouse admin remove-default-currency").contains("Default currencies have been removed and disabled."));
        ModConfig.load();
        assertTrue(ModConfig.get().currencyGroups.isEmpty());
        assertFalse(ModConfig.get().useDefaultCurrencies);
    }

    /**
     * Builds a stack of count items of the registered item with that id; the menu and screen tests
     * reuse it.
     */
    static ItemStack stack(String id, int count) {
        return new ItemStack(net.minecraft.core.registries.BuiltInRegistries.f_257033_.m_7745_(new net.minecraft.resources.ResourceLocation(id)), count);
    }
}
