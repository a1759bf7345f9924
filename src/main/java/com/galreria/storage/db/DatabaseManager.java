/*
 * Stores each player's warehouse in an H2 database under the world directory, through one static
 * JDBC connection that init opens and every other method shares. The tables hold item stacks keyed
 * by player, tab and slot as SNBT text, per-player tab count and auto-sort flag, custom tab names,
 * slot locks and an admin audit log. The item, metadata, name and lock operations check isReady
 * first; when the database is unavailable or a statement fails, they print the error and return a
 * default such as one tab, false, null, an empty stack or an empty collection. Every item written
 * or read passes through itemToSnbt or snbtToItem. saveItems and importPlayerWarehouse group their
 * statements into a transaction and switch auto-commit back on afterwards. Backups go either to a
 * whole-database H2 backup file or to a per-player JSON file that importPlayerWarehouse can load
 * back.
 */
package com.galreria.storage.db;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.galreria.storage.config.ModConfig;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.world.item.ItemStack;

public class DatabaseManager {
    /**
     * Shared by every method and set only by init; it stays null until init connects, and isReady
     * reports false while it is null.
     */
    private static Connection connection;
    private static File dbFile;

    /**
     * Initialize and connect to the H2 database in world directory
     */
    public static void init(Path worldPath) {
        // Every failure in this block is printed and swallowed, so the caller is never told. If
        // the failure happens before the connection opens, connection stays null and the guarded
        // methods return their defaults. If createTables fails after connecting, the connection
        // stays open and isReady still reports true.
        try {
            // Ensure H2 driver is registered
            Class.forName("org.h2.Driver");

            // The database sits in an rpg_warehouse folder inside the world folder, so each world
            // keeps its own warehouse data.
            File dbDir = new File(worldPath.toFile(), "rpg_warehouse");
            if (!dbDir.exists()) {
                dbDir.mkdirs();
            }

            dbFile = new File(dbDir, "warehouse_db");
            // The H2 URL is built from the absolute path, so the location does not depend on the
            // working directory. DB_CLOSE_DELAY=-1 and AUTO_RECONNECT=TRUE are H2 connection
            // options appended after the path.
            String url = "jdbc:h2:" + dbFile.getAbsolutePath() + ";DB_CLOSE_DELAY=-1;AUTO_RECONNECT=TRUE";
            
            connection = DriverManager.getConnection(url, "sa", "");

            // Tables must exist before any other method runs a query. Because every statement uses
            // IF NOT EXISTS, calling init again on an existing database keeps the stored data.
            createTables();
            System.out.println("[RPG Warehouse Storage] H2 Database initialized successfully.");
        } catch (Exception e) {
            System.err.println("[RPG Warehouse Storage] Failed to initialize database:");
            e.printStackTrace();
        }
    }

    /**
     * Check if database is ready and open
     */
    public static boolean isReady() {
        try {
            // A connection that has been closed counts as not ready. An error while checking also
            // counts as not ready, so the callers fall back to their defaults.
            return connection != null && !connection.isClosed();
        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * Create database tables
     */
    private static void createTables() throws SQLException {
        // Several methods depend on the column order here. setUnlockedTabs, setAutoSort,
        // setTabName, setItemInSlot and lockSlot use MERGE ... VALUES without a column list, so
        // their values are matched to these columns by position.
        try (Statement stmt = connection.createStatement()) {
            // warehouse_items table
            String createItemsTable = "CREATE TABLE IF NOT EXISTS warehouse_items (" +
                    "player_uuid VARCHAR(36), " +
                    "tab_index INT, " +
                    "slot_index INT, " +
                    "item_snbt CLOB, " +
                    "PRIMARY KEY (player_uuid, tab_index, slot_index))";
            stmt.execute(createItemsTable);

            // player_metadata table
            String createMetaTable = "CREATE TABLE IF NOT EXISTS player_metadata (" +
                    "player_uuid VARCHAR(36) PRIMARY KEY, " +
                    "unlocked_tabs INT DEFAULT 1, " +
                    "auto_sort BOOLEAN DEFAULT FALSE)";
            stmt.execute(createMetaTable);

            // tab_names table
            String createTabNamesTable = "CREATE TABLE IF NOT EXISTS tab_names (" +
                    "player_uuid VARCHAR(36), " +
                    "tab_index INT, " +
                    "tab_name VARCHAR(32), " +
                    "PRIMARY KEY (player_uuid, tab_index))";
            stmt.execute(createTabNamesTable);

            // audit_logs table
            String createAuditLogsTable = "CREATE TABLE IF NOT EXISTS audit_logs (" +
                    "id INT AUTO_INCREMENT PRIMARY KEY, " +
                    "admin_name VARCHAR(255), " +
                    "target_name VARCHAR(255), " +
                    "action VARCHAR(255), " +
                    "timestamp TIMESTAMP DEFAULT CURRENT_TIMESTAMP)";
            stmt.execute(createAuditLogsTable);

            // locked_slots table
            String createLockedSlotsTable = "CREATE TABLE IF NOT EXISTS locked_slots (" +
                    "player_uuid VARCHAR(36), " +
                    "tab_index INT, " +
                    "slot_index INT, " +
                    "lock_reason VARCHAR(255), " +
                    "locked_at TIMESTAMP DEFAULT CURRENT_TIMESTAMP, " +
                    "PRIMARY KEY (player_uuid, tab_index, slot_index))";
            stmt.execute(createLockedSlotsTable);
        }
    }

    /**
     * Close database connection
     */
    public static void close() {
        try {
            // Nothing happens if init never connected or the connection is already closed, so
            // close can be called more than once.
            if (connection != null && !connection.isClosed()) {
                connection.close();
                System.out.println("[RPG Warehouse Storage] H2 Database connection closed.");
            }
        } catch (SQLException e) {
            System.err.println("[RPG Warehouse Storage] Error closing database:");
            e.printStackTrace();
        }
    }

    // --- Unlocked Tabs Operations ---

    /**
     * Get number of unlocked tabs for a player
     */
    public static int getUnlockedTabs(UUID playerUuid) {
        // Players with no metadata row get 1, and so does a database that is not ready.
        if (!isReady()) return 1;
        String query = "SELECT unlocked_tabs FROM player_metadata WHERE player_uuid = ?";
        try (PreparedStatement ps = connection.prepareStatement(query)) {
            ps.setString(1, playerUuid.toString());
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    return rs.getInt("unlocked_tabs");
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return 1;
        }
        // Initialize default metadata if not found
        setUnlockedTabs(playerUuid, 1);
        return 1;
    }

    /**
     * Set number of unlocked tabs for a player
     */
    public static void setUnlockedTabs(UUID playerUuid, int count) {
        if (!isReady()) return;
        // The third value copies the stored auto_sort, so changing the tab count leaves that flag
        // alone. For a player with no row the subquery yields NULL, so auto_sort is stored as NULL
        // rather than the column default.
        String query = "MERGE INTO player_metadata KEY (player_uuid) VALUES (?, ?, (SELECT auto_sort FROM player_metadata WHERE player_uuid = ?))";
        try (PreparedStatement ps = connection.prepareStatement(query)) {
            ps.setString(1, playerUuid.toString());
            ps.setInt(2, count);
            ps.setString(3, playerUuid.toString());
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // --- Auto Sort Operations ---

    /**
     * Get whether auto-sort is enabled for a player
     */
    public static boolean getAutoSort(UUID playerUuid) {
        if (!isReady()) return false;
        String query = "SELECT auto_sort FROM player_metadata WHERE player_uuid = ?";
        try (PreparedStatement ps = connection.prepareStatement(query)) {
            ps.setString(1, playerUuid.toString());
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    // JDBC getBoolean returns false for SQL NULL, so a NULL auto_sort written by
                    // setUnlockedTabs reads back as disabled.
                    return rs.getBoolean("auto_sort");
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Set whether auto-sort is enabled for a player
     */
    public static void setAutoSort(UUID playerUuid, boolean enabled) {
        if (!isReady()) return;
        // The subquery keeps the stored unlocked_tabs so that toggling auto-sort leaves the tab
        // count alone; a player with no row starts with one tab. Column order must match the
        // table definition, as in setUnlockedTabs.
        String query = "MERGE INTO player_metadata KEY (player_uuid) VALUES (?, COALESCE((SELECT unlocked_tabs FROM player_metadata WHERE player_uuid = ?), 1), ?)";
        try (PreparedStatement ps = connection.prepareStatement(query)) {
            ps.setString(1, playerUuid.toString());
            ps.setString(2, playerUuid.toString());
            ps.setBoolean(3, enabled);
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // --- Tab Names Operations ---

    /**
     * Get custom name of a tab
     */
    public static String getTabName(UUID playerUuid, int tabIndex) {
        if (!isReady()) return null;
        String query = "SELECT tab_name FROM tab_names WHERE player_uuid = ? AND tab_index = ?";
        try (PreparedStatement ps = connection.prepareStatement(query)) {
            ps.setString(1, playerUuid.toString());
            ps.setInt(2, tabIndex);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    return rs.getString("tab_name");
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Set custom name of a tab
     */
    public static void setTabName(UUID playerUuid, int tabIndex, String name) {
        if (!isReady()) return;
        // Inserts or replaces the name for this player and tab. The column is VARCHAR(32), so a
        // longer name makes the statement fail; that failure is printed and no name is stored.
        String query = "MERGE INTO tab_names KEY (player_uuid, tab_index) VALUES (?, ?, ?)";
        try (PreparedStatement ps = connection.prepareStatement(query)) {
            ps.setString(1, playerUuid.toString());
            ps.setInt(2, tabIndex);
            ps.setString(3, name);
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // --- Item Storage Operations ---

    /**
     * Get items in a specific tab for a player
     */
    public static NonNullList<ItemStack> getItems(UUID playerUuid, int tabIndex, int expectedSlots) {
        // Every slot starts as ItemStack.f_41583_, so slots with no stored row keep that value and
        // the list always has exactly expectedSlots entries.
        NonNullList<ItemStack> list = NonNullList.m_122780_(expectedSlots, ItemStack.f_41583_);
        if (!isReady()) return list;

        String query = "SELECT slot_index, item_snbt FROM warehouse_items WHERE player_uuid = ? AND tab_index = ?";
        try (PreparedStatement ps = connection.prepareStatement(query)) {
            ps.setString(1, playerUuid.toString());
            ps.setInt(2, tabIndex);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    int slot = rs.getInt("slot_index");
                    String snbt = rs.getString("item_snbt");
                    // Rows outside 0..expectedSlots-1 are ignored. For example, with expectedSlots
                    // 54 a stored row for slot 60 is not loaded, but it stays in the table.
                    if (slot >= 0 && slot < expectedSlots) {
                        list.set(slot, snbtToItem(snbt));
                    }
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Save/overwrite all items of a specific tab for a player
     */
    public static void saveItems(UUID playerUuid, int tabIndex, List<ItemStack> items) {
        if (!isReady()) return;
        try {
            // Auto-commit is off so that the delete and the inserts commit together. If the batch
            // fails, the rollback restores the tab's old rows, and a reader never sees a
            // half-saved tab.
            connection.setAutoCommit(false);
            // First delete existing items of this tab
            String delete = "DELETE FROM warehouse_items WHERE player_uuid = ? AND tab_index = ?";
            try (PreparedStatement psDel = connection.prepareStatement(delete)) {
                psDel.setString(1, playerUuid.toString());
                psDel.setInt(2, tabIndex);
                psDel.executeUpdate();
            }

            // Insert non-empty items
            String insert = "INSERT INTO warehouse_items (player_uuid, tab_index, slot_index, item_snbt) VALUES (?, ?, ?, ?)";
            try (PreparedStatement psIns = connection.prepareStatement(insert)) {
                // The list position becomes the slot index. For example, with items [A, S, B],
                // where S reports true from m_41619_, rows are written for slots 0 and 2 only.
                // Slot 1 then reads back as ItemStack.f_41583_ in getItems.
                for (int i = 0; i < items.size(); i++) {
                    ItemStack stack = items.get(i);
                    if (!stack.m_41619_()) {
                        psIns.setString(1, playerUuid.toString());
                        psIns.setInt(2, tabIndex);
                        psIns.setInt(3, i);
                        psIns.setString(4, itemToSnbt(stack));
                        psIns.addBatch();
                    }
                }
                psIns.executeBatch();
            }
            connection.commit();
        } catch (SQLException e) {
            try {
                connection.rollback();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            e.printStackTrace();
        } finally {
            try {
                // Auto-commit must be switched back on because the connection is shared. Otherwise
                // later single-statement methods would leave their changes uncommitted.
                connection.setAutoCommit(true);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    // --- Inventory Lock Operations ---

    public static void lockSlot(UUID playerUuid, int tabIndex, int slotIndex, String lockReason) {
        if (!isReady()) return;
        // Locking an already locked slot replaces its reason and resets locked_at to the current
        // time, because MERGE overwrites the existing row.
        String query = "MERGE INTO locked_slots KEY (player_uuid, tab_index, slot_index) VALUES (?, ?, ?, ?, CURRENT_TIMESTAMP)";
        try (PreparedStatement ps = connection.prepareStatement(query)) {
            ps.setString(1, playerUuid.toString());
            ps.setInt(2, tabIndex);
            ps.setInt(3, slotIndex);
            ps.setString(4, lockReason);
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void unlockSlot(UUID playerUuid, int tabIndex, int slotIndex) {
        if (!isReady()) return;
        String query = "DELETE FROM locked_slots WHERE player_uuid = ? AND tab_index = ? AND slot_index = ?";
        try (PreparedStatement ps = connection.prepareStatement(query)) {
            ps.setString(1, playerUuid.toString());
            ps.setInt(2, tabIndex);
            ps.setInt(3, slotIndex);
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static boolean isSlotLocked(UUID playerUuid, int tabIndex, int slotIndex) {
        if (!isReady()) return false;
        String query = "SELECT 1 FROM locked_slots WHERE player_uuid = ? AND tab_index = ? AND slot_index = ?";
        try (PreparedStatement ps = connection.prepareStatement(query)) {
            ps.setString(1, playerUuid.toString());
            ps.setInt(2, tabIndex);
            ps.setInt(3, slotIndex);
            try (ResultSet rs = ps.executeQuery()) {
                // Any matching row means the slot is locked; the lock_reason value is not checked.
                return rs.next();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static Map<String, String> getLockedSlots(UUID playerUuid) {
        Map<String, String> map = new HashMap<>();
        if (!isReady()) return map;
        String query = "SELECT tab_index, slot_index, lock_reason FROM locked_slots WHERE player_uuid = ?";
        try (PreparedStatement ps = connection.prepareStatement(query)) {
            ps.setString(1, playerUuid.toString());
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    int tab = rs.getInt("tab_index");
                    int slot = rs.getInt("slot_index");
                    String reason = rs.getString("lock_reason");
                    // Keys have the form tab:slot. For example, tab 2 slot 15 becomes "2:15", so
                    // callers must build the same string to look up a reason.
                    map.put(tab + ":" + slot, reason);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return map;
    }

    // --- Helper Operations ---

    public static ItemStack getItemInSlot(UUID playerUuid, int tabIndex, int slotIndex) {
        // A slot with no row reads as ItemStack.f_41583_, as does a stored string that snbtToItem
        // cannot parse.
        if (!isReady()) return ItemStack.f_41583_;
        String query = "SELECT item_snbt FROM warehouse_items WHERE player_uuid = ? AND tab_index = ? AND slot_index = ?";
        try (PreparedStatement ps = connection.prepareStatement(query)) {
            ps.setString(1, playerUuid.toString());
            ps.setInt(2, tabIndex);
            ps.setInt(3, slotIndex);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    return snbtToItem(rs.getString("item_snbt"));
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ItemStack.f_41583_;
    }

    public static void setItemInSlot(UUID playerUuid, int tabIndex, int slotIndex, ItemStack stack) {
        if (!isReady()) return;
        // A stack for which m_41619_ is true removes the row instead of storing it, just as
        // saveItems skips such stacks. This keeps the table free of rows holding empty SNBT.
        if (stack.m_41619_()) {
            String query = "DELETE FROM warehouse_items WHERE player_uuid = ? AND tab_index = ? AND slot_index = ?";
            try (PreparedStatement ps = connection.prepareStatement(query)) {
                ps.setString(1, playerUuid.toString());
                ps.setInt(2, tabIndex);
                ps.setInt(3, slotIndex);
                ps.executeUpdate();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            // The four values fill player_uuid, tab_index, slot_index and item_snbt in table
            // order. An existing row for the same slot is overwritten.
            String query = "MERGE INTO warehouse_items KEY (player_uuid, tab_index, slot_index) VALUES (?, ?, ?, ?)";
            try (PreparedStatement ps = connection.prepareStatement(query)) {
                ps.setString(1, playerUuid.toString());
                ps.setInt(2, tabIndex);
                ps.setInt(3, slotIndex);
                ps.setString(4, itemToSnbt(stack));
                ps.executeUpdate();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    // --- Audit Log Operations ---

    /**
     * Log an admin action to database
     */
    public static void logAudit(String adminName, String targetName, String action) {
        String query = "INSERT INTO audit_logs (admin_name, target_name, action) VALUES (?, ?, ?)";
        try (PreparedStatement ps = connection.prepareStatement(query)) {
            ps.setString(1, adminName);
            ps.setString(2, targetName);
            ps.setString(3, action);
            ps.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetch logs with pagination support
     */
    public static List<String> getAuditLogs(int page, int pageSize) {
        List<String> logs = new ArrayList<>();
        // Pages are numbered from 1. For example, page 3 with pageSize 10 gives offset 20, which
        // returns the 21st to 30th newest entries.
        int offset = (page - 1) * pageSize;
        String query = "SELECT admin_name, target_name, action, timestamp FROM audit_logs ORDER BY timestamp DESC LIMIT ? OFFSET ?";
        try (PreparedStatement ps = connection.prepareStatement(query)) {
            ps.setInt(1, pageSize);
            ps.setInt(2, offset);
            try (ResultSet rs = ps.executeQuery()) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                while (rs.next()) {
                    String admin = rs.getString("admin_name");
                    String target = rs.getString("target_name");
                    String act = rs.getString("action");
                    Timestamp ts = rs.getTimestamp("timestamp");
                    // Each entry reads like "[yyyy-MM-dd HH:mm:ss] Admin A -> Player B: action".
                    // The time is formatted in the JVM's default time zone by SimpleDateFormat.
                    logs.add(String.format("[%s] Admin %s -> Player %s: %s", sdf.format(new Date(ts.getTime())), admin, target, act));
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return logs;
    }

    // --- Backup & Import Operations ---

    /**
     * Back up complete database using H2 BACKUP TO
     */
    public static boolean backupCompleteDatabase(String serverTime) {
        try {
            // The path is relative, so the folder is created in the process's working directory
            // rather than in the world folder.
            File backupFolder = new File("Player Warehouse Backups");
            if (!backupFolder.exists()) {
                backupFolder.mkdirs();
            }
            File backupFile = new File(backupFolder, "Player-WH-Backup-complete-" + serverTime + ".backup");
            // Quotes in the path are doubled so they stay inside the SQL string literal
            String sql = "BACKUP TO '" + backupFile.getAbsolutePath().replace("\\", "/").replace("'", "''") + "'";
            try (Statement stmt = connection.createStatement()) {
                stmt.execute(sql);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Back up player warehouse tabs into a JSON file
     */
    public static boolean backupPlayerWarehouse(UUID playerUuid, String playerName, String serverTime) {
        try {
            File backupFolder = new File("Player Warehouse Backups");
            if (!backupFolder.exists()) {
                backupFolder.mkdirs();
            }
            // The file name joins the player name, UUID and the caller's serverTime. Calling this
            // twice with the same serverTime overwrites the earlier file.
            File backupFile = new File(backupFolder, playerName + "-" + playerUuid.toString() + "-Player-WH-Backup-" + serverTime + ".json");

            JsonObject backupJson = new JsonObject();
            backupJson.addProperty("uuid", playerUuid.toString());
            backupJson.addProperty("name", playerName);
            backupJson.addProperty("backup_time", serverTime);

            // Calling getUnlockedTabs here can also create a metadata row with one tab for a
            // player who had none.
            int unlockedTabs = getUnlockedTabs(playerUuid);
            backupJson.addProperty("unlocked_tabs", unlockedTabs);

            // Tab names
            JsonObject namesJson = new JsonObject();
            // Only indexes 0 to maxTabs-1 are checked, one query each. Tabs without a stored name
            // are left out, so the tab_names object can be empty.
            for (int t = 0; t < ModConfig.get().maxTabs; t++) {
                String name = getTabName(playerUuid, t);
                if (name != null) {
                    namesJson.addProperty(String.valueOf(t), name);
                }
            }
            backupJson.add("tab_names", namesJson);

            // Items
            JsonArray itemsArray = new JsonArray();
            String query = "SELECT tab_index, slot_index, item_snbt FROM warehouse_items WHERE player_uuid = ?";
            try (PreparedStatement ps = connection.prepareStatement(query)) {
                ps.setString(1, playerUuid.toString());
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next()) {
                        JsonObject itemObj = new JsonObject();
                        itemObj.addProperty("tab", rs.getInt("tab_index"));
                        itemObj.addProperty("slot", rs.getInt("slot_index"));
                        // The SNBT text is copied as stored, not parsed, so the backup keeps
                        // exactly what the table holds.
                        itemObj.addProperty("item", rs.getString("item_snbt"));
                        itemsArray.add(itemObj);
                    }
                }
            }
            backupJson.add("items", itemsArray);

            try (FileWriter writer = new FileWriter(backupFile)) {
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                gson.toJson(backupJson, writer);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Import a player backup with UUID checking or bypass
     */
    public static String importPlayerWarehouse(UUID expectedUuid, File backupFile, boolean force) {
        // Each result is one of these strings: an error message, UUID_MISMATCH, or SUCCESS.
        if (!backupFile.exists()) {
            return "File does not exist.";
        }

        try {
            String content = new String(Files.readAllBytes(backupFile.toPath()));
            JsonObject obj = new Gson().fromJson(content, JsonObject.class);
            if (obj == null || !obj.has("uuid")) {
                return "Invalid backup JSON structure.";
            }

            UUID fileUuid = UUID.fromString(obj.get("uuid").getAsString());
            // With force set, a file made for another player is accepted, and its contents are
            // written under expectedUuid, not under the UUID in the file.
            if (!force && !fileUuid.equals(expectedUuid)) {
                return "UUID_MISMATCH";
            }

            // Import: clear existing warehouse of player
            connection.setAutoCommit(false);
            // setUnlockedTabs and setTabName use the same shared connection, so their writes
            // belong to this transaction and are committed or rolled back with the rest.
            try {
                // 1. Update unlocked tabs
                int unlocked = obj.has("unlocked_tabs") ? obj.get("unlocked_tabs").getAsInt() : 1;
                // If the file has no unlocked_tabs field, the player is set to one tab.
                setUnlockedTabs(expectedUuid, unlocked);

                // 2. Clear all existing tab names for player, set from file
                try (PreparedStatement ps = connection.prepareStatement("DELETE FROM tab_names WHERE player_uuid = ?")) {
                    // All of the player's names are removed first, so tabs not named in the file
                    // end up with no custom name.
                    ps.setString(1, expectedUuid.toString());
                    ps.executeUpdate();
                }
                if (obj.has("tab_names")) {
                    JsonObject names = obj.getAsJsonObject("tab_names");
                    for (String key : names.keySet()) {
                        // Tab-name keys must be decimal integers, as backupPlayerWarehouse writes
                        // them. A non-numeric key throws, which rolls back the whole import.
                        int t = Integer.parseInt(key);
                        String name = names.get(key).getAsString();
                        setTabName(expectedUuid, t, name);
                    }
                }

                // 3. Clear existing items
                try (PreparedStatement ps = connection.prepareStatement("DELETE FROM warehouse_items WHERE player_uuid = ?")) {
                    // All of the player's items, across all tabs, are removed before the file's
                    // items go in, so the warehouse ends up holding only what the file lists.
                    ps.setString(1, expectedUuid.toString());
                    ps.executeUpdate();
                }

                // 4. Insert items
                if (obj.has("items")) {
                    JsonArray items = obj.getAsJsonArray("items");
                    String insert = "INSERT INTO warehouse_items (player_uuid, tab_index, slot_index, item_snbt) VALUES (?, ?, ?, ?)";
                    try (PreparedStatement ps = connection.prepareStatement(insert)) {
                        // Each entry needs tab, slot and item fields; a missing one throws and
                        // rolls back the import. Two entries with the same tab and slot break the
                        // primary key, so the batch fails and the import is rolled back. Item
                        // strings are stored unchecked and only parsed when snbtToItem reads them.
                        for (int i = 0; i < items.size(); i++) {
                            JsonObject itemObj = items.get(i).getAsJsonObject();
                            ps.setString(1, expectedUuid.toString());
                            ps.setInt(2, itemObj.get("tab").getAsInt());
                            ps.setInt(3, itemObj.get("slot").getAsInt());
                            ps.setString(4, itemObj.get("item").getAsString());
                            ps.addBatch();
                        }
                        ps.executeBatch();
                    }
                }

                connection.commit();
                return "SUCCESS";
            } catch (Exception e) {
                // After the rollback, the exception is rethrown to the outer catch, which turns it
                // into the error string returned to the caller.
                connection.rollback();
                throw e;
            } finally {
                connection.setAutoCommit(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "Error reading/applying backup: " + e.getMessage();
        }
    }

    /**
     * Convert ItemStack into NBT string (SNBT)
     */
    public static String itemToSnbt(ItemStack stack) {
        // An empty string stands for an empty stack, and snbtToItem turns it back into
        // ItemStack.f_41583_, so the two methods round-trip.
        if (stack.m_41619_()) {
            return "";
        }
        CompoundTag tag = new CompoundTag();
        // m_41739_ writes the stack's data into the tag, and the line after it may replace only
        // the Count entry.
        stack.m_41739_(tag);
        // The game's Count is a byte: a larger warehouse stack keeps its whole count as an int.
        if (stack.m_41613_() > Byte.MAX_VALUE) tag.m_128405_("Count", stack.m_41613_());
        // The tag's toString text is the SNBT form that snbtToItem parses back with TagParser.
        return tag.toString();
    }

    /**
     * Convert SNBT string back into ItemStack
     */
    public static ItemStack snbtToItem(String snbt) {
        // Null or empty input, such as the string itemToSnbt writes for an empty stack, gives
        // ItemStack.f_41583_ without parsing.
        if (snbt == null || snbt.isEmpty()) {
            return ItemStack.f_41583_;
        }
        try {
            CompoundTag tag = TagParser.m_129359_(snbt);
            int count = tag.m_128451_("Count");
            // A Count above Byte.MAX_VALUE, for example 500 as written by itemToSnbt, is first
            // replaced with byte 1 so the stack is built from a small value. The line after that
            // calls m_41764_ with the real count of 500. Counts up to 127 go through unchanged.
            if (count > Byte.MAX_VALUE) tag.m_128344_("Count", (byte) 1);
            ItemStack stack = ItemStack.m_41712_(tag);
            if (count > Byte.MAX_VALUE) stack.m_41764_(count);
            return stack;
        } catch (Exception e) {
            // A string that cannot be parsed is reported and read as an empty stack, so one bad
            // row does not stop getItems from loading the other slots.
            System.err.println("[RPG Warehouse Storage] Failed to parse item SNBT: " + e.getMessage());
            return ItemStack.f_41583_;
        }
    }
}
