package com.galreria.storage;

import com.galreria.storage.config.ModConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Runs the mod in the launcher, as the README starts it: each test gets a new world and the
 * default config, with the player Dev (op level 4) joined.
 */
abstract class LauncherTest {
    protected Path world;

    @BeforeEach
    void startGame() throws Exception {
        new File("config", "rpg_warehouse_storage.json").delete();
        Main.loadMod("com.galreria.storage.forge.GalreRiaModForge");
        ModConfig.load();
        world = Files.createTempDirectory(Path.of("").toAbsolutePath(), "world");
        Main.startServer(world);
    }

    @AfterEach
    void stopGame() throws Exception {
        Main.stopServer();
    }

    protected void restart() throws Exception {
        Main.stopServer();
        Main.startServer(world);
    }

    /** The newest backup-player file of the player. */
    protected static String latestBackup(String name) {
        return Arrays.stream(new File("Player Warehouse Backups").list()).filter(n -> n.startsWith(name + "-")).max(String::compareTo).get();
    }

    /** Runs the verbs and returns what the launcher printed. */
    protected static String run(String... verbs) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            for (String verb : verbs) {
                Main.run(verb);
            }
        } finally {
            System.setOut(out);
        }
        System.out.print(printed);
        return printed.toString();
    }
}
