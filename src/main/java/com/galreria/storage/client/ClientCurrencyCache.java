package com.galreria.storage.client;

import java.util.HashMap;
import java.util.Map;

/**
 * Client-side cache for currency balances.
 */
public class ClientCurrencyCache {

    public static class Entry {
        public final long warehouse;
        public final long inventory;

        public Entry(long warehouse, long inventory) {
            this.warehouse = warehouse;
            this.inventory = inventory;
        }

        /**
         * Plain long addition, so totals past Long.MAX_VALUE wrap negative.
         */
        public long total() { return warehouse + inventory; }
    }

    private static final Map<String, Entry> balances = new HashMap<>();

    /**
     * Replaces all cached balances.
     */
    public static synchronized void setBalances(Map<String, Entry> newBalances) {
        balances.clear();
        // Entry instances are shared, not copied, but their fields are final, so callers cannot
        // change cached values through them.
        balances.putAll(newBalances);
    }

    /**
     * Returns a copy of all cached balances.
     */
    public static synchronized Map<String, Entry> getBalances() {
        return new HashMap<>(balances);
    }

    /**
     * Returns the cached entry for a currency group, or null if not cached.
     */
    public static synchronized Entry getBalance(String groupName) {
        return balances.get(groupName);
    }
}
