// Stand-in for Minecraft's Item (host program): an item kind, named after its registry id.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
    @Override
    public Item m_5456_() {
        return this;
    }

    public int m_41459_() {
        return 64;
    }

    /** "minecraft:oak_planks" is shown as "Oak Planks". */
    public String displayName() {
        StringBuilder sb = new StringBuilder();
        for (String word : BuiltInRegistries.f_257033_.m_7981_(this).m_135815_().split("_")) {
            sb.append(sb.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return sb.toString();
    }
}
