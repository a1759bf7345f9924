// Stand-in for Minecraft's Items (host program): air, the config's default currency items and a
// few plain ones.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Items {
    public static final Item f_41852_ = BuiltInRegistries.f_257033_.register(new ResourceLocation("air"), new Item());

    static {
        for (String id : ("emerald copper_ingot iron_ingot gold_ingot diamond netherite_scrap netherite_ingot"
                + " lapis_lazuli redstone cobblestone dirt oak_log oak_planks stick").split(" ")) {
            BuiltInRegistries.f_257033_.register(new ResourceLocation(id), new Item());
        }
    }

    public static void bootstrap() {
    }
}
