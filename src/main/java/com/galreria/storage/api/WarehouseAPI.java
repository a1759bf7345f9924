package com.galreria.storage.api;

import com.galreria.storage.config.ModConfig;
import com.galreria.storage.db.DatabaseManager;

import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

/**
 * What other mods call, through GalreRiaMod.getAPI().
 */
public class WarehouseAPI {

    /**
     * The value of one currency group held in the player's warehouse, over its unlocked tabs. Each
     * stack counts toward the first denomination whose item id matches; an unknown group gives 0.
     */
    public long countCurrency(UUID player, String group) {
        ModConfig config = ModConfig.get();
        ModConfig.CurrencyGroup currency = config.currencyGroups.get(group);
        if (currency == null) return 0;
        long total = 0;
        int tabs = DatabaseManager.getUnlockedTabs(player);
        for (int tab = 0; tab < tabs; tab++) {
            for (ItemStack stack : DatabaseManager.getItems(player, tab, config.columns * config.rows)) {
                if (stack.m_41619_()) continue;
                String itemId = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString();
                for (ModConfig.CurrencyDenomination denom : currency.denominations) {
                    if (denom.item.equals(itemId)) {
                        total += stack.m_41613_() * denom.value;
                        break;
                    }
                }
            }
        }
        return total;
    }
}
