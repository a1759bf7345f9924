// Stand-in for the game's launcher (host program): a client with its integrated server, as in
// single player. It constructs the @Mod class as Forge would, runs the level in world/, and takes
// verbs from standard input (see README.md), printing what a player would see.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import dev.architectury.event.events.client.ClientLifecycleEvent;
import dev.architectury.event.events.common.CommandRegistrationEvent;
import dev.architectury.event.events.common.LifecycleEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Function;
import javax.imageio.ImageIO;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.fml.common.Mod;

public class Main {
    private static final Map<String, Function<ServerLevel, Entity>> ENTITY_TYPES = Map.of(
        "minecraft:armor_stand", level -> new ArmorStand(level, 0, 0, 0),
        "minecraft:item", level -> new ItemEntity(level, 0, 0, 0, ItemStack.f_41583_));
    private static Object mod;
    private static Path world;
    public static MinecraftServer server;
    public static Minecraft client;
    public static ServerPlayer player;

    public static void main(String[] args) throws Exception {
        // The game's launcher reads launch options such as the user name; here the first argument
        // names the class annotated with Mod, and that class is constructed in place of Forge's
        // loading.
        loadMod(args.length > 0 ? args[0] : "com.galreria.storage.forge.GalreRiaModForge");
        startServer(Path.of("world"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            System.out.println("> " + line);
            try {
                if (!run(line.trim())) break;
            } catch (Exception e) {
                System.out.println("  Error: " + e);
            }
        }
        stopServer();
    }

    /** Constructs the @Mod class once, as Forge would, then fires client setup. */
    public static void loadMod(String className) throws Exception {
        if (mod != null) return;
        Class<?> modClass = Class.forName(className);
        if (!modClass.isAnnotationPresent(Mod.class)) throw new IllegalArgumentException(className + " has no @Mod");
        mod = modClass.getConstructor().newInstance();
        client = new Minecraft();
        ClientLifecycleEvent.CLIENT_SETUP.listeners.forEach(l -> l.stateChanged(client));
    }

    /** Starts the server on a world folder: loads the level, registers commands, lets Dev join. */
    public static void startServer(Path world) throws Exception {
        server = new MinecraftServer(world);
        client.integratedServer = server;
        Main.world = world;
        load(world.resolve("level.snbt"));
        CommandRegistrationEvent.EVENT.listeners.forEach(l -> l.register(server.m_129892_().m_82094_(), new CommandBuildContext(), Commands.CommandSelection.INTEGRATED));
        LifecycleEvent.SERVER_STARTED.listeners.forEach(l -> l.stateChanged(server));
        join("Dev", 4);
    }

    /** Closes open menus, fires the stopping event and saves the level. */
    public static void stopServer() throws Exception {
        if (client.f_91080_ != null) client.f_91080_.m_7379_();
        server.m_6846_().players.forEach(ServerPlayer::m_9230_);
        LifecycleEvent.SERVER_STOPPING.listeners.forEach(l -> l.stateChanged(server));
        save(world.resolve("level.snbt"));
    }

    public static ServerPlayer join(String name, int opLevel) {
        ServerPlayer joined = server.m_6846_().m_11255_(name);
        if (joined == null) {
            GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
            joined = new ServerPlayer(server, server.m_129783_(), profile);
            // A new player always appears at 0.5, 64, 0.5, while the game places new players at
            // the world's spawn point.
            joined.m_6034_(0.5, 64, 0.5);
            server.m_6846_().players.add(joined);
            server.m_129927_().m_10991_(profile);
        }
        joined.permissionLevel = opLevel;
        if (client.f_91080_ != null) client.f_91080_.m_7379_();
        player = joined;
        client.f_91074_ = new LocalPlayer(client.f_91073_, joined.m_36316_());
        return joined;
    }

    /** Runs one verb; false on stop. */
    public static boolean run(String line) throws Exception {
        String[] a = line.split("\\s+");
        Screen screen = client.f_91080_;
        switch (a[0]) {
            case "" -> { }
            case "stop" -> { return false; }
            case "console" -> server.m_129892_().m_230957_(server.m_129893_(), line.substring(8).trim());
            case "join" -> join(a[1], a.length > 2 ? Integer.parseInt(a[2]) : 4);
            case "give" -> {
                Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(a[1]));
                if (item == Items.f_41852_) System.out.println("Unknown item: " + a[1]);
                else player.m_150109_().m_36054_(new ItemStack(item, a.length > 2 ? Integer.parseInt(a[2]) : 1));
            }
            case "hold" -> player.m_150109_().f_35977_ = Integer.parseInt(a[1]);
            case "inv" -> {
                for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                    ItemStack stack = player.m_150109_().m_8020_(i);
                    if (!stack.m_41619_()) System.out.println("  " + i + ": " + stack + (i == player.m_150109_().f_35977_ ? " (held)" : ""));
                }
            }
            case "tp" -> {
                player.m_6034_(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
                player.facing = Direction.valueOf(a[4].toUpperCase());
            }
            case "use" -> {
                BlockPos pos = pos(a);
                BlockState state = server.m_129783_().m_8055_(pos);
                System.out.println("  " + state.m_60734_().m_6227_(state, server.m_129783_(), pos, player, InteractionHand.MAIN_HAND, new BlockHitResult(pos)));
            }
            case "break" -> server.m_129783_().m_7731_(pos(a), Blocks.f_50016_.m_49966_(), 3);
            case "entities" -> server.m_129783_().entities.values().forEach(e -> System.out.println("  " + e));
            case "tick" -> {
                for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) server.m_129783_().tick();
            }
            case "click", "key", "type", "shot" -> {
                if (screen == null) {
                    System.out.println("No screen is open.");
                    return true;
                }
                input(screen, a, line);
            }
            case "slots" -> printMenu(player.f_36096_);
            case "close" -> {
                if (screen != null) screen.m_7379_();
                else player.m_6915_();
            }
            default -> {
                if (line.startsWith("/")) server.m_129892_().m_230957_(player.m_20203_(), line);
                else System.out.println("Unknown verb: " + a[0]);
            }
        }
        // The client's time and open menu are copied straight from the server after each verb,
        // whereas the game keeps them in step with packets.
        client.f_91073_.gameTime = server.m_129783_().gameTime;
        if (player.f_36096_ != null && client.f_91074_.f_36096_ != null) client.f_91072_.syncMenu();
        return true;
    }

    private static void input(Screen screen, String[] a, String line) throws Exception {
        switch (a[0]) {
            case "click" -> {
                Screen.shiftDown = a.length > 4 && a[4].equals("shift");
                screen.m_6375_(Double.parseDouble(a[1]), Double.parseDouble(a[2]), a.length > 3 ? Integer.parseInt(a[3]) : 0);
                Screen.shiftDown = false;
            }
            case "key" -> screen.m_7933_(Integer.parseInt(a[1]), 0, 0);
            case "type" -> line.substring(Math.min(5, line.length())).chars().forEach(c -> screen.m_5534_((char) c, 0));
            default -> {
                BufferedImage image = new BufferedImage(Minecraft.GUI_WIDTH * 2, Minecraft.GUI_HEIGHT * 2, BufferedImage.TYPE_INT_ARGB);
                screen.m_88315_(new GuiGraphics(image), a.length > 3 ? Integer.parseInt(a[2]) : -1, a.length > 3 ? Integer.parseInt(a[3]) : -1, 0);
                ImageIO.write(image, "png", new File(a[1]));
                System.out.println("  saved " + a[1]);
            }
        }
    }

    private static void printMenu(AbstractContainerMenu menu) throws Exception {
        if (menu == null) {
            System.out.println("  no menu open");
            return;
        }
        System.out.println("  " + menu.getClass().getSimpleName() + " #" + menu.f_38840_ + ", carried: " + menu.m_142621_());
        for (Field field : menu.getClass().getFields()) {
            Object value = field.get(menu);
            if (field.getDeclaringClass() == AbstractContainerMenu.class || value instanceof java.util.List) continue;
            if (value instanceof Object[] array) value = Arrays.stream(array).filter(Objects::nonNull).toList();
            System.out.println("  " + field.getName() + " = " + value);
        }
        for (int i = 0; i < menu.f_38839_.size(); i++) {
            ItemStack stack = menu.m_38853_(i).m_7993_();
            if (!stack.m_41619_()) System.out.println("  slot " + i + ": " + stack);
        }
    }

    private static BlockPos pos(String[] a) {
        return new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
    }

    /**
     * The level is written as one SNBT text file, with blocks keyed by "x,y,z", entities by id and
     * players by name; the game saves level.dat and region files instead.
     */
    private static void save(Path file) throws Exception {
        ServerLevel level = server.m_129783_();
        CompoundTag root = new CompoundTag();
        CompoundTag blocks = new CompoundTag();
        level.blocks.forEach((pos, state) -> {
            CompoundTag tag = new CompoundTag();
            tag.m_128359_("id", BuiltInRegistries.f_256975_.m_7981_(state.m_60734_()).toString());
            state.values.forEach((property, value) -> tag.m_128359_(property.name, value.toString()));
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity != null) tag.m_128365_("nbt", blockEntity.m_187480_());
            blocks.m_128365_(pos.m_123341_() + "," + pos.m_123342_() + "," + pos.m_123343_(), tag);
        });
        CompoundTag entities = new CompoundTag();
        level.entities.forEach((id, entity) -> entities.m_128365_(id.toString(), entity.save()));
        CompoundTag players = new CompoundTag();
        server.m_129927_().byName.values().forEach(profile -> players.m_128362_(profile.getName(), profile.getId()));
        root.m_128365_("blocks", blocks);
        root.m_128365_("entities", entities);
        root.m_128365_("players", players);
        root.m_128405_("time", (int) level.gameTime);
        Files.createDirectories(file.getParent());
        Files.writeString(file, root.toString());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void load(Path file) throws Exception {
        if (!Files.exists(file)) return;
        ServerLevel level = server.m_129783_();
        CompoundTag root = TagParser.m_129359_(Files.readString(file));
        CompoundTag blocks = root.m_128469_("blocks");
        for (String key : blocks.m_128431_()) {
            CompoundTag tag = blocks.m_128469_(key);
            int[] xyz = Arrays.stream(key.split(",")).mapToInt(Integer::parseInt).toArray();
            BlockPos pos = new BlockPos(xyz[0], xyz[1], xyz[2]);
            Block block = BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation(tag.m_128461_("id")));
            BlockState state = block.m_49966_();
            for (Property property : state.values.keySet()) {
                for (Object value : property.values) {
                    if (value.toString().equals(tag.m_128461_(property.name))) state = state.m_61124_(property, (Comparable) value);
                }
            }
            level.blocks.put(pos, state);
            if (block instanceof EntityBlock entityBlock) {
                BlockEntity blockEntity = entityBlock.m_142194_(pos, state);
                blockEntity.m_142339_(level);
                blockEntity.m_142466_(tag.m_128469_("nbt"));
                level.blockEntities.put(pos, blockEntity);
            }
        }
        CompoundTag entities = root.m_128469_("entities");
        for (String key : entities.m_128431_()) {
            CompoundTag tag = entities.m_128469_(key);
            // Only armor stands and item entities can be created on load, while the game can load
            // any registered entity type.
            Entity entity = ENTITY_TYPES.get(tag.m_128461_("id")).apply(level);
            entity.load(tag);
            level.m_7967_(entity);
        }
        CompoundTag players = root.m_128469_("players");
        for (String name : players.m_128431_()) server.m_129927_().m_10991_(new GameProfile(players.m_128342_(name), name));
        level.gameTime = root.m_128451_("time");
    }
}
