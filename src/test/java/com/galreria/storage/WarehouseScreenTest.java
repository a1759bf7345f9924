/*
 * Tests the client screen over the warehouse menu, both by rendering it into a recording
 * GuiGraphics and by sending clicks and keys through LauncherTest's run. Frame keeps the tooltip
 * lines and filled rectangles of one render at a given mouse position, so assertions check colours
 * and positions rather than pixels. The click helpers and menu accessors come from
 * WarehouseMenuTest.
 */
package com.galreria.storage;

import static com.galreria.storage.WarehouseCommandsTest.stack;
import static com.galreria.storage.WarehouseMenuTest.dev;
import static com.galreria.storage.WarehouseMenuTest.menu;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galreria.storage.client.WarehouseScreen;
import com.galreria.storage.db.DatabaseManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

class WarehouseScreenTest extends LauncherTest {

    /** Renders the open screen with the mouse at x, y, keeping the tooltip lines and the fills. */
    static class Frame extends GuiGraphics {
        /**
         * Tooltip lines are kept as plain text, fills as x1,y1:argb in hex, without the far
         * corner.
         */
        final List<String> tooltip = new ArrayList<>();
        final List<String> fills = new ArrayList<>();

        /**
         * The render runs in the constructor body, after the field initializers, so the overrides
         * already have their lists.
         */
        Frame(int mouseX, int mouseY) {
            super(new BufferedImage(560, 320, BufferedImage.TYPE_INT_ARGB));
            Main.client.f_91080_.m_88315_(this, mouseX, mouseY, 0);
        }

        @Override
        public void m_280666_(Font font, List<Component> lines, int x, int y) {
            lines.forEach(line -> tooltip.add(line.getString()));
        }

        @Override
        public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
            fills.add(x1 + "," + y1 + ":" + Integer.toHexString(argb));
        }
    }

    @Test
    void screenOpensOnTheServersMenuAndRendersToAShot() throws Exception {
        // shot writes the rendered screen to screen.png.
        run("give minecraft:dirt 3", "/player_warehouse open", "shot screen.png");
        assertInstanceOf(WarehouseScreen.class, Main.client.f_91080_);
        assertTrue(new File("screen.png").length() > 0);
        // The hotbar's dirt is drawn, and the currency side tab hangs left of the panel.
        Frame frame = new Frame(150, 265);
        // At 150, 265 the mouse is over hotbar column 0, so the tooltip is the dirt's name.
        assertEquals(List.of("Dirt"), frame.tooltip);
        assertTrue(frame.fills.contains("58,55:ffc6c6c6"));
        // key 256 closes the screen, and the player's open menu closes with it.
        run("key 256");
        assertNull(Main.client.f_91080_);
        assertNull(Main.player.f_36096_);
    }

    @Test
    void tabStripSwitchesRenamesAndScrolls() throws Exception {
        // Dev reaches 5 tabs, so the strip has room to scroll.
        for (int i = 0; i < 4; i++) {
            run("/player_warehouse admin add-tab Dev");
        }
        Main.player.m_150109_().m_6836_(0, stack("minecraft:emerald", 1));
        // An emerald goes into slot 49 of tab index 1, to show later that popup clicks don't reach
        // it.
        run("/player_warehouse open", WarehouseMenuTest.TAB_2, WarehouseMenuTest.hotbar(0), WarehouseMenuTest.slot(49));
        assertEquals(1, menu().activeTab);
        // A right-click at 244, two 42-pixel steps past TAB_1, opens the rename popup of tab index
        // 2; five presses of key 259 clear its field before typing, and key 257 saves.
        run("click 244 28 1", "key 259", "key 259", "key 259", "key 259", "key 259", "type Ores", "key 257");
        assertEquals("Ores", DatabaseManager.getTabName(dev(), 2));
        // A click inside the popup but off its field reaches no slot under it.
        run("click 160 28 1", "type X", WarehouseMenuTest.slot(49));
        assertEquals("1 minecraft:emerald", WarehouseMenuTest.item(49));
        // key 256 closes only the popup, and a click outside at 20, 300 drops the next one, so
        // neither X nor Y is saved.
        run("key 256", "click 160 28 1", "type Y", "click 20 300");
        // Confirming an emptied field leaves tab 0 with no name.
        run("click 160 28 1", "key 259", "key 259", "key 259", "key 259", "key 259", "key 257");
        assertNull(DatabaseManager.getTabName(dev(), 0));
        assertInstanceOf(WarehouseScreen.class, Main.client.f_91080_);
        // Three presses at 412 move the strip by only two tabs, since TAB_1's place then shows tab
        // index 2 of 5; one press at 142 moves it back one.
        run("click 412 28", "click 412 28", "click 412 28", WarehouseMenuTest.TAB_1);
        assertEquals(2, menu().activeTab);
        run("click 142 28", WarehouseMenuTest.TAB_1);
        assertEquals(1, menu().activeTab);
    }

    @Test
    void searchDimsOtherSlotsAndLockedSlotsShowTheirReason() throws Exception {
        // The emerald in slot 1 is locked, and slot 2 is locked while empty.
        DatabaseManager.saveItems(dev(), 0, List.of(stack("minecraft:dirt", 10), stack("minecraft:emerald", 2)));
        DatabaseManager.lockSlot(dev(), 0, 1, "Auction #12");
        DatabaseManager.lockSlot(dev(), 0, 2, "Auction #13");
        run("/player_warehouse open");
        Frame frame = new Frame(160, 60);
        // A locked slot gets a 90000000 overlay starting one pixel up and left of its slot() click
        // point; dirt slot 0's overlay at 141, 57 is absent.
        assertTrue(frame.fills.contains("159,57:90000000"));
        assertFalse(frame.fills.contains("141,57:90000000"));
        // A locked slot holding an item adds a red Listed line to the item's tooltip, while an
        // empty locked slot shows Slot Locked and the reason.
        assertEquals(List.of("Emerald", "§cListed: Auction #12"), frame.tooltip);
        assertEquals(List.of("§cSlot Locked", "§7Reason: Auction #13"), new Frame(178, 60).tooltip);

        // 150, 170 is the search field; with dirt typed, the non-matching slot 1 gets the darker
        // d0000000 fill and slot 0 does not.
        run("click 150 170", "type dirt");
        frame = new Frame(0, 0);
        assertTrue(frame.fills.contains("159,57:d0000000"));
        assertFalse(frame.fills.contains("141,57:d0000000"));
    }
}
