/*
 * Holds the mod's settings as a lazily loaded singleton, read from and written to a pretty-printed
 * JSON file in the config directory. get calls load on first use. load parses the file with Gson,
 * then validate resets out-of-range values and merges default currency groups. Only when the file
 * is absent, unreadable or parses to null does load build defaults and write them back with save.
 * Public fields map by name to JSON keys, so renaming one changes the file format.
 */
package com.galreria.storage.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final File CONFIG_FILE = new File("config", "rpg_warehouse_storage.json");

    public int columns = 9;
    public int rows = 6;
    public int maxTabs = 10;
    public String lockMethod = "COMMAND";
    public String unlockItem = "minecraft:diamond";
    
    public boolean enableCraftingGrid = true;
    public boolean enableTrashSlot = false;
    public int maxSlotStackSize = 64;

    public boolean auctionsEnabled = true;
    public int minBidIncrement = 5;

    /**
     * Set by load, or by save when still null; get calls load only while this is null.
     */
    private static ModConfig instance;

    public static ModConfig get() {
        if (instance == null) {
            load();
        }
        return instance;
    }

    public static void load() {
        if (!CONFIG_FILE.getParentFile().exists()) {
            CONFIG_FILE.getParentFile().mkdirs();
        }

        if (CONFIG_FILE.exists()) {
            try (FileReader reader = new FileReader(CONFIG_FILE)) {
                // Gson returns null for an empty file, which falls through to the defaults below
                // instead of returning.
                instance = GSON.fromJson(reader, ModConfig.class);
                if (instance != null) {
                    instance.validate();
                    return;
                }
            } catch (Exception e) {
                // A read or parse failure is only logged, and control goes on to replace the file
                // with defaults.
                System.err.println("[RPG Warehouse Storage] Failed to load config, generating defaults: " + e.getMessage());
            }
        }

        instance = new ModConfig();
        instance.validate();
        // Overwrites the config file with the freshly built defaults.
        save();
    }

    public static void save() {
        if (instance == null) {
            instance = new ModConfig();
        }
        try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
            GSON.toJson(instance, writer);
        } catch (IOException e) {
            System.err.println("[RPG Warehouse Storage] Failed to save config: " + e.getMessage());
        }
    }

    public static class CurrencyDenomination {
        public String item;
        public long value;

        public CurrencyDenomination() {}

        public CurrencyDenomination(String item, long value) {
            this.item = item;
            this.value = value;
        }
    }

    public static class CurrencyGroup {
        public List<CurrencyDenomination> denominations = new ArrayList<>();
    }

    public boolean useDefaultCurrencies = true;
    /**
     * Keyed by group name; validate replaces a null map read from JSON and, while
     * useDefaultCurrencies is true, fills in the "c", "m" and "e" groups.
     */
    public Map<String, CurrencyGroup> currencyGroups = new HashMap<>();

    private void validate() {
        // Out-of-range values are reset to the default, not clamped: columns 20 becomes 9, not 15.
        if (columns < 1 || columns > 15) columns = 9;
        if (rows < 1 || rows > 9) rows = 6;
        if (maxTabs < 1 || maxTabs > 64) maxTabs = 10;
        if (lockMethod == null || (!lockMethod.equals("COMMAND") && !lockMethod.equals("ITEM") && !lockMethod.equals("NPC"))) {
            lockMethod = "COMMAND";
        }
        if (unlockItem == null) unlockItem = "minecraft:diamond";
        
        // Only these powers of two are accepted, so 100 or 65 falls back to 64.
        int[] validSizes = {64, 128, 256, 512, 1024, 2048, 4096, 8192};
        boolean valid = false;
        for (int s : validSizes) {
            if (maxSlotStackSize == s) {
                valid = true;
                break;
            }
        }
        if (!valid) maxSlotStackSize = 64;

        // Unlike the fields above, this one is clamped: 0 becomes 1 and 20000 becomes 10240.
        if (minBidIncrement < 1) minBidIncrement = 1;
        if (minBidIncrement > 10240) minBidIncrement = 10240;

        if (currencyGroups == null) {
            currencyGroups = new HashMap<>();
        }

        // Defaults are merged into user groups. An existing entry for the same item gets its value
        // overwritten, so a user's emerald value of 5 becomes 1 on every load while this flag is
        // true.
        if (useDefaultCurrencies) {
            // "c" group defaults
            CurrencyGroup cGroup = currencyGroups.computeIfAbsent("c", k -> new CurrencyGroup());
            ensureDenomination(cGroup, "minecraft:emerald", 1);
            ensureDenomination(cGroup, "minecraft:copper_ingot", 1);
            ensureDenomination(cGroup, "minecraft:iron_ingot", 10);

            ensureDenomination(cGroup, "minecraft:gold_ingot", 50);
            ensureDenomination(cGroup, "minecraft:diamond", 100);
            ensureDenomination(cGroup, "minecraft:netherite_scrap", 150);
            ensureDenomination(cGroup, "minecraft:netherite_ingot", 800);

            // "m" group defaults
            CurrencyGroup mGroup = currencyGroups.computeIfAbsent("m", k -> new CurrencyGroup());
            ensureDenomination(mGroup, "minecraft:lapis_lazuli", 10);

            // "e" group defaults
            CurrencyGroup eGroup = currencyGroups.computeIfAbsent("e", k -> new CurrencyGroup());
            ensureDenomination(eGroup, "minecraft:redstone", 10);
        }
    }

    /**
     * Updates the first entry matching itemId in place or else appends one, so repeated calls
     * never add the same item twice.
     */
    private void ensureDenomination(CurrencyGroup group, String itemId, long value) {
        for (CurrencyDenomination denom : group.denominations) {
            if (denom.item.equals(itemId)) {
                denom.value = value;
                return;
            }
        }
        group.denominations.add(new CurrencyDenomination(itemId, value));
    }
}
