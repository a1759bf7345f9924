/*
 * Registers a Brigadier command tree for the warehouse feature and implements its handlers, which
 * return 1 on success and 0 on failure. A player subcommand opens the caller's own warehouse
 * through WarehouseMenu. An admin branch opens or edits other players' warehouses, manages tab
 * counts, places a warehouse chest block, pages through audit logs, makes and restores backups,
 * and edits the currency groups held in ModConfig. Handlers that take a player target resolve a
 * game profile argument and act on the first profile only. Most admin actions write an entry
 * through DatabaseManager.logAudit once their work returns, and the currency handlers persist the
 * config with ModConfig.save.
 */
package com.galreria.storage.command;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.galreria.storage.block.WarehouseChestBlock;
import com.galreria.storage.config.ModConfig;
import com.galreria.storage.db.DatabaseManager;
import com.galreria.storage.inventory.WarehouseMenu;
import com.galreria.storage.registry.ModRegistry;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.GameProfileArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Stateless holder of static handlers; register is the only public member, and every handler is
 * private and reached only through the tree it builds.
 */
public class WarehouseCommands {

    /**
     * The alias must be registered second, because redirect needs the node that the first register
     * call returns.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // dispatcher.register returns the built root node, which is kept so the alias can point at
        // it.
        LiteralCommandNode<CommandSourceStack> root = dispatcher.register(buildWarehouseCommand("player_warehouse"));
        // The redirect makes "rpg_warehouse" forward its remaining input to the "player_warehouse"
        // node, so both names accept the same subcommands and handlers without building the tree
        // twice.
        dispatcher.register(Commands.m_82127_("rpg_warehouse").redirect(root));
    }

    /**
     * Builds the literal tree for the given root name, which register calls once and then aliases.
     * The "open" branch has no requirement, while every child of "admin" sits behind the one
     * requires predicate on that branch, so a subcommand added there inherits the same gate.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> buildWarehouseCommand(String literal) {
        // Argument names such as "target", "page", "backup_file", "type" and "value" must match
        // the names the handlers read back. IntegerArgumentType.integer(1) rejects a page or
        // currency value below 1, and a bare "audit-log" runs with page 1.
        // StringArgumentType.string() takes one word or a quoted phrase, so a backup file name
        // containing spaces must be quoted. Import and force-import both call adminImportPlayer
        // and differ only in the force flag.
        return Commands.m_82127_(literal)
            .then(Commands.m_82127_("open")
                .executes(WarehouseCommands::openSelfWarehouse)
            )
            .then(Commands.m_82127_("admin")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("check-player")
                    .then(Commands.m_82129_("target", GameProfileArgument.m_94584_())
                        .executes(WarehouseCommands::adminCheckPlayer)
                    )
                )
                .then(Commands.m_82127_("tab-count")
                    .then(Commands.m_82129_("target", GameProfileArgument.m_94584_())
                        .executes(WarehouseCommands::adminTabCount)
                    )
                )
                .then(Commands.m_82127_("add-tab")
                    .then(Commands.m_82129_("target", GameProfileArgument.m_94584_())
                        .executes(WarehouseCommands::adminAddTab)
                    )
                )
                .then(Commands.m_82127_("remove-tab")
                    .then(Commands.m_82129_("target", GameProfileArgument.m_94584_())
                        .executes(WarehouseCommands::adminRemoveTab)
                    )
                )
                .then(Commands.m_82127_("create-warehouse-chest")
                    .executes(WarehouseCommands::adminCreateChest)
                )
                .then(Commands.m_82127_("audit-log")
                    .executes(context -> adminAuditLog(context, 1))
                    .then(Commands.m_82129_("page", IntegerArgumentType.integer(1))
                        .executes(context -> adminAuditLog(context, IntegerArgumentType.getInteger(context, "page")))
                    )
                )
                .then(Commands.m_82127_("backup-complete-warehouse")
                    .executes(WarehouseCommands::adminBackupComplete)
                )
                .then(Commands.m_82127_("backup-player")
                    .then(Commands.m_82129_("target", GameProfileArgument.m_94584_())
                        .executes(WarehouseCommands::adminBackupPlayer)
                    )
                )
                .then(Commands.m_82127_("import-player")
                    .then(Commands.m_82129_("target", GameProfileArgument.m_94584_())
                        .then(Commands.m_82129_("backup_file", StringArgumentType.string())
                            .executes(context -> adminImportPlayer(context, false))
                        )
                    )
                )
                .then(Commands.m_82127_("force-import-player")
                    .then(Commands.m_82129_("target", GameProfileArgument.m_94584_())
                        .then(Commands.m_82129_("backup_file", StringArgumentType.string())
                            .executes(context -> adminImportPlayer(context, true))
                        )
                    )
                )
                .then(Commands.m_82127_("remove-default-currency")
                    .executes(WarehouseCommands::adminRemoveDefaultCurrency)
                )
                .then(Commands.m_82127_("currency")
                    .then(Commands.m_82127_("add")
                        .then(Commands.m_82129_("type", StringArgumentType.string())
                            .then(Commands.m_82129_("value", IntegerArgumentType.integer(1))
                                .executes(WarehouseCommands::adminAddCurrency)
                            )
                        )
                    )
                    .then(Commands.m_82127_("remove")
                        .executes(WarehouseCommands::adminRemoveCurrency)
                    )
                )
            );
    }

    /**
     * Opens the calling player's own warehouse. Sources that yield no player, and requests made
     * while DatabaseManager is not ready, are rejected before WarehouseMenu is reached.
     */
    private static int openSelfWarehouse(CommandContext<CommandSourceStack> context) {
        ServerPlayer player;
        try {
            // The catch turns any exception from fetching the player into the players-only
            // message, without a stack trace.
            player = context.getSource().m_81375_();
        } catch (Exception e) {
            context.getSource().m_81352_(Component.m_237113_("Only players can execute this command."));
            return 0;
        }
        // Checked before opening, so the caller gets a retry message instead of whatever error the
        // database layer would raise.
        if (!DatabaseManager.isReady()) {
            context.getSource().m_81352_(Component.m_237113_("Warehouse database is not ready yet. Try again in a moment."));
            return 0;
        }
        try {
            // Passes the player first and their own UUID and name as the warehouse to open;
            // adminCheckPlayer makes the same call with another player's UUID and name. A failure
            // is shown to the caller and its stack trace printed.
            WarehouseMenu.open(player, player.m_20148_(), player.m_6302_());
            return 1;
        } catch (Exception e) {
            context.getSource().m_81352_(Component.m_237113_("Failed to open warehouse: " + e.getMessage()));
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Opens the target player's warehouse for the admin and audits it as a check or edit. A source
     * that yields no player fails inside the try, so it gets the generic "An error occurred"
     * message rather than the players-only one.
     */
    private static int adminCheckPlayer(CommandContext<CommandSourceStack> context) {
        try {
            ServerPlayer admin = context.getSource().m_81375_();
            Collection<GameProfile> profiles = GameProfileArgument.m_94590_(context, "target");
            
            if (profiles.isEmpty()) {
                context.getSource().m_81352_(Component.m_237113_("Player not found."));
                return 0;
            }
            
            // If the argument matched several profiles, only the first from the collection's
            // iterator is used and the rest are ignored.
            GameProfile targetProfile = profiles.iterator().next();
            UUID targetUuid = targetProfile.getId();
            String targetName = targetProfile.getName();
            
            WarehouseMenu.open(admin, targetUuid, targetName);
            // Logged only after the open call returns, so a failed open leaves no audit entry.
            DatabaseManager.logAudit(admin.m_6302_(), targetName, "Checked/Edited Warehouse");
            
            // The message is built lazily by the supplier; true is passed here as in the other
            // state-changing handlers, while the audit-log listing passes false.
            context.getSource().m_288197_(() -> Component.m_237113_("Opening warehouse of " + targetName), true);
            return 1;
        } catch (Exception e) {
            context.getSource().m_81352_(Component.m_237113_("An error occurred: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * Reports the target's unlocked tab count and records the query, with the count it saw, in the
     * audit log. It needs no player source.
     */
    private static int adminTabCount(CommandContext<CommandSourceStack> context) {
        try {
            Collection<GameProfile> profiles = GameProfileArgument.m_94590_(context, "target");
            if (profiles.isEmpty()) {
                context.getSource().m_81352_(Component.m_237113_("Player not found."));
                return 0;
            }
            GameProfile targetProfile = profiles.iterator().next();
            UUID targetUuid = targetProfile.getId();
            String targetName = targetProfile.getName();
            
            int count = DatabaseManager.getUnlockedTabs(targetUuid);
            // count is effectively final, which lets the message supplier capture it.
            context.getSource().m_288197_(() -> Component.m_237113_("Player " + targetName + " has " + count + " tabs unlocked."), true);
            
            // When the source has no entity, the audit records the literal name "Server"; the same
            // fallback appears in every handler that accepts non-player sources.
            String adminName = context.getSource().m_81373_() != null ? context.getSource().m_81373_().m_6302_() : "Server";
            DatabaseManager.logAudit(adminName, targetName, "Queried tab count (Total: " + count + ")");
            return 1;
        } catch (Exception e) {
            context.getSource().m_81352_(Component.m_237113_("An error occurred: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * Raises the target's tab count by one, capped by ModConfig maxTabs. For example, with maxTabs
     * 5 a count of 4 becomes 5, while a count of 5 or more is refused and left unchanged.
     */
    private static int adminAddTab(CommandContext<CommandSourceStack> context) {
        try {
            Collection<GameProfile> profiles = GameProfileArgument.m_94590_(context, "target");
            if (profiles.isEmpty()) {
                context.getSource().m_81352_(Component.m_237113_("Player not found."));
                return 0;
            }
            GameProfile targetProfile = profiles.iterator().next();
            UUID targetUuid = targetProfile.getId();
            String targetName = targetProfile.getName();
            
            int current = DatabaseManager.getUnlockedTabs(targetUuid);
            int max = ModConfig.get().maxTabs;
            
            if (current >= max) {
                context.getSource().m_81352_(Component.m_237113_("Player " + targetName + " already has maximum tabs unlocked (" + max + ")."));
                return 0;
            }
            
            // The same current + 1 is written, shown to the caller and put in the audit entry, so
            // all three agree.
            DatabaseManager.setUnlockedTabs(targetUuid, current + 1);
            context.getSource().m_288197_(() -> Component.m_237113_("Added 1 tab to " + targetName + "'s warehouse (Total: " + (current + 1) + ")."), true);
            
            String adminName = context.getSource().m_81373_() != null ? context.getSource().m_81373_().m_6302_() : "Server";
            DatabaseManager.logAudit(adminName, targetName, "Added 1 tab (New total: " + (current + 1) + ")");
            return 1;
        } catch (Exception e) {
            context.getSource().m_81352_(Component.m_237113_("An error occurred: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * Lowers the target's tab count by one but never below 1: a count of 3 becomes 2, while any
     * count of 1 or less is refused and left unchanged.
     */
    private static int adminRemoveTab(CommandContext<CommandSourceStack> context) {
        try {
            Collection<GameProfile> profiles = GameProfileArgument.m_94590_(context, "target");
            if (profiles.isEmpty()) {
                context.getSource().m_81352_(Component.m_237113_("Player not found."));
                return 0;
            }
            GameProfile targetProfile = profiles.iterator().next();
            UUID targetUuid = targetProfile.getId();
            String targetName = targetProfile.getName();
            
            int current = DatabaseManager.getUnlockedTabs(targetUuid);
            if (current <= 1) {
                context.getSource().m_81352_(Component.m_237113_("Player " + targetName + " only has 1 tab unlocked (cannot remove further)."));
                return 0;
            }
            
            // There is no upper check here, so a count above maxTabs is lowered one step per call.
            DatabaseManager.setUnlockedTabs(targetUuid, current - 1);
            context.getSource().m_288197_(() -> Component.m_237113_("Removed 1 tab from " + targetName + "'s warehouse (Total: " + (current - 1) + ")."), true);
            
            String adminName = context.getSource().m_81373_() != null ? context.getSource().m_81373_().m_6302_() : "Server";
            DatabaseManager.logAudit(adminName, targetName, "Removed 1 tab (New total: " + (current - 1) + ")");
            return 1;
        } catch (Exception e) {
            context.getSource().m_81352_(Component.m_237113_("An error occurred: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * Places a warehouse chest block at the admin's own block position, facing the admin's
     * direction, and audits it with "N/A" as the target. Only a player source can run it, because
     * both position and facing come from the player.
     */
    private static int adminCreateChest(CommandContext<CommandSourceStack> context) {
        ServerPlayer admin;
        try {
            admin = context.getSource().m_81375_();
        } catch (Exception e) {
            context.getSource().m_81352_(Component.m_237113_("Only players can execute this command."));
            return 0;
        }
        
        try {
            BlockPos pos = admin.m_20183_();
            Direction facing = admin.m_6350_();
            
            // Starts from the block's default state and overrides only FACING, so any other
            // properties keep their defaults.
            BlockState state = ModRegistry.WAREHOUSE_CHEST.get().m_49966_().m_61124_(WarehouseChestBlock.FACING, facing);
            // Writes the state into the admin's own level at that position.
            admin.m_9236_().m_7731_(pos, state, 3);
            
            // Coordinates are printed as x, y, z of the block position, the same order the audit
            // entry uses.
            context.getSource().m_288197_(() -> Component.m_237113_("Warehouse Chest created at " + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_() + " facing " + facing.name()), true);
            
            String adminName = admin.m_6302_();
            DatabaseManager.logAudit(adminName, "N/A", "Created Warehouse Chest at " + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_());
            return 1;
        } catch (Exception e) {
            context.getSource().m_81352_(Component.m_237113_("Failed to create chest: " + e.getMessage()));
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Shows one page of audit entries, ten per page, as returned by
     * DatabaseManager.getAuditLogs(page, 10). An empty page, such as one past the last, still
     * returns 1 after saying no logs were found, so it counts as success.
     */
    private static int adminAuditLog(CommandContext<CommandSourceStack> context, int page) {
        List<String> logs = DatabaseManager.getAuditLogs(page, 10);
        if (logs.isEmpty()) {
            context.getSource().m_288197_(() -> Component.m_237113_("No audit logs found on page " + page + "."), false);
            return 1;
        }
        
        context.getSource().m_288197_(() -> Component.m_237113_("=== Audit Log Page " + page + " ==="), false);
        // Each entry is sent as its own line under the header; the enhanced for gives each lambda
        // its own log variable to capture.
        for (String log : logs) {
            context.getSource().m_288197_(() -> Component.m_237113_(log), false);
        }
        return 1;
    }

    /**
     * Backs up the whole warehouse database under a timestamp. The outcome comes only from the
     * boolean DatabaseManager returns, with details left to the server log. The audit entry, with
     * "SYSTEM" as target, is written only on success.
     */
    private static int adminBackupComplete(CommandContext<CommandSourceStack> context) {
        // Formatted in the JVM's default time zone as year, month and day, a dash, then hours,
        // minutes and seconds on a 24-hour clock.
        String serverTime = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());
        boolean success = DatabaseManager.backupCompleteDatabase(serverTime);
        if (success) {
            context.getSource().m_288197_(() -> Component.m_237113_("Complete warehouse database backup created successfully in 'Player Warehouse Backups/' folder."), true);
            String adminName = context.getSource().m_81373_() != null ? context.getSource().m_81373_().m_6302_() : "Server";
            DatabaseManager.logAudit(adminName, "SYSTEM", "Backup Complete Database");
            return 1;
        } else {
            context.getSource().m_81352_(Component.m_237113_("Failed to backup complete warehouse database. Check server logs."));
            return 0;
        }
    }

    /**
     * Backs up one target's warehouse, passing UUID, name and a timestamp in the same format as
     * adminBackupComplete. The audit entry is written only when DatabaseManager reports success.
     */
    private static int adminBackupPlayer(CommandContext<CommandSourceStack> context) {
        try {
            Collection<GameProfile> profiles = GameProfileArgument.m_94590_(context, "target");
            if (profiles.isEmpty()) {
                context.getSource().m_81352_(Component.m_237113_("Player not found."));
                return 0;
            }
            GameProfile targetProfile = profiles.iterator().next();
            UUID targetUuid = targetProfile.getId();
            String targetName = targetProfile.getName();
            
            String serverTime = new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());
            boolean success = DatabaseManager.backupPlayerWarehouse(targetUuid, targetName, serverTime);
            if (success) {
                context.getSource().m_288197_(() -> Component.m_237113_("Backup for player " + targetName + " created successfully in 'Player Warehouse Backups/' folder."), true);
                String adminName = context.getSource().m_81373_() != null ? context.getSource().m_81373_().m_6302_() : "Server";
                DatabaseManager.logAudit(adminName, targetName, "Backup Player Warehouse");
                return 1;
            } else {
                context.getSource().m_81352_(Component.m_237113_("Failed to backup player warehouse."));
                return 0;
            }
        } catch (Exception e) {
            context.getSource().m_81352_(Component.m_237113_("An error occurred: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * Restores a target's warehouse from a named file in the backup folder. force is passed
     * through to DatabaseManager.importPlayerWarehouse and recorded in the audit as FORCED or
     * NORMAL.
     */
    private static int adminImportPlayer(CommandContext<CommandSourceStack> context, boolean force) {
        try {
            Collection<GameProfile> profiles = GameProfileArgument.m_94590_(context, "target");
            if (profiles.isEmpty()) {
                context.getSource().m_81352_(Component.m_237113_("Player not found."));
                return 0;
            }
            GameProfile targetProfile = profiles.iterator().next();
            UUID targetUuid = targetProfile.getId();
            String targetName = targetProfile.getName();
            String fileName = StringArgumentType.getString(context, "backup_file");
            
            // A relative path, so the folder resolves against the server's working directory; the
            // backup success messages name the same folder.
            File backupDir = new File("Player Warehouse Backups");
            // Canonical paths resolve "." and "..", so a name like "../x" lands outside the folder
            // and is refused. The trailing separator also refuses a sibling folder whose name
            // merely starts with the same text, and a name that resolves to the folder itself.
            File backupFile = new File(backupDir, fileName);
            // Only files inside the backup folder may be imported
            if (!backupFile.getCanonicalPath().startsWith(backupDir.getCanonicalPath() + File.separator)) {
                context.getSource().m_81352_(Component.m_237113_("Failed to import player warehouse: invalid backup file name."));
                return 0;
            }
            
            // The importer reports by string: "SUCCESS", "UUID_MISMATCH", or any other text, which
            // is shown to the caller verbatim after a failure prefix.
            String result = DatabaseManager.importPlayerWarehouse(targetUuid, backupFile, force);
            if (result.equals("SUCCESS")) {
                context.getSource().m_288197_(() -> Component.m_237113_("Player " + targetName + "'s warehouse data was successfully restored from backup."), true);
                String adminName = context.getSource().m_81373_() != null ? context.getSource().m_81373_().m_6302_() : "Server";
                DatabaseManager.logAudit(adminName, targetName, "Import Player Warehouse (" + (force ? "FORCED" : "NORMAL") + ")");
                return 1;
            } else if (result.equals("UUID_MISMATCH")) {
                // The message points to force-import-player, which runs this same method with
                // force set to true.
                context.getSource().m_81352_(Component.m_237113_("UUID Mismatch: The backup file belongs to a different UUID. Use /player_warehouse admin force-import-player to bypass this."));
                return 0;
            } else {
                context.getSource().m_81352_(Component.m_237113_("Failed to import player warehouse: " + result));
                return 0;
            }
        } catch (Exception e) {
            context.getSource().m_81352_(Component.m_237113_("An error occurred: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * Turns off useDefaultCurrencies, strips a fixed list of item IDs from groups "c", "m" and
     * "e", then saves once at the end. Groups or items already absent are skipped, and the handler
     * always returns 1.
     */
    private static int adminRemoveDefaultCurrency(CommandContext<CommandSourceStack> context) {
        ModConfig config = ModConfig.get();
        config.useDefaultCurrencies = false;
        // Each call touches only its named group, and a group left empty by these removals is
        // dropped from currencyGroups.
        removeDenom(config, "c", "minecraft:emerald");
        removeDenom(config, "c", "minecraft:copper_ingot");
        removeDenom(config, "c", "minecraft:iron_ingot");
        removeDenom(config, "c", "minecraft:gold_ingot");
        removeDenom(config, "c", "minecraft:diamond");
        removeDenom(config, "c", "minecraft:netherite_scrap");
        removeDenom(config, "c", "minecraft:netherite_ingot");
        removeDenom(config, "m", "minecraft:lapis_lazuli");
        removeDenom(config, "e", "minecraft:redstone");
        ModConfig.save();

        context.getSource().m_288197_(() -> Component.m_237113_("Default currencies have been removed and disabled."), true);
        return 1;
    }

    /**
     * Removes every denomination in the group whose item equals itemId, so duplicates go too. A
     * missing group is ignored. A group that is empty afterwards is dropped, even when nothing
     * matched because it was already empty.
     */
    private static void removeDenom(ModConfig config, String groupName, String itemId) {
        ModConfig.CurrencyGroup group = config.currencyGroups.get(groupName);
        if (group != null) {
            group.denominations.removeIf(denom -> denom.item.equals(itemId));
            if (group.denominations.isEmpty()) {
                config.currencyGroups.remove(groupName);
            }
        }
    }

    /**
     * Adds the held item's registry ID to the currency group named by type with the given value,
     * creating the group if absent, then saves. Reading the held item needs a player source; any
     * other source fails into the generic error.
     */
    private static int adminAddCurrency(CommandContext<CommandSourceStack> context) {
        try {
            ServerPlayer admin = context.getSource().m_81375_();
            ItemStack stack = admin.m_21205_();
            // An empty hand is refused before the config is touched, so nothing is changed or
            // saved.
            if (stack.m_41619_()) {
                context.getSource().m_81352_(Component.m_237113_("Must hold an item to add as currency."));
                return 0;
            }
            String type = StringArgumentType.getString(context, "type");
            int value = IntegerArgumentType.getInteger(context, "value");
            // An ID of the same form as the "minecraft:emerald" entries in
            // adminRemoveDefaultCurrency; denominations are matched on this exact text.
            String itemId = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString();
            
            ModConfig config = ModConfig.get();
            // The held item is first stripped from every group, so after this command an item
            // belongs to at most one group. Re-adding an item moves it and replaces its old value
            // instead of duplicating it. Another group left empty by this is dropped, as on remove.
            config.currencyGroups.entrySet().removeIf(e -> e.getValue().denominations.removeIf(d -> d.item.equals(itemId)) && e.getValue().denominations.isEmpty() && !e.getKey().equals(type));
            
            // In the line above, the inner removeIf runs first for every entry, so the item is
            // stripped even from groups that are kept. The type group is never dropped there, even
            // when emptied. Example: with the item alone in group "a", adding it to "b" drops "a",
            // while adding it again to "a" keeps "a" and puts the item back with the new value.
            ModConfig.CurrencyGroup group = config.currencyGroups.computeIfAbsent(type, k -> new ModConfig.CurrencyGroup());
            // The denomination is appended at the end of the group's list, whatever its value.
            group.denominations.add(new ModConfig.CurrencyDenomination(itemId, value));
            
            ModConfig.save();
            context.getSource().m_288197_(() -> Component.m_237113_("Successfully added " + stack.m_41786_().getString() + " to currency group '" + type + "' with value " + value), true);
            return 1;
        } catch (Exception e) {
            context.getSource().m_81352_(Component.m_237113_("An error occurred: " + e.getMessage()));
            return 0;
        }
    }

    /**
     * Removes the held item from every currency group it appears in and saves only when something
     * was removed. A held item found in no group is reported as a failure, and the config is not
     * saved.
     */
    private static int adminRemoveCurrency(CommandContext<CommandSourceStack> context) {
        try {
            ServerPlayer admin = context.getSource().m_81375_();
            ItemStack stack = admin.m_21205_();
            if (stack.m_41619_()) {
                context.getSource().m_81352_(Component.m_237113_("Must hold an item to remove from currency."));
                return 0;
            }
            String itemId = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString();
            
            ModConfig config = ModConfig.get();
            boolean removed = false;
            // Iterates over a copy of the entry set, so removing an emptied group from
            // currencyGroups inside the loop does not disturb the iteration.
            for (Map.Entry<String, ModConfig.CurrencyGroup> entry : new HashSet<>(config.currencyGroups.entrySet())) {
                ModConfig.CurrencyGroup group = entry.getValue();
                boolean matches = group.denominations.removeIf(d -> d.item.equals(itemId));
                if (matches) {
                    removed = true;
                    // Only groups that lost a denomination in this call are dropped when empty; a
                    // group that was already empty stays, unlike in removeDenom.
                    if (group.denominations.isEmpty()) {
                        config.currencyGroups.remove(entry.getKey());
                    }
                }
            }
            
            if (removed) {
                ModConfig.save();
                context.getSource().m_288197_(() -> Component.m_237113_("Successfully removed " + stack.m_41786_().getString() + " from all currency groups."), true);
                return 1;
            } else {
                context.getSource().m_81352_(Component.m_237113_("Item is not registered as a currency denomination."));
                return 0;
            }
        } catch (Exception e) {
            context.getSource().m_81352_(Component.m_237113_("An error occurred: " + e.getMessage()));
            return 0;
        }
    }
}
