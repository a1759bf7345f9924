// Stand-in for Minecraft's ShapelessRecipe (host program): matches when the grid holds exactly the
// ingredients, in any places.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapelessRecipe implements CraftingRecipe {
    private final ItemStack result;
    private final List<Item> ingredients;

    public ShapelessRecipe(ItemStack result, Item... ingredients) {
        this.result = result;
        this.ingredients = List.of(ingredients);
    }

    @Override
    public boolean m_5818_(CraftingContainer container, Level level) {
        List<Item> left = new ArrayList<>(ingredients);
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            // Each ingredient is one exact item matched by identity, while Minecraft's shapeless
            // ingredients can accept several items.
            if (!stack.m_41619_() && !left.remove(stack.m_41720_())) return false;
        }
        return left.isEmpty();
    }

    @Override
    public ItemStack m_5874_(CraftingContainer container, RegistryAccess registryAccess) {
        return result.m_41777_();
    }
}
