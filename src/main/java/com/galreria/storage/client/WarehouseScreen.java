/*
 * Client screen for a warehouse container. It lays out the storage grid, the player inventory, an
 * optional crafting panel, a scrollable strip of tabs above the panel and a currency panel to its
 * left. It reads everything it shows from the WarehouseMenu fields (activeTab, unlockedTabs,
 * tabNames, clientLockedSlots, autoSortEnabled) and from ClientCurrencyCache, and never writes to
 * them. Each button, tab click and rename sends a request through ModPackets instead. Non-matching
 * warehouse slots are dimmed by the search text, and locked slots get a shade and tooltip. While
 * renamingTabIndex is not -1, a popup takes all mouse, key and character input until it is saved
 * or cancelled.
 */
package com.galreria.storage.client;

import com.galreria.storage.config.ModConfig;
import com.galreria.storage.inventory.WarehouseMenu;
import com.galreria.storage.network.ModPackets;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.NotNull;

/**
 * Geometry is hand-coded in pixels and repeated in pairs. The tab strip math appears in
 * renderTabStrip and m_6375_, the currency rows in renderSideCurrencyTab and m_280072_, and the
 * popup rectangle in renderRenameOverlay and m_6375_. A change to one copy must be made to its
 * twin.
 */
public class WarehouseScreen extends AbstractContainerScreen<WarehouseMenu> {
    /**
     * Kept only so m_280003_ can draw its display name (m_5446_) as the inventory label.
     */
    private final Inventory playerInventory;
    
    private EditBox searchField;
    /**
     * Created hidden in m_7856_, then repositioned and resized on every popup frame by
     * renderRenameOverlay, so its initial bounds matter only until the popup first draws.
     */
    private EditBox renameField; // The dedicated rename box
    
    private Button btnSort;
    private Button btnDeposit;
    private Button btnRestock;
    private Button btnAutoSort;

    /**
     * Index of the leftmost visible tab. It starts at 0 for each new screen and moves by one per
     * arrow click, between 0 and unlockedTabs - maxVisibleTabs.
     */
    private int tabScrollOffset = 0;
    /**
     * Fixed for the life of the screen, since it depends only on the column count.
     */
    private final int maxVisibleTabs; 

    /**
     * Set only by startRenaming and cleared only by cancelRenaming; every input handler checks it
     * first.
     */
    private int renamingTabIndex = -1; // -1 means not renaming
    /**
     * Lives in this screen instance, so a newly opened screen starts again from the first mode.
     */
    private int sortModeIndex = -1; // the mode the S button sent last

    public WarehouseScreen(WarehouseMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.playerInventory = playerInventory;
        int gridWidth = menu.columns * 18;
        // Each tab takes 42 px (a 40 px tab plus a 2 px gap), and only the grid width is counted,
        // not the crafting panel. For example, 9 columns give 162 / 42 = 3 tabs and 12 columns
        // give 216 / 42 = 5; the result is never below 3.
        this.maxVisibleTabs = Math.max(3, gridWidth / 42);

        ModConfig config = ModConfig.get();
        // An 8 px margin on each side of an 18 px-per-column grid: 9 columns give 178 px, or 294
        // px with the 116 px crafting panel.
        int mainWidth = 8 + menu.columns * 18 + 8;

        // Add crafting panel if enabled
        if (config.enableCraftingGrid) {
            mainWidth += 116;
        }
        
        // f_97726_ and f_97727_, set here, are the panel width and height that every layout
        // calculation in this class reads.
        this.f_97726_ = mainWidth;
        // Adds 134 px to the height of the rows; for example, 6 rows give 134 + 108 = 242.
        this.f_97727_ = 134 + menu.rows * 18;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        
        // Calculate the rightmost boundary of the background panel
        int rightPanelWidth = ModConfig.get().enableCraftingGrid ? 116 : 0;
        // Taking out the crafting panel and 16 px of margin leaves the grid width, minus 95 px for
        // the buttons. For 9 columns this is 162 - 95 = 67 px whether or not crafting is enabled.
        int searchWidth = this.f_97726_ - 16 - rightPanelWidth - 95; // 95px for buttons
        
        // Placed 2 px below the last warehouse row, left-aligned with the grid.
        this.searchField = new EditBox(this.f_96547_, this.f_97735_ + 8, this.f_97736_ + 18 + this.f_97732_.rows * 18 + 2, searchWidth, 12, Component.m_237113_("Search..."));
        this.searchField.m_94199_(32);
        this.searchField.m_94182_(true);
        this.searchField.m_94144_("");
        this.searchField.m_94202_(0xFFFFFF);
        // Starts unfocused, so m_7933_ passes keys to normal container handling until the field is
        // clicked.
        this.searchField.m_93692_(false);
        this.m_142416_(this.searchField);

        // The four buttons sit right of the search box, 16 px apart, on the same row. The last one
        // is 26 px wide, so the row uses 74 of the 95 px reserved.
        int btnX = this.f_97735_ + 8 + searchWidth + 4;
        int btnY = this.f_97736_ + 18 + this.f_97732_.rows * 18 + 2;

        this.btnSort = Button.m_253074_(Component.m_237113_("S"), b -> cycleSort())
            .m_252987_(btnX, btnY, 14, 12)
            .m_257505_(Tooltip.m_257550_(Component.m_237113_("Cycle Sorting Mode")))
            .m_253136_();
        this.m_142416_(this.btnSort);

        // The D and R buttons only send a packet with no arguments and change nothing on this
        // screen.
        this.btnDeposit = Button.m_253074_(Component.m_237113_("D"), b -> ModPackets.sendQuickDeposit())
            .m_252987_(btnX + 16, btnY, 14, 12)
            .m_257505_(Tooltip.m_257550_(Component.m_237113_("Quick Deposit Matching Items")))
            .m_253136_();
        this.m_142416_(this.btnDeposit);

        this.btnRestock = Button.m_253074_(Component.m_237113_("R"), b -> ModPackets.sendQuickRestock())
            .m_252987_(btnX + 32, btnY, 14, 12)
            .m_257505_(Tooltip.m_257550_(Component.m_237113_("Quick Restock Matching Items")))
            .m_253136_();
        this.m_142416_(this.btnRestock);

        this.btnAutoSort = Button.m_253074_(Component.m_237113_("A"), b -> toggleAutoSort())
            .m_252987_(btnX + 48, btnY, 26, 12)
            .m_257505_(Tooltip.m_257550_(Component.m_237113_("Toggle Auto-Sort (Active Tab)")))
            .m_253136_();
        this.m_142416_(this.btnAutoSort);

        // Setup the dedicated overlay rename field
        this.renameField = new EditBox(this.f_96547_, this.f_97735_ + this.f_97726_ / 2 - 60, this.f_97736_ + 4, 80, 12, Component.m_237113_("Rename Tab"));
        this.renameField.m_94199_(32);
        this.renameField.m_94182_(true);
        this.renameField.m_94194_(false); // Hidden by default
        // Registered with m_7787_ rather than m_142416_ like the other widgets.
        // renderRenameOverlay draws it explicitly, on top of everything else.
        this.m_7787_(this.renameField);
    }

    private void cycleSort() {
        // Each press moves on to the next sort mode, starting with the first
        sortModeIndex = (sortModeIndex + 1) % WarehouseMenu.SortMode.values().length;
        WarehouseMenu.SortMode mode = WarehouseMenu.SortMode.values()[sortModeIndex];
        ModPackets.sendSortTab(mode);
    }

    private void toggleAutoSort() {
        boolean current = this.f_97732_.autoSortEnabled;
        // Sends the inverse of the flag the menu holds now. Nothing here flips autoSortEnabled, so
        // each press acts on whatever value the menu last received.
        ModPackets.sendToggleAutoSort(!current);
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Draw order: background, the superclass pass, search dimming, lock marks, tooltips, and
        // the rename popup last so it covers everything below it.
        this.m_280273_(guiGraphics); 
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        
        // Search Overlay Rendering
        String query = this.searchField.m_94155_().toLowerCase().trim();
        if (!query.isEmpty()) {
            // Only slots with an index below totalWarehouseSlots are filtered; player inventory
            // and later slots are never dimmed.
            for (Slot slot : this.f_97732_.f_38839_) {
                if (slot.f_40219_ < this.f_97732_.totalWarehouseSlots) {
                    ItemStack stack = slot.m_7993_();
                    boolean matches = false;
                    
                    // An empty stack never matches, so once a query is typed, empty warehouse
                    // slots are dimmed too. For example, "iron" keeps a stack whose registry id
                    // contains iron_ingot lit.
                    if (!stack.m_41619_()) {
                        String displayName = stack.m_41786_().getString().toLowerCase();
                        String registryName = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString().toLowerCase();
                        if (displayName.contains(query) || registryName.contains(query)) {
                            matches = true;
                        }
                    }

                    if (!matches) {
                        int sx = this.f_97735_ + slot.f_40220_;
                        int sy = this.f_97736_ + slot.f_40221_;
                        // Covers the 16x16 item area at the slot position. Its 0xD0 alpha is
                        // heavier than the 0x90 used for locks.
                        guiGraphics.m_280509_(sx, sy, sx + 16, sy + 16, 0xD0000000);
                    }
                }
            }
        }

        // Locked Slot Overlay
        for (Slot slot : this.f_97732_.f_38839_) {
            if (slot.f_40219_ < this.f_97732_.totalWarehouseSlots) {
                // Lock keys have the form "<activeTab>:<slot index>", for example "2:15", so only
                // locks on the tab being shown are found.
                String key = this.f_97732_.activeTab + ":" + slot.f_40219_;
                if (this.f_97732_.clientLockedSlots.containsKey(key)) {
                    int sx = this.f_97735_ + slot.f_40220_;
                    int sy = this.f_97736_ + slot.f_40221_;
                    guiGraphics.m_280509_(sx, sy, sx + 16, sy + 16, 0x90000000);
                    guiGraphics.m_280056_(this.f_96547_, "🔒", sx + 4, sy + 4, 0xFFFFFFFF, true);
                }
            }
        }

        this.m_280072_(guiGraphics, mouseX, mouseY);

        // Overlay the renaming popup if active
        if (this.renamingTabIndex != -1) {
            renderRenameOverlay(guiGraphics, mouseX, mouseY, partialTick);
        }
    }
    
    @Override
    protected void m_280072_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;
        
        Map<String, ClientCurrencyCache.Entry> balances = ClientCurrencyCache.getBalances();
        int tabWidth = 75;
        int tabPadding = 4;
        int rowHeight = 26;
        int topOffset = 16;
        int tabX = x - tabWidth;
        int tabY = y + topOffset;

        int idx = 0;
        // Rows are numbered by map iteration order, exactly as renderSideCurrencyTab numbers them,
        // including the rows that panel leaves blank. The hovered row therefore matches the drawn
        // row as long as both loops see the same order.
        for (Map.Entry<String, ClientCurrencyCache.Entry> entry : balances.entrySet()) {
            String groupName = entry.getKey();
            ClientCurrencyCache.Entry bal = entry.getValue();
            
            int iy = tabY + tabPadding + (idx * rowHeight);

            // Check if mouse is hovering over this row
            if (mouseX >= tabX && mouseX <= x && mouseY >= iy && mouseY <= iy + rowHeight) {
                List<Component> tooltip = new ArrayList<>();
                tooltip.add(Component.m_237113_("§6Currency Group: §l" + groupName.toUpperCase()));
                tooltip.add(Component.m_237113_("§7Warehouse: " + formatFullBalance(bal.warehouse)));
                tooltip.add(Component.m_237113_("§7Inventory: " + formatFullBalance(bal.inventory)));
                tooltip.add(Component.m_237113_("§aTotal: " + formatFullBalance(bal.total())));
                
                guiGraphics.m_280666_(this.f_96547_, tooltip, mouseX, mouseY);
                // Returning here means a currency tooltip replaces any slot tooltip for this
                // frame.
                return;
            }
            idx++;
        }

        // Standard item tooltip fallback
        if (this.f_97734_ != null && this.f_97734_.m_6657_()) {
            ItemStack stack = this.f_97734_.m_7993_();
            List<Component> tooltip = new ArrayList<>(this.m_280553_(stack));
            
            // Only warehouse slots can have a lock entry, looked up with the same key format as
            // the overlay.
            if (this.f_97734_.f_40219_ < this.f_97732_.totalWarehouseSlots) {
                String key = this.f_97732_.activeTab + ":" + this.f_97734_.f_40219_;
                if (this.f_97732_.clientLockedSlots.containsKey(key)) {
                    String reason = this.f_97732_.clientLockedSlots.get(key);
                    tooltip.add(Component.m_237113_("§cListed: " + reason));
                }
            }
            
            // Called after the lock line, so whatever it appends comes last.
            ClientAveragePriceCache.appendAveragePriceTooltip(stack, tooltip);
            
            guiGraphics.m_280666_(this.f_96547_, tooltip, mouseX, mouseY);
        } else if (this.f_97734_ != null && this.f_97734_.f_40219_ < this.f_97732_.totalWarehouseSlots) {
            String key = this.f_97732_.activeTab + ":" + this.f_97734_.f_40219_;
            if (this.f_97732_.clientLockedSlots.containsKey(key)) {
                String reason = this.f_97732_.clientLockedSlots.get(key);
                List<Component> tooltip = new ArrayList<>();
                tooltip.add(Component.m_237113_("§cSlot Locked"));
                tooltip.add(Component.m_237113_("§7Reason: " + reason));
                guiGraphics.m_280666_(this.f_96547_, tooltip, mouseX, mouseY);
            }
        } else {
            super.m_280072_(guiGraphics, mouseX, mouseY);
        }
    }
    
    // --- Dedicated Renaming Overlay ---

    private void renderRenameOverlay(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // A 160x50 popup centred on the panel; for a 178 px wide panel, x = left + 89 - 80 = left
        // + 9.
        int x = this.f_97735_ + this.f_97726_ / 2 - 80;
        int y = this.f_97736_ + this.f_97727_ / 2 - 25;
        
        drawMinecraftPanel(guiGraphics, x, y, 160, 50);
        
        guiGraphics.m_280137_(this.f_96547_, "Rename Tab", x + 80, y + 5, 0x404040);
        
        // Position, width and visibility are set again every frame. The popup follows the panel
        // and overrides the bounds given in m_7856_.
        this.renameField.m_252865_(x + 10);
        this.renameField.m_253211_(y + 18);
        this.renameField.m_93674_(140);
        this.renameField.m_94194_(true);
        
        this.renameField.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        
        guiGraphics.m_280056_(this.f_96547_, "[Enter] Save  [Esc] Cancel", x + 12, y + 36, 0x555555, false);
    }

    @Override
    protected void m_7286_(@NotNull GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;

        drawMinecraftPanel(guiGraphics, x, y, this.f_97726_, this.f_97727_);

        for (Slot slot : this.f_97732_.f_38839_) {
            // Frames are 18x18, drawn one pixel up and left of the slot's 16x16 item position.
            int sx = x + slot.f_40220_ - 1;
            int sy = y + slot.f_40221_ - 1;

            // The ranges are: warehouse slots, the next 36, then +37 to +45 (nine slots), then +46
            // alone. Index +36 and anything past +46 get no frame from this loop.
            if (slot.f_40219_ < this.f_97732_.totalWarehouseSlots) {
                drawMinecraftSlot(guiGraphics, sx, sy);
            } else if (slot.f_40219_ >= this.f_97732_.totalWarehouseSlots && slot.f_40219_ < this.f_97732_.totalWarehouseSlots + 36) {
                drawMinecraftSlot(guiGraphics, sx, sy);
            } else if (slot.f_40219_ >= this.f_97732_.totalWarehouseSlots + 37 && slot.f_40219_ <= this.f_97732_.totalWarehouseSlots + 45) {
                drawMinecraftSlot(guiGraphics, sx, sy);
            } else if (slot.f_40219_ == this.f_97732_.totalWarehouseSlots + 46) {
                drawMinecraftSlot(guiGraphics, sx, sy);
                // The X marker is drawn only while that slot holds nothing.
                if (slot.m_7993_().m_41619_()) {
                    guiGraphics.m_280056_(this.f_96547_, "X", sx + 6, sy + 5, 0xFFFF5555, false);
                }
            }
        }

        if (ModConfig.get().enableCraftingGrid) {
            // The right panel begins just past the grid's right margin, where the 116 px added in
            // the constructor starts.
            int rightPanelX = x + 8 + (this.f_97732_.columns * 18) + 8;
            int rightPanelY = y + 18;

            // Crafting arrow
            guiGraphics.m_280218_(new ResourceLocation("textures/gui/container/crafting_table.png"), rightPanelX + 56, rightPanelY + 20, 90, 35, 22, 15);
            
            int resultOffsetX = 84; 
            
            // Result slot frame
            guiGraphics.m_280218_(new ResourceLocation("textures/gui/container/crafting_table.png"), rightPanelX + resultOffsetX - 5, rightPanelY + 18 - 5, 119, 30, 26, 26);
        }

        // Both strips are drawn in the background pass, before the rest of this screen's
        // rendering.
        this.renderTabStrip(guiGraphics, mouseX, mouseY);
        this.renderSideCurrencyTab(guiGraphics, mouseX, mouseY);
    }

    private void renderTabStrip(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int tabStartX = this.f_97735_ + 22; 
        // Sits 14 px above the panel top, so the 14 px tabs end exactly at the panel's top edge.
        int tabY = this.f_97736_ - 14;
        
        boolean canScrollLeft = this.tabScrollOffset > 0;
        drawMinecraftButton(guiGraphics, this.f_97735_ + 6, tabY, 12, 12, canScrollLeft);
        guiGraphics.m_280137_(this.f_96547_, "<", this.f_97735_ + 12, tabY + 2, canScrollLeft ? 0xFFFFFF : 0x7A7A7A);

        // For example, 7 unlocked tabs, 3 visible and offset 2 give min(5, 3) = 3 tabs, indices 2
        // to 4.
        int visibleCount = Math.min(this.f_97732_.unlockedTabs - this.tabScrollOffset, this.maxVisibleTabs);

        for (int i = 0; i < visibleCount; i++) {
            int tabIndex = this.tabScrollOffset + i;
            int tx = tabStartX + (i * 42); 
            
            boolean active = tabIndex == this.f_97732_.activeTab;

            drawMinecraftTab(guiGraphics, tx, tabY, 40, 14, active);
            
            String name = this.f_97732_.tabNames[tabIndex];
            // An unnamed tab is labelled with its 1-based number, so index 0 shows "Tab 1".
            if (name == null) name = "Tab " + (tabIndex + 1);
            
            // Names over 6 characters keep 5 and add "..": "Minerals" becomes "Miner..".
            if (name.length() > 6) {
                name = name.substring(0, 5) + "..";
            }
            
            // The active label sits 2 px higher because an inactive tab body starts 2 px lower in
            // drawMinecraftTab.
            guiGraphics.m_280137_(this.f_96547_, name, tx + 20, tabY + (active ? 3 : 5), active ? 0xFFFFFF : 0x555555);
        }

        int rightArrowX = this.f_97735_ + this.f_97726_ - 18;
        // The same test m_6375_ uses before moving the offset right.
        boolean canScrollRight = (this.tabScrollOffset + this.maxVisibleTabs) < this.f_97732_.unlockedTabs;
        drawMinecraftButton(guiGraphics, rightArrowX, tabY, 12, 12, canScrollRight);
        guiGraphics.m_280137_(this.f_96547_, ">", rightArrowX + 6, tabY + 2, canScrollRight ? 0xFFFFFF : 0x7A7A7A);
    }

    @Override
    protected void m_280003_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Coordinates here are relative to the panel, unlike the background pass, which adds
        // f_97735_ and f_97736_ itself.
        guiGraphics.m_280056_(this.f_96547_, "Warehouse Storage (" + this.f_97732_.targetName + ")", 8, 6, 0x404040, false);
        // With 6 rows this is 18 + 108 + 14 = 140, so the label is drawn at y 130.
        int playerInvY = 18 + this.f_97732_.rows * 18 + 14;
        guiGraphics.m_280614_(this.f_96547_, this.playerInventory.m_5446_(), 8, playerInvY - 10, 0x404040, false);
        
        if (ModConfig.get().enableCraftingGrid) {
            // The same right-panel start as in m_7286_, without the panel offset.
            int rightPanelX = 8 + (this.f_97732_.columns * 18) + 8;
            guiGraphics.m_280056_(this.f_96547_, "Crafting", rightPanelX, 6, 0x404040, false);
        }
    }

    // --- Custom Minecraft UI Renderers ---
    
    private void drawMinecraftPanel(GuiGraphics g, int x, int y, int w, int h) {
        // Raised bevel: grey fill, black outline, a white line on the top and left edges and a
        // dark grey line on the bottom and right edges, each 1 px inside the outline.
        g.m_280509_(x, y, x + w, y + h, 0xFFC6C6C6); 
        drawOutline(g, x, y, w, h, 0xFF000000); 
        g.m_280509_(x + 1, y + 1, x + w - 1, y + 2, 0xFFFFFFFF); 
        g.m_280509_(x + 1, y + 1, x + 2, y + h - 1, 0xFFFFFFFF);
        g.m_280509_(x + 1, y + h - 2, x + w - 1, y + h - 1, 0xFF555555); 
        g.m_280509_(x + w - 2, y + 1, x + w - 1, y + h - 1, 0xFF555555);
    }

    private void drawMinecraftSlot(GuiGraphics g, int x, int y) {
        // Shaded the reverse of the panel (dark top and left, white bottom and right), so slots
        // look sunken.
        g.m_280509_(x, y, x + 18, y + 18, 0xFF8B8B8B);
        g.m_280509_(x, y, x + 18, y + 1, 0xFF373737); 
        g.m_280509_(x, y, x + 1, y + 18, 0xFF373737);
        g.m_280509_(x, y + 17, x + 18, y + 18, 0xFFFFFFFF); 
        g.m_280509_(x + 17, y, x + 18, y + 18, 0xFFFFFFFF);
    }

    private void drawMinecraftButton(GuiGraphics g, int x, int y, int w, int h, boolean enabled) {
        // A disabled button gets a darker fill and inverted shading, so it looks pressed in.
        int bg = enabled ? 0xFFC6C6C6 : 0xFF9D9D9D;
        g.m_280509_(x, y, x + w, y + h, bg);
        drawOutline(g, x, y, w, h, 0xFF000000);
        
        if (enabled) {
            g.m_280509_(x + 1, y + 1, x + w - 1, y + 2, 0xFFFFFFFF);
            g.m_280509_(x + 1, y + 1, x + 2, y + h - 1, 0xFFFFFFFF);
            g.m_280509_(x + 1, y + h - 2, x + w - 1, y + h - 1, 0xFF555555);
            g.m_280509_(x + w - 2, y + 1, x + w - 1, y + h - 1, 0xFF555555);
        } else {
            g.m_280509_(x + 1, y + 1, x + w - 1, y + 2, 0xFF555555);
            g.m_280509_(x + 1, y + 1, x + 2, y + h - 1, 0xFF555555);
            g.m_280509_(x + 1, y + h - 2, x + w - 1, y + h - 1, 0xFFFFFFFF);
            g.m_280509_(x + w - 2, y + 1, x + w - 1, y + h - 1, 0xFFFFFFFF);
        }
    }

    private void drawMinecraftTab(GuiGraphics g, int x, int y, int w, int h, boolean active) {
        if (active) {
            g.m_280509_(x, y, x + w, y + h, 0xFFC6C6C6);
            drawOutline(g, x, y, w, h, 0xFF000000);
            g.m_280509_(x + 1, y + 1, x + w - 1, y + 2, 0xFFFFFFFF); 
            g.m_280509_(x + 1, y + 1, x + 2, y + h - 1, 0xFFFFFFFF); 
            g.m_280509_(x + w - 2, y + 1, x + w - 1, y + h - 1, 0xFF555555); 
            // Paints two rows in panel grey: the tab's own bottom outline and the row below it.
            // That row is the panel's top outline, since the strip ends at the panel top, so the
            // active tab opens into the panel.
            g.m_280509_(x + 1, y + h - 1, x + w - 1, y + h + 1, 0xFFC6C6C6); 
        } else {
            // Inactive tabs start 2 px lower, and their darker edges run along the top and left,
            // the reverse of the active tab.
            g.m_280509_(x, y + 2, x + w, y + h, 0xFF9D9D9D); 
            drawOutline(g, x, y + 2, w, h - 2, 0xFF000000);
            g.m_280509_(x + 1, y + 3, x + w - 1, y + 4, 0xFF373737); 
            g.m_280509_(x + 1, y + 3, x + 2, y + h - 1, 0xFF373737);
            g.m_280509_(x + 1, y + h - 2, x + w - 1, y + h - 1, 0xFFFFFFFF); 
            g.m_280509_(x + w - 2, y + 3, x + w - 1, y + h - 1, 0xFFFFFFFF);
        }
    }

    private void drawOutline(GuiGraphics g, int x, int y, int w, int h, int color) {
        // The top and bottom lines span the full width; the side lines skip the corner pixels
        // already drawn.
        g.m_280509_(x, y, x + w, y + 1, color);
        g.m_280509_(x, y + h - 1, x + w, y + h, color);
        g.m_280509_(x, y + 1, x + 1, y + h - 1, color);
        g.m_280509_(x + w - 1, y + 1, x + w, y + h - 1, color);
    }

    // --- Interaction Handling ---

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // While renaming, every click is consumed, and none reach the search field, the tab strip
        // or the slots.
        if (this.renamingTabIndex != -1) {
            if (this.renameField.m_6375_(mouseX, mouseY, button)) {
                this.renameField.m_93692_(true);
                return true;
            }
            
            int rx = this.f_97735_ + this.f_97726_ / 2 - 80;
            int ry = this.f_97736_ + this.f_97727_ / 2 - 25;
            // Any click outside the 160x50 popup cancels without saving. A click inside the popup
            // but outside the field is consumed, so it can't reach the slots under the popup.
            if (mouseX < rx || mouseX > rx + 160 || mouseY < ry || mouseY > ry + 50) {
                cancelRenaming();
                return true;
            }
            return true;
        }

        // Clicking anywhere else removes search focus, so keys stop going to the field.
        if (this.searchField.m_6375_(mouseX, mouseY, button)) {
            this.searchField.m_93692_(true);
            return true;
        } else {
            this.searchField.m_93692_(false);
        }

        int tabY = this.f_97736_ - 14;
        // The bounds are inclusive, so the panel's top row (tabY + 14) also counts as part of the
        // strip.
        if (mouseY >= tabY && mouseY <= tabY + 14) {
            if (mouseX >= this.f_97735_ + 6 && mouseX <= this.f_97735_ + 18) {
                // A click on a disabled arrow is still consumed, with no other effect.
                if (this.tabScrollOffset > 0) this.tabScrollOffset--;
                return true;
            }
            int rightArrowX = this.f_97735_ + this.f_97726_ - 18;
            if (mouseX >= rightArrowX && mouseX <= rightArrowX + 12) {
                if ((this.tabScrollOffset + this.maxVisibleTabs) < this.f_97732_.unlockedTabs) this.tabScrollOffset++;
                return true;
            }

            int tabStartX = this.f_97735_ + 22;
            int visibleCount = Math.min(this.f_97732_.unlockedTabs - this.tabScrollOffset, this.maxVisibleTabs);

            for (int i = 0; i < visibleCount; i++) {
                int tx = tabStartX + (i * 42);
                // The hit test covers tx to tx + 40 inclusive. A click in the gap at tx + 41 falls
                // through to the superclass.
                if (mouseX >= tx && mouseX <= tx + 40) {
                    int clickedTab = this.tabScrollOffset + i;
                    // Clicking a tab with any button other than 0 or 1 is consumed with no action.
                    if (button == 0) { 
                        // Only sends the request. activeTab is not set here, so the highlight and
                        // lock lookups change only when the menu's value changes.
                        ModPackets.sendChangeTab(clickedTab);
                    } else if (button == 1) { 
                        startRenaming(clickedTab);
                    }
                    return true;
                }
            }
        }
        
        return super.m_6375_(mouseX, mouseY, button);
    }

    private void startRenaming(int tabIndex) {
        this.renamingTabIndex = tabIndex;
        // Prefills the field with the stored name, or the same "Tab N" default the strip shows.
        String currentName = this.f_97732_.tabNames[tabIndex];
        if (currentName == null) currentName = "Tab " + (tabIndex + 1);
        
        this.renameField.m_94144_(currentName);
        this.renameField.m_94194_(true);
        this.renameField.m_93692_(true);
    }

    private void saveRenaming() {
        if (this.renamingTabIndex != -1) {
            String val = this.renameField.m_94155_().trim();
            // Blank or whitespace-only input sends nothing but still closes the popup, so the old
            // name stays.
            if (!val.isEmpty()) {
                // Ask the server to rename the tab
                ModPackets.sendRenameTab(this.renamingTabIndex, val);
            }
            cancelRenaming();
        }
    }

    private void cancelRenaming() {
        this.renamingTabIndex = -1;
        this.renameField.m_94194_(false);
        this.renameField.m_93692_(false);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (this.renamingTabIndex != -1) {
            // 256 cancels and 257 or 335 save, matching the hint line drawn in the popup.
            if (keyCode == 256) {
                cancelRenaming();
                return true;
            }
            if (keyCode == 257 || keyCode == 335) {
                saveRenaming();
                return true;
            }
            if (this.renameField.m_7933_(keyCode, scanCode, modifiers)) {
                return true;
            }
            // Keys the rename field doesn't consume return false without reaching the superclass,
            // so container key handling is skipped while the popup is open.
            return false;
        }

        if (this.searchField.m_93696_()) {
            if (keyCode == 256) {
                this.searchField.m_93692_(false);
                return true;
            }
            if (this.searchField.m_7933_(keyCode, scanCode, modifiers)) return true;
            // The same rule applies while the search field has focus: unconsumed keys stop here.
            return false;
        }
        
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) {
        if (this.renamingTabIndex != -1) {
            return this.renameField.m_5534_(codePoint, modifiers);
        }
        if (this.searchField.m_93696_()) {
            return this.searchField.m_5534_(codePoint, modifiers);
        }
        return super.m_5534_(codePoint, modifiers);
    }

    // --- Sideways Currency Tab ---

    private void renderSideCurrencyTab(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        int x = this.f_97735_;
        int y = this.f_97736_;
        
        Map<String, ClientCurrencyCache.Entry> balances = ClientCurrencyCache.getBalances();
        // With no balances, no side panel is drawn, and the hover loop in m_280072_ finds no rows.
        if (balances.isEmpty()) return;

        int tabWidth = 75;
        int tabPadding = 4;
        int rowHeight = 26; 
        int topOffset = 16; 
        
        // Height calculation
        int tabHeight = (tabPadding * 2) + (balances.size() * rowHeight);
        
        // The panel lies wholly left of the main panel; its right outline is the column x - 1,
        // which the fill below repaints in panel grey.
        int tabX = x - tabWidth;
        int tabY = y + topOffset;

        // Draw the connecting panel
        drawMinecraftPanel(guiGraphics, tabX, tabY, tabWidth, tabHeight);
        
        // Hide the left border line that touches the main UI so they look connected
        guiGraphics.m_280509_(x - 1, tabY + 1, x, tabY + tabHeight - 1, 0xFFC6C6C6);

        int idx = 0;
        for (Map.Entry<String, ClientCurrencyCache.Entry> entry : balances.entrySet()) {
            String groupName = entry.getKey();
            ClientCurrencyCache.Entry bal = entry.getValue();
            
            // A group missing from the config, or with no denominations, keeps its row index but
            // draws nothing, so later rows stay aligned with the hover rows in m_280072_.
            ModConfig.CurrencyGroup group = ModConfig.get().currencyGroups.get(groupName);
            if (group == null || group.denominations.isEmpty()) {
                idx++;
                continue;
            }

            // The icon always comes from the first denomination listed.
            ModConfig.CurrencyDenomination denom = group.denominations.get(0);
            Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(denom.item));
            // When the id resolves to null or to Items.f_41852_, the row is left blank in the same
            // way.
            if (item == null || item == Items.f_41852_) {
                idx++;
                continue;
            }

            ItemStack iconStack = new ItemStack(item);
            
            int iy = tabY + tabPadding + (idx * rowHeight);
            guiGraphics.m_280203_(iconStack, tabX + 4, iy + 4);
            
            // The group name is drawn upper-cased with a grey format code, and the shortened total
            // is drawn 10 px below it.
            guiGraphics.m_280056_(this.f_96547_, "§7" + groupName.toUpperCase(), tabX + 24, iy + 3, 0x404040, false);
            
            // Shortened total balance
            String balText = formatBalance(bal.total());
            guiGraphics.m_280056_(this.f_96547_, balText, tabX + 24, iy + 13, 0x101010, false);

            idx++;
        }
    }

    private String formatBalance(long amount) {
        // Thresholds are checked from largest to smallest, with one decimal: 1_234_567 gives
        // "1.2M", 1_500 gives "1.5k" and 999 stays "999". Negative amounts fall through to plain
        // digits. String.format uses the default locale, so the decimal mark can be a comma.
        if (amount >= 1_000_000_000L) return String.format("%.1fB", amount / 1e9);
        if (amount >= 1_000_000L) return String.format("%.1fM", amount / 1e6);
        if (amount >= 1_000L) return String.format("%.1fk", amount / 1e3);
        return String.valueOf(amount);
    }
    
    private String formatFullBalance(long amount) {
        // Used only in the hover tooltip. It groups digits by the default locale, for example
        // 1234567 as "1,234,567" in an English locale.
        return NumberFormat.getInstance().format(amount);
    }
}
