/*
 * Holds a client-side table of average prices per item and currency group, which setAveragePrices
 * replaces as a whole. It turns that table into tooltip lines showing each currency's average per
 * item and for the whole stack. Access is synchronized on the class, and readers get copies, so
 * building a tooltip iterates outside the lock.
 */
package com.galreria.storage.client;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class ClientAveragePriceCache {
    // itemId -> (currencyGroup -> avgPricePerItem)
    private static final Map<String, Map<String, Double>> averagePrices = new HashMap<>();

    public static synchronized void setAveragePrices(Map<String, Map<String, Double>> prices) {
        averagePrices.clear();
        for (Map.Entry<String, Map<String, Double>> entry : prices.entrySet()) {
            // Copies each inner map so that later changes to the caller's maps do not reach the
            // cache.
            averagePrices.put(entry.getKey(), new HashMap<>(entry.getValue()));
        }
    }

    public static synchronized Map<String, Double> getAveragePrices(String itemId) {
        Map<String, Double> prices = averagePrices.get(itemId);
        return prices != null ? new HashMap<>(prices) : null;
    }

    /**
     * Returns 0.0 both when the item is unknown and when it has no price in that group, so a
     * missing price cannot be told apart from a real zero.
     */
    public static synchronized double getAveragePrice(String itemId, String currencyGroup) {
        Map<String, Double> prices = averagePrices.get(itemId);
        if (prices != null) {
            Double val = prices.get(currencyGroup);
            return val != null ? val : 0.0;
        }
        return 0.0;
    }

    public static void appendAveragePriceTooltip(ItemStack stack, List<Component> tooltip) {
        if (stack.m_41619_()) return;
        String itemId = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString();
        Map<String, Double> prices = getAveragePrices(itemId);

        if (prices != null && !prices.isEmpty()) {
            tooltip.add(Component.m_237113_("§6§lMarket Average Prices:"));
            for (Map.Entry<String, Double> entry : prices.entrySet()) {
                String currency = entry.getKey();
                double avgEach = entry.getValue();
                // Scales the per-item average by the stack count; for example, 2.5 each with 16
                // items gives 40.0.
                double avgStack = avgEach * stack.m_41613_();
                
                tooltip.add(Component.m_237113_("§e " + currency.toUpperCase() + ":"));
                tooltip.add(Component.m_237113_("§7  Per Item: §a" + String.format("%.1f", avgEach)));
                tooltip.add(Component.m_237113_("§7  Per Stack (" + stack.m_41613_() + "): §a" + String.format("%.1f", avgStack)));
            }
        }
    }
}
