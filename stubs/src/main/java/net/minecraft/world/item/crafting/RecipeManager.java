// Stand-in for Minecraft's RecipeManager (host program): a few shapeless crafting recipes.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class RecipeManager {
    /**
     * A fixed list of two shapeless recipes; Minecraft's manager loads its recipes from data
     * packs.
     */
    private final List<Recipe<?>> recipes = List.of(
        new ShapelessRecipe(new ItemStack(item("oak_planks"), 4), item("oak_log")),
        new ShapelessRecipe(new ItemStack(item("stick"), 4), item("oak_planks"), item("oak_planks")));

    private static Item item(String id) {
        return BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(id));
    }

    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        for (Recipe<?> recipe : recipes) {
            if (recipe.m_6671_() == type && ((T) recipe).m_5818_(container, level)) return Optional.of((T) recipe);
        }
        return Optional.empty();
    }
}
