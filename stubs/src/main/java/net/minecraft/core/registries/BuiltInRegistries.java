// Stand-in for Minecraft's BuiltInRegistries (host program): the game's registries.
package net.minecraft.core.registries;

import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BuiltInRegistries {
    public static final Registry<Item> f_257033_ = new Registry<>("minecraft:air");
    public static final Registry<Block> f_256975_ = new Registry<>("minecraft:air");
    /**
     * Only these four registries can be looked up through byKey, and any other key gives null; the
     * game holds many more.
     */
    private static final Map<ResourceKey<?>, Registry<?>> BY_KEY = Map.of(
        Registries.f_256913_, f_257033_, Registries.f_256747_, f_256975_,
        Registries.f_256922_, new Registry<>(null), Registries.f_256798_, new Registry<>(null));

    static {
        Items.bootstrap();
        Blocks.bootstrap();
    }

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) BY_KEY.get(key);
    }
}
