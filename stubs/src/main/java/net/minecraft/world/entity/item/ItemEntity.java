// Stand-in for Minecraft's ItemEntity (host program): a dropped stack.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack stack = ItemStack.f_41583_;

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(level);
        m_6034_(x, y, z);
        this.stack = stack;
    }

    @Override
    public String typeId() {
        return "minecraft:item";
    }

    @Override
    public CompoundTag save() {
        CompoundTag tag = super.save();
        // Only Item is added here; Minecraft also saves age, health and pickup delay.
        tag.m_128365_("Item", stack.m_41739_(new CompoundTag()));
        return tag;
    }

    @Override
    public void load(CompoundTag tag) {
        super.load(tag);
        stack = ItemStack.m_41712_(tag.m_128469_("Item"));
    }

    @Override
    public String toString() {
        return super.toString() + " [" + stack + "]";
    }
}
