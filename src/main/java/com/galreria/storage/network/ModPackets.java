/*
 * Defines the galreria network channels and their handlers for the warehouse screen and for
 * client-side currency and price displays. Client-to-server packets (tab change, rename, sort,
 * quick deposit and restock, auto-sort toggle) are read on receipt, then applied on the server
 * thread to the sender's open WarehouseMenu, after which sendUpdateWarehouse pushes the menu's
 * full state back. Server-to-client packets either replace the client currency and average-price
 * caches or overwrite the open client WarehouseMenu. Each writer and its matching reader must keep
 * the same field order and types, since the buffers carry no field tags. register serves the
 * server side and registerClient the client side.
 */
package com.galreria.storage.network;

import com.galreria.storage.GalreRiaMod;
import com.galreria.storage.client.ClientAveragePriceCache;
import com.galreria.storage.client.ClientCurrencyCache;
import com.galreria.storage.config.ModConfig;
import com.galreria.storage.db.DatabaseManager;
import com.galreria.storage.inventory.WarehouseMenu;

import dev.architectury.networking.NetworkManager;

import io.netty.buffer.Unpooled;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public class ModPackets {
    /**
     * Channel ids pair each sender with its receiver, so both ends must use the same constant.
     */
    public static final ResourceLocation CHANGE_TAB = new ResourceLocation("galreria", "change_tab");
    public static final ResourceLocation RENAME_TAB = new ResourceLocation("galreria", "rename_tab");
    public static final ResourceLocation SORT_TAB = new ResourceLocation("galreria", "sort_tab");
    public static final ResourceLocation QUICK_DEPOSIT = new ResourceLocation("galreria", "quick_deposit");
    public static final ResourceLocation QUICK_RESTOCK = new ResourceLocation("galreria", "quick_restock");
    public static final ResourceLocation TOGGLE_AUTO_SORT = new ResourceLocation("galreria", "toggle_auto_sort");
    public static final ResourceLocation UPDATE_WAREHOUSE = new ResourceLocation("galreria", "update_warehouse");
    public static final ResourceLocation SYNC_CURRENCY_BALANCES = new ResourceLocation("galreria", "sync_currency_balances");
    public static final ResourceLocation SYNC_AVERAGE_PRICES = new ResourceLocation("galreria", "sync_average_prices");

    public static void register() {
        // -- C2S --

        NetworkManager.registerReceiver(NetworkManager.c2s(), CHANGE_TAB, (buf, context) -> {
            // The int is read at once and captured, so the queued task, which runs later on the
            // server thread, touches no buffer state.
            int newTab = buf.readInt();
            context.queue(() -> {
                ServerPlayer player = (ServerPlayer) context.getPlayer();
                // Acts only if the sender still has a WarehouseMenu open; a packet arriving after
                // the screen closed is dropped without effect.
                if (player.f_36096_ instanceof WarehouseMenu menu) {
                    menu.changeTabOnServer(newTab);
                    // The whole menu state is echoed back so the client's tab contents and names
                    // match the server after the switch.
                    sendUpdateWarehouse(player, menu);
                } else if (player.f_36096_ != null) {
                    // Menus of other mods are matched by class name and called reflectively
                    String className = player.f_36096_.getClass().getName();
                    // Two menu classes from other mods are matched here; each must expose a public
                    // changeTabOnServer(int) for getMethod to find. No warehouse update is sent
                    // for them, and any failure (missing method, exception inside the call) is
                    // only printed.
                    if (className.equals("com.rpgauctionhouse.inventory.AuctionHouseMenu")
                            || className.equals("com.rpgmarketplace.inventory.MarketplaceShopMenu")) {
                        try {
                            Method changeTabMethod = player.f_36096_.getClass().getMethod("changeTabOnServer", int.class);
                            changeTabMethod.invoke(player.f_36096_, newTab);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        });

        NetworkManager.registerReceiver(NetworkManager.c2s(), RENAME_TAB, (buf, context) -> {
            int tabIndex = buf.readInt();
            // Read with a 32-character cap, the same limit sendRenameTab writes with.
            String name = buf.m_130136_(32);
            context.queue(() -> {
                ServerPlayer player = (ServerPlayer) context.getPlayer();
                if (player.f_36096_ instanceof WarehouseMenu menu) {
                    menu.renameTabOnServer(tabIndex, name);
                    sendUpdateWarehouse(player, menu);
                }
            });
        });

        NetworkManager.registerReceiver(NetworkManager.c2s(), SORT_TAB, (buf, context) -> {
            // The sort mode travels as its enum constant name (see sendSortTab), so renaming a
            // SortMode constant changes the wire value.
            String modeStr = buf.m_130277_();
            context.queue(() -> {
                ServerPlayer player = (ServerPlayer) context.getPlayer();
                if (player.f_36096_ instanceof WarehouseMenu menu) {
                    try {
                        // valueOf throws IllegalArgumentException for an unknown name, and the
                        // catch below then skips both the sort and the update packet.
                        WarehouseMenu.SortMode mode = WarehouseMenu.SortMode.valueOf(modeStr);
                        menu.sortActiveTab(mode);
                        sendUpdateWarehouse(player, menu);
                    } catch (IllegalArgumentException ex) {
                        // Ignore invalid
                    }
                }
            });
        });

        // Quick deposit and quick restock carry an empty payload; the channel alone names the
        // action.
        NetworkManager.registerReceiver(NetworkManager.c2s(), QUICK_DEPOSIT, (buf, context) -> {
            context.queue(() -> {
                ServerPlayer player = (ServerPlayer) context.getPlayer();
                if (player.f_36096_ instanceof WarehouseMenu menu) {
                    menu.quickDeposit();
                    sendUpdateWarehouse(player, menu);
                }
            });
        });

        NetworkManager.registerReceiver(NetworkManager.c2s(), QUICK_RESTOCK, (buf, context) -> {
            context.queue(() -> {
                ServerPlayer player = (ServerPlayer) context.getPlayer();
                if (player.f_36096_ instanceof WarehouseMenu menu) {
                    menu.quickRestock();
                    sendUpdateWarehouse(player, menu);
                }
            });
        });

        NetworkManager.registerReceiver(NetworkManager.c2s(), TOGGLE_AUTO_SORT, (buf, context) -> {
            // The wanted state is sent explicitly rather than as a flip, so a repeated packet
            // leaves the same setting.
            boolean enabled = buf.readBoolean();
            context.queue(() -> {
                ServerPlayer player = (ServerPlayer) context.getPlayer();
                if (player.f_36096_ instanceof WarehouseMenu menu) {
                    menu.toggleAutoSortOnServer(enabled);
                    sendUpdateWarehouse(player, menu);
                }
            });
        });
    }

    public static void registerClient() {
        NetworkManager.registerReceiver(NetworkManager.s2c(), SYNC_CURRENCY_BALANCES, (buf, context) -> {
            // Layout: group count, then for each group its name, warehouse balance and inventory
            // balance, matching sendCurrencyBalances.
            int size = buf.readInt();
            Map<String, ClientCurrencyCache.Entry> balances = new HashMap<>();
            for (int i = 0; i < size; i++) {
                String group = buf.m_130277_();
                long wh = buf.readLong();
                long inv = buf.readLong();
                balances.put(group, new ClientCurrencyCache.Entry(wh, inv));
            }
            // The map is fully built from the buffer first and then handed over whole, replacing
            // the cache in a single call.
            context.queue(() -> ClientCurrencyCache.setBalances(balances));
        });

        NetworkManager.registerReceiver(NetworkManager.s2c(), SYNC_AVERAGE_PRICES, (buf, context) -> {
            int size = buf.readInt();
            // Nested layout: item id, then a count of currency entries for that item, each a
            // currency name and a double average.
            Map<String, Map<String, Double>> prices = new HashMap<>();
            for (int i = 0; i < size; i++) {
                String itemId = buf.m_130277_();
                int innerSize = buf.readInt();
                Map<String, Double> innerMap = new HashMap<>();
                for (int j = 0; j < innerSize; j++) {
                    String currency = buf.m_130277_();
                    double avg = buf.readDouble();
                    innerMap.put(currency, avg);
                }
                prices.put(itemId, innerMap);
            }
            context.queue(() -> ClientAveragePriceCache.setAveragePrices(prices));
        });

        NetworkManager.registerReceiver(NetworkManager.s2c(), UPDATE_WAREHOUSE, (buf, context) -> {
            int activeTab = buf.readInt();
            int unlockedTabs = buf.readInt();
            boolean autoSort = buf.readBoolean();
            // Exactly 64 tab names are read, matching the fixed loop in sendUpdateWarehouse; empty
            // strings stand for unnamed tabs.
            String[] names = new String[64];
            for (int i = 0; i < 64; i++) {
                names[i] = buf.m_130277_();
            }
            // Target UUID and name are read but not used on the client
            buf.m_130259_();
            buf.m_130277_();
            // The UUID and name above must still be consumed so that this count is read at the
            // right offset.
            int lockedSize = buf.readInt();
            Map<String, String> lockedSlots = new HashMap<>();
            for (int i = 0; i < lockedSize; i++) {
                lockedSlots.put(buf.m_130277_(), buf.m_130277_());
            }
            // The item count comes from the server's totalWarehouseSlots, so this loop follows the
            // server's slot total, not the client's.
            int size = buf.readInt();
            ItemStack[] items = new ItemStack[size];
            for (int i = 0; i < size; i++) {
                items[i] = buf.m_130267_();
            }

            context.queue(() -> {
                // Uses the client's own player rather than the context, and drops the update if no
                // WarehouseMenu is open by the time the task runs.
                LocalPlayer player = Minecraft.m_91087_().f_91074_;
                if (player != null && player.f_36096_ instanceof WarehouseMenu menu) {
                    menu.activeTab = activeTab;
                    menu.unlockedTabs = unlockedTabs;
                    menu.autoSortEnabled = autoSort;
                    for (int i = 0; i < 64; i++) {
                        // Empty names get a one-based default label, e.g. an empty name at index 2
                        // shows as "Tab 3".
                        menu.tabNames[i] = names[i].isEmpty() ? "Tab " + (i + 1) : names[i];
                    }
                    // Cleared before putAll so locks removed on the server disappear here too.
                    menu.clientLockedSlots.clear();
                    menu.clientLockedSlots.putAll(lockedSlots);

                    for (int i = 0; i < size; i++) {
                        // Both the client item list and menu slot i are written, keeping them in
                        // step with the server's first size slots.
                        menu.clientWarehouseItems.set(i, items[i]);
                        menu.m_38853_(i).m_5852_(items[i]);
                    }
                }
            });
        });
    }

    /**
     * Serializes the menu's full state for its player; field order here must match the
     * UPDATE_WAREHOUSE reader in registerClient.
     */
    public static void sendUpdateWarehouse(ServerPlayer player, WarehouseMenu menu) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeInt(menu.activeTab);
        buf.writeInt(menu.unlockedTabs);
        buf.writeBoolean(menu.autoSortEnabled);
        for (int i = 0; i < 64; i++) {
            String name = menu.tabNames[i];
            // Null names are written as empty strings, which the client turns back into the
            // default label.
            buf.m_130070_(name != null ? name : "");
        }
        buf.m_130077_(menu.targetUuid);
        buf.m_130070_(menu.targetName);
        // Locked slots are loaded from the database for the warehouse's target UUID on every
        // update, not taken from the menu.
        Map<String, String> lockedMap = DatabaseManager.getLockedSlots(menu.targetUuid);
        buf.writeInt(lockedMap.size());
        for (Map.Entry<String, String> e : lockedMap.entrySet()) {
            buf.m_130070_(e.getKey());
            buf.m_130070_(e.getValue());
        }
        // Slots 0 to totalWarehouseSlots-1 are sent in order; any menu slots past that count are
        // left out.
        buf.writeInt(menu.totalWarehouseSlots);

        for (int i = 0; i < menu.totalWarehouseSlots; i++) {
            buf.m_130055_(menu.f_38839_.get(i).m_7993_());
        }

        NetworkManager.sendToPlayer(player, UPDATE_WAREHOUSE, buf);
    }

    public static void sendChangeTab(int tabIndex) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeInt(tabIndex);
        NetworkManager.sendToServer(CHANGE_TAB, buf);
    }

    public static void sendRenameTab(int tabIndex, String newName) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeInt(tabIndex);
        // Written with the same 32-character limit the RENAME_TAB reader uses.
        buf.m_130072_(newName, 32);
        NetworkManager.sendToServer(RENAME_TAB, buf);
    }

    public static void sendSortTab(WarehouseMenu.SortMode mode) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130070_(mode.name());
        NetworkManager.sendToServer(SORT_TAB, buf);
    }

    public static void sendQuickDeposit() {
        NetworkManager.sendToServer(QUICK_DEPOSIT, new FriendlyByteBuf(Unpooled.buffer()));
    }

    public static void sendQuickRestock() {
        NetworkManager.sendToServer(QUICK_RESTOCK, new FriendlyByteBuf(Unpooled.buffer()));
    }

    public static void sendToggleAutoSort(boolean enabled) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeBoolean(enabled);
        NetworkManager.sendToServer(TOGGLE_AUTO_SORT, buf);
    }

    public static void sendCurrencyBalances(ServerPlayer player) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        Map<String, ClientCurrencyCache.Entry> balances = new HashMap<>();
        // One entry per configured currency group, pairing the API's warehouse count for the
        // player's UUID with the currency found in their inventory.
        for (String groupName : ModConfig.get().currencyGroups.keySet()) {
            long whBal = GalreRiaMod.getAPI().countCurrency(player.m_20148_(), groupName);
            long invBal = countInventoryCurrency(player, groupName);
            balances.put(groupName, new ClientCurrencyCache.Entry(whBal, invBal));
        }
        // The count goes first so the client knows how many group records follow; HashMap order is
        // arbitrary, but each record carries its own key.
        buf.writeInt(balances.size());
        for (Map.Entry<String, ClientCurrencyCache.Entry> entry : balances.entrySet()) {
            buf.m_130070_(entry.getKey());
            buf.writeLong(entry.getValue().warehouse);
            buf.writeLong(entry.getValue().inventory);
        }
        NetworkManager.sendToPlayer(player, SYNC_CURRENCY_BALANCES, buf);
    }

    /**
     * Sums one group's currency value across the player's inventory by matching each non-empty
     * stack's registry id against the group's denomination items; an unknown group name gives 0.
     */
    private static long countInventoryCurrency(ServerPlayer player, String groupName) {
        ModConfig.CurrencyGroup group = ModConfig.get().currencyGroups.get(groupName);
        if (group == null) return 0;
        long total = 0;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_41619_()) continue;
            String itemId = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString();
            for (ModConfig.CurrencyDenomination denom : group.denominations) {
                if (denom.item.equals(itemId)) {
                    // A stack of 12 whose item is listed at value 5 adds 60; break stops at the
                    // first denomination naming the item, so a listing repeated in the group is
                    // never counted twice.
                    total += stack.m_41613_() * denom.value;
                    break;
                }
            }
        }
        return total;
    }

    public static void sendAveragePrices(ServerPlayer player) {
        // Nothing is sent when no provider is set or it returns null, so the client keeps whatever
        // prices it last received.
        if (GalreRiaMod.averagePriceProvider == null) return;
        Map<String, Map<String, Double>> prices = GalreRiaMod.averagePriceProvider.get();
        if (prices == null) return;
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        // Same nested layout the SYNC_AVERAGE_PRICES reader expects: outer count, then for each
        // item its id, an inner count and currency/average pairs.
        buf.writeInt(prices.size());
        for (Map.Entry<String, Map<String, Double>> entry : prices.entrySet()) {
            buf.m_130070_(entry.getKey());
            Map<String, Double> innerMap = entry.getValue();
            buf.writeInt(innerMap.size());
            for (Map.Entry<String, Double> innerEntry : innerMap.entrySet()) {
                buf.m_130070_(innerEntry.getKey());
                buf.writeDouble(innerEntry.getValue());
            }
        }
        NetworkManager.sendToPlayer(player, SYNC_AVERAGE_PRICES, buf);
    }
}
