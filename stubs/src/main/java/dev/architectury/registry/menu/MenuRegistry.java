// Stand-in for Architectury API's MenuRegistry: extended menus whose open buffer builds the
// client's menu, and the screens registered for menu types.
package dev.architectury.registry.menu;

import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuRegistry {
    private static final Map<MenuType<?>, ScreenFactory<?, ?>> SCREENS = new HashMap<>();
    private static int containerCounter;

    public static <T extends AbstractContainerMenu> MenuType<T> ofExtended(ExtendedMenuTypeFactory<T> factory) {
        return new MenuType<>(factory::create);
    }

    public static <H extends AbstractContainerMenu, S extends Screen> void registerScreenFactory(MenuType<? extends H> type, ScreenFactory<H, S> factory) {
        SCREENS.put(type, factory);
    }

    public static void openExtendedMenu(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> bufWriter) {
        if (player.f_36096_ != null) player.m_6915_();
        // Ids come from one static counter that never wraps, unlike the game's per-player counter
        // that cycles from 1 to 100.
        int id = ++containerCounter;
        AbstractContainerMenu menu = provider.m_7208_(id, player.m_150109_(), player);
        player.f_36096_ = menu;
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        bufWriter.accept(buf);
        Minecraft client = Minecraft.m_91087_();
        // The client menu and screen are built only when the player is the local client's own;
        // otherwise nothing is sent.
        if (client != null && client.f_91074_ != null && client.f_91074_.m_20148_().equals(player.m_20148_())) {
            openOnClient(client, menu.m_6772_(), id, buf, provider.m_5446_());
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends AbstractContainerMenu> void openOnClient(Minecraft client, MenuType<T> type, int id, FriendlyByteBuf buf, Component title) {
        T clientMenu = type.factory.create(id, client.f_91074_.m_150109_(), buf);
        client.f_91074_.f_36096_ = clientMenu;
        ScreenFactory<T, ?> factory = (ScreenFactory<T, ?>) SCREENS.get(type);
        if (factory != null) client.m_91152_(factory.create(clientMenu, client.f_91074_.m_150109_(), title));
    }

    @FunctionalInterface
    public interface ExtendedMenuTypeFactory<T extends AbstractContainerMenu> {
        T create(int id, Inventory inventory, FriendlyByteBuf buf);
    }

    @FunctionalInterface
    public interface ScreenFactory<H extends AbstractContainerMenu, S extends Screen> {
        S create(H menu, Inventory inventory, Component title);
    }
}
