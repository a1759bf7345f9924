/*
 * Shows one tab of a target player's warehouse at a time, on both the server and the client. Menu
 * slots start with the warehouse slots, which mirror a container that loadTab fills from
 * DatabaseManager. After them come 27 main-inventory and 9 hotbar slots, then the optional
 * crafting result, the 3x3 grid and the trash slot. On the server every click, tab change, sort,
 * deposit, restock and close writes the active tab back through saveActiveTab, which also pushes
 * fresh balances to the viewer. Locks come from the database on the server and from
 * clientLockedSlots on the client.
 */
package com.galreria.storage.inventory;

import com.galreria.storage.config.ModConfig;
import com.galreria.storage.db.DatabaseManager;
import com.galreria.storage.network.ModPackets;
import com.galreria.storage.registry.ModRegistry;

import dev.architectury.registry.menu.MenuRegistry;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/**
 * One tab of a player's warehouse at a time, with the viewer's inventory, a crafting grid and a
 * trash slot. The server writes the active tab back to the database after every change.
 */
public class WarehouseMenu extends AbstractContainerMenu {

    /**
     * NAME is the mode auto-sort uses; COUNT puts the largest stacks first; REGISTRY_ID orders by
     * the item's id string.
     */
    public enum SortMode { NAME, COUNT, REGISTRY_ID }

    public final int columns;
    public final int rows;
    public final int totalWarehouseSlots;
    public int activeTab = 0;
    public int unlockedTabs = 1;
    public boolean autoSortEnabled = false;
    /**
     * The server constructor fills entries 0 through maxTabs-1; later entries stay null.
     */
    public final String[] tabNames = new String[64];
    public final UUID targetUuid;
    public final String targetName;
    /**
     * Keys are activeTab + ":" + slot, for example "2:15" for slot 15 of tab 2; only the key's
     * presence is checked.
     */
    public final Map<String, String> clientLockedSlots = new HashMap<>();
    public final NonNullList<ItemStack> clientWarehouseItems;

    private final Player player;
    /**
     * Holds only the active tab, so a tab switch must save before it reloads, or the edits are
     * lost.
     */
    private final SimpleContainer warehouse;
    /**
     * Built with this menu as owner, so changes to the grid reach the container-changed override
     * below, which recomputes resultSlots.
     */
    private final CraftingContainer craftSlots = new TransientCraftingContainer(this, 3, 3);
    private final SimpleContainer resultSlots = new SimpleContainer(1);

    public static void open(ServerPlayer player, UUID targetUuid, String targetName) {
        ModConfig config = ModConfig.get();
        // The buffer gets the target UUID, name, columns and rows in that order; the client
        // constructor reads them back in the same order, so both must change together.
        MenuRegistry.openExtendedMenu(player,
            new SimpleMenuProvider((id, inventory, p) -> new WarehouseMenu(id, inventory, targetUuid, targetName), Component.m_237113_("Warehouse")),
            buf -> {
                buf.m_130077_(targetUuid);
                buf.m_130070_(targetName);
                buf.writeInt(config.columns);
                buf.writeInt(config.rows);
            });
        // Tab contents are sent only if the open left a WarehouseMenu as the player's menu;
        // balances and average prices are sent either way.
        if (player.f_36096_ instanceof WarehouseMenu menu) {
            ModPackets.sendUpdateWarehouse(player, menu);
        }
        ModPackets.sendCurrencyBalances(player);
        ModPackets.sendAveragePrices(player);
    }

    // Server side: the target's tab data come from the database.
    public WarehouseMenu(int containerId, Inventory inventory, UUID targetUuid, String targetName) {
        // The server takes columns and rows from its config, and the client gets the same numbers
        // from the buffer, so both sides build identical slot layouts.
        this(containerId, inventory, targetUuid, targetName, ModConfig.get().columns, ModConfig.get().rows);
        this.unlockedTabs = DatabaseManager.getUnlockedTabs(targetUuid);
        this.autoSortEnabled = DatabaseManager.getAutoSort(targetUuid);
        for (int i = 0; i < ModConfig.get().maxTabs; i++) {
            this.tabNames[i] = DatabaseManager.getTabName(targetUuid, i);
        }
        // Tab 0 is loaded last, after autoSortEnabled is set, so an enabled auto-sort already
        // applies on open.
        loadTab(0);
    }

    // Client side: built from the buffer that open() writes.
    public WarehouseMenu(int containerId, Inventory inventory, FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the reads happen in the buffer's order.
        this(containerId, inventory, buf.m_130259_(), buf.m_130277_(), buf.readInt(), buf.readInt());
    }

    private WarehouseMenu(int containerId, Inventory inventory, UUID targetUuid, String targetName, int columns, int rows) {
        super(ModRegistry.WAREHOUSE_MENU.get(), containerId);
        this.columns = columns;
        this.rows = rows;
        // For example, 9 columns by 6 rows give 54 warehouse slots, indices 0 to 53; the inventory
        // ranges used below start at this count.
        this.totalWarehouseSlots = columns * rows;
        this.targetUuid = targetUuid;
        this.targetName = targetName;
        this.player = inventory.f_35978_;
        this.warehouse = new SimpleContainer(totalWarehouseSlots);
        this.clientWarehouseItems = NonNullList.m_122780_(totalWarehouseSlots, ItemStack.f_41583_);

        for (int r = 0; r < rows; r++) {
            for (int c = 0; c < columns; c++) {
                // Slot index is r*columns+c with 18-pixel spacing: with 9 columns, row 1 column 2
                // is slot 11 at x 44, y 36.
                this.m_38897_(new WarehouseSlot(r * columns + c, 8 + c * 18, 18 + r * 18));
            }
        }
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 9; c++) {
                // Inventory indices 9 to 35 (main inventory) sit below the warehouse, pushed down
                // by rows*18 pixels.
                this.m_38897_(new Slot(inventory, 9 + r * 9 + c, 8 + c * 18, 52 + rows * 18 + r * 18));
            }
        }
        for (int c = 0; c < 9; c++) {
            // Hotbar indices 0 to 8 come after the main inventory, so the menu order is warehouse,
            // main inventory, hotbar; the shift-click ranges below depend on this order.
            this.m_38897_(new Slot(inventory, c, 8 + c * 18, 110 + rows * 18));
        }

        ModConfig config = ModConfig.get();
        if (config.enableCraftingGrid) {
            // The result slot lands at menu index totalWarehouseSlots+36, which the shift-click
            // handler recognises as index == inventoryEnd.
            this.m_38897_(new CraftingResultSlot(100 + columns * 18, 36));
            for (int r = 0; r < 3; r++) {
                for (int c = 0; c < 3; c++) {
                    this.m_38897_(new Slot(craftSlots, r * 3 + c, 16 + columns * 18 + c * 18, 18 + r * 18));
                }
            }
            // The trash slot exists only when the crafting grid is enabled too, since this check
            // is nested inside it.
            if (config.enableTrashSlot) {
                this.m_38897_(new Slot(new SimpleContainer(1), 0, 100 + columns * 18, 62) {
                    // Whatever is put in is destroyed.
                    @Override
                    public void m_5852_(ItemStack stack) {
                        super.m_5852_(ItemStack.f_41583_);
                    }
                });
            }
        }
    }

    private boolean isServer() {
        return !this.player.m_9236_().f_46443_;
    }

    private boolean isLocked(int slot) {
        // The server asks the database on every call, so a sort costs one lookup per warehouse
        // slot.
        if (isServer()) {
            return DatabaseManager.isSlotLocked(targetUuid, activeTab, slot);
        }
        return clientLockedSlots.containsKey(activeTab + ":" + slot);
    }

    private void loadTab(int tab) {
        // activeTab is set before the read, so the sort and save that may follow act on the new
        // tab.
        this.activeTab = tab;
        NonNullList<ItemStack> items = DatabaseManager.getItems(targetUuid, tab, totalWarehouseSlots);
        for (int i = 0; i < totalWarehouseSlots; i++) {
            warehouse.m_6836_(i, items.get(i));
        }
        if (autoSortEnabled) {
            sortActiveTab(SortMode.NAME);
        }
    }

    private void saveActiveTab() {
        // The first totalWarehouseSlots menu slots are exactly the warehouse slots, so this writes
        // the whole active tab and nothing from the inventory.
        DatabaseManager.saveItems(targetUuid, activeTab, this.f_38839_.subList(0, totalWarehouseSlots).stream().map(Slot::m_7993_).toList());
        // The viewer's side tab shows balances that this write may have changed.
        if (this.player instanceof ServerPlayer serverPlayer) {
            ModPackets.sendCurrencyBalances(serverPlayer);
        }
    }

    public void changeTabOnServer(int tab) {
        // Out-of-range tabs are ignored. The current tab is saved before loadTab overwrites the
        // shared container, or its unsaved edits would be lost.
        if (tab < 0 || tab >= unlockedTabs) return;
        saveActiveTab();
        loadTab(tab);
    }

    public void renameTabOnServer(int tab, String name) {
        // Blank names are refused; the database is written before the local tabNames cache.
        if (tab < 0 || tab >= unlockedTabs || name.isBlank()) return;
        DatabaseManager.setTabName(targetUuid, tab, name);
        tabNames[tab] = name;
    }

    public void toggleAutoSortOnServer(boolean enabled) {
        this.autoSortEnabled = enabled;
        DatabaseManager.setAutoSort(targetUuid, enabled);
        // Only enabling sorts at once, and sortActiveTab saves too; disabling keeps the current
        // order.
        if (enabled) {
            sortActiveTab(SortMode.NAME);
        }
    }

    /**
     * Merges equal stacks up to the slot limit, orders them by the mode and leaves empty slots
     * last. Locked slots keep their stacks and places.
     */
    public void sortActiveTab(SortMode mode) {
        int limit = ModConfig.get().maxSlotStackSize;
        List<Integer> freeSlots = new ArrayList<>();
        List<ItemStack> merged = new ArrayList<>();
        for (int i = 0; i < totalWarehouseSlots; i++) {
            // Locked slots are neither collected nor refilled, so their stacks keep their places.
            if (isLocked(i)) continue;
            freeSlots.add(i);
            // A copy is merged, so the container stays untouched until the write-back loop below.
            ItemStack rest = warehouse.m_8020_(i).m_41777_();
            for (ItemStack stack : merged) {
                // With a limit of 64, slots holding 40 and 30 of the same item give 40 + min(30,
                // 24) = 64 in the first entry and a rest of 6, which becomes a new entry.
                if (!rest.m_41619_() && ItemStack.m_150942_(stack, rest) && stack.m_41613_() < limit) {
                    int moved = Math.min(rest.m_41613_(), limit - stack.m_41613_());
                    stack.m_41769_(moved);
                    rest.m_41774_(moved);
                }
            }
            // Each free slot adds at most one entry, so merged never holds more stacks than there
            // are free slots.
            if (!rest.m_41619_()) merged.add(rest);
        }
        Comparator<ItemStack> order = switch (mode) {
            // List.sort is stable, so stacks with equal names keep their merged order.
            case NAME -> Comparator.comparing(stack -> stack.m_41786_().getString());
            case COUNT -> Comparator.comparingInt(ItemStack::m_41613_).reversed();
            case REGISTRY_ID -> Comparator.comparing(stack -> BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString());
        };
        merged.sort(order);
        for (int i = 0; i < freeSlots.size(); i++) {
            // Free slots are refilled in order with the sorted stacks, and the remainder are
            // emptied; since merged fits in freeSlots, no stack is dropped.
            warehouse.m_6836_(freeSlots.get(i), i < merged.size() ? merged.get(i) : ItemStack.f_41583_);
        }
        saveActiveTab();
    }

    /**
     * Moves each stack of the main inventory (not the hotbar) whose item is already in the active
     * tab into it.
     */
    public void quickDeposit() {
        Inventory inventory = this.player.m_150109_();
        // Indices 9 to 35 are the main inventory; the hotbar, 0 to 8, is left alone.
        for (int i = 9; i < 36; i++) {
            ItemStack stack = inventory.m_8020_(i);
            // containsItem scans every slot of the active tab, locked ones included, with the same
            // match test that merging uses.
            if (!stack.m_41619_() && containsItem(stack)) {
                insertIntoWarehouse(stack);
                // Insertion shrinks the inventory stack in place; once it is emptied, the
                // inventory slot is set to the empty stack explicitly.
                if (stack.m_41619_()) inventory.m_6836_(i, ItemStack.f_41583_);
            }
        }
        if (autoSortEnabled) {
            sortActiveTab(SortMode.NAME);
        }
        // The tab is saved even when nothing moved.
        saveActiveTab();
    }

    /**
     * Tops up each stack of the inventory and hotbar from matching stacks in the active tab, up to
     * the item's own maximum.
     */
    public void quickRestock() {
        Inventory inventory = this.player.m_150109_();
        for (int i = 0; i < 36; i++) {
            ItemStack stack = inventory.m_8020_(i);
            // The inner loop stops once the stack is empty or at its own maximum, so empty
            // inventory slots are never filled; only existing stacks are topped up.
            for (int s = 0; s < totalWarehouseSlots && !stack.m_41619_() && stack.m_41613_() < stack.m_41741_(); s++) {
                ItemStack stored = warehouse.m_8020_(s);
                if (!stored.m_41619_() && ItemStack.m_150942_(stored, stack) && !isLocked(s)) {
                    // For example, 20 torches with a maximum of 64 and 50 stored give min(50, 44)
                    // = 44 moved, leaving 6 in the warehouse slot.
                    int moved = Math.min(stored.m_41613_(), stack.m_41741_() - stack.m_41613_());
                    stack.m_41769_(moved);
                    // This removes from the container directly, bypassing the slot, so the lock
                    // test sits in the condition above instead.
                    warehouse.m_7407_(s, moved);
                }
            }
        }
        saveActiveTab();
    }

    private boolean containsItem(ItemStack stack) {
        for (int i = 0; i < totalWarehouseSlots; i++) {
            if (ItemStack.m_150942_(warehouse.m_8020_(i), stack)) return true;
        }
        return false;
    }

    /** Onto matching stacks first, then into empty slots, up to the slot limit; true if any moved. */
    private boolean insertIntoWarehouse(ItemStack stack) {
        int before = stack.m_41613_();
        // Insertion goes through the menu's Slot objects rather than the container, so
        // WarehouseSlot's overrides decide what each slot accepts and how much it holds.
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < totalWarehouseSlots && !stack.m_41619_(); i++) {
                Slot slot = this.f_38839_.get(i);
                boolean empty = slot.m_7993_().m_41619_();
                if (pass == 0 ? !empty && ItemStack.m_150942_(slot.m_7993_(), stack) : empty) {
                    slot.m_150656_(stack, stack.m_41613_());
                }
            }
        }
        // The result is compared with the starting count, so a partial move still counts as moved.
        return stack.m_41613_() != before;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot slot = this.f_38839_.get(index);
        // Empty slots and slots the player may not take from, such as locked warehouse slots whose
        // override refuses pickup, move nothing.
        if (!slot.m_6657_() || !slot.m_8010_(player)) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack original = stack.m_41777_();
        // With 54 warehouse slots, inventoryEnd is 90: indices 0–53 are the warehouse, 54–89 the
        // inventory and hotbar, and 90 is the crafting result when the grid is enabled.
        int inventoryEnd = totalWarehouseSlots + 36;
        boolean moved;
        if (index < totalWarehouseSlots) {
            moved = this.m_38903_(stack, totalWarehouseSlots, inventoryEnd, true);
        } else if (index < inventoryEnd) {
            moved = insertIntoWarehouse(stack);
        } else {
            // The crafting result and grid go back into the inventory.
            moved = this.m_38903_(stack, totalWarehouseSlots, inventoryEnd, index == inventoryEnd);
        }
        // Returning the empty stack tells the vanilla shift-click loop to stop repeating the move.
        if (!moved) return ItemStack.f_41583_;
        if (stack.m_41619_()) {
            slot.m_5852_(ItemStack.f_41583_);
        } else {
            slot.m_6654_();
        }
        // This runs after every successful move; for the crafting result, its override uses up one
        // of each ingredient.
        slot.m_142406_(player, stack);
        return original;
    }

    @Override
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        // Every click of any kind, including clicks on inventory-only slots, writes the tab to the
        // database after the vanilla handling.
        super.m_150399_(slotId, button, clickType, player);
        if (isServer()) {
            saveActiveTab();
        }
    }

    @Override
    public void m_6199_(Container container) {
        // Only grid changes on the server recompute the result: the recipe lookup's output goes
        // into resultSlots, or the empty stack when no recipe matches.
        if (container == craftSlots && isServer()) {
            Level level = this.player.m_9236_();
            resultSlots.m_6836_(0, level.m_7465_().m_44015_(RecipeType.f_44107_, craftSlots, level)
                .map(recipe -> recipe.m_5874_(craftSlots, level.m_9598_()))
                .orElse(ItemStack.f_41583_));
        }
        super.m_6199_(container);
    }

    @Override
    public void m_6877_(Player player) {
        // Super runs first; then, on the server only, the tab is saved and each non-empty grid
        // stack is removed from the grid and handed to the player's inventory.
        super.m_6877_(player);
        if (isServer()) {
            saveActiveTab();
            for (int i = 0; i < craftSlots.m_6643_(); i++) {
                ItemStack left = craftSlots.m_8016_(i);
                if (!left.m_41619_()) player.m_150109_().m_150079_(left);
            }
        }
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    /**
     * An inner class, so it reads the menu's warehouse container and checks locks against the
     * menu's current tab.
     */
    private class WarehouseSlot extends Slot {
        WarehouseSlot(int slot, int x, int y) {
            super(warehouse, slot, x, y);
        }

        // Any item stacks up to the configured slot limit, not the item's own maximum.
        @Override
        public int m_6641_() {
            return ModConfig.get().maxSlotStackSize;
        }

        @Override
        public int m_5866_(ItemStack stack) {
            // The per-stack limit is the same configured slot limit, whatever the stack is.
            return m_6641_();
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            // The lock is checked against activeTab at call time, so the same slot index can be
            // locked on one tab and free on another.
            return !isLocked(this.f_40219_);
        }

        @Override
        public boolean m_8010_(Player player) {
            return !isLocked(this.f_40219_);
        }
    }

    private class CraftingResultSlot extends Slot {
        CraftingResultSlot(int x, int y) {
            super(resultSlots, 0, x, y);
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return false;
        }

        // Taking the result uses one of each ingredient.
        @Override
        public void m_142406_(Player player, ItemStack stack) {
            for (int i = 0; i < craftSlots.m_6643_(); i++) {
                // Every non-empty grid slot loses exactly one item, whatever the recipe.
                if (!craftSlots.m_8020_(i).m_41619_()) craftSlots.m_7407_(i, 1);
            }
            super.m_142406_(player, stack);
        }
    }
}
