// Stand-in for Minecraft's ArmorStand (host program): its client flags (1 small, 16 marker) are
// synched data.
package net.minecraft.world.entity.decoration;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ArmorStand extends Entity {
    public static final EntityDataAccessor<Byte> f_31524_ = new EntityDataAccessor<>(15);

    public ArmorStand(Level level, double x, double y, double z) {
        super(level);
        f_19804_.m_135372_(f_31524_, (byte) 0);
        m_6034_(x, y, z);
    }

    @Override
    public String typeId() {
        return "minecraft:armor_stand";
    }

    @Override
    public CompoundTag save() {
        CompoundTag tag = super.save();
        // Saved as one ClientFlags byte here; Minecraft saves Small, Marker and other flags as
        // separate booleans.
        tag.m_128344_("ClientFlags", f_19804_.m_135370_(f_31524_));
        return tag;
    }

    @Override
    public void load(CompoundTag tag) {
        super.load(tag);
        f_19804_.m_135381_(f_31524_, tag.m_128445_("ClientFlags"));
    }

    @Override
    public String toString() {
        byte flags = f_19804_.m_135370_(f_31524_);
        return super.toString() + ((flags & 1) != 0 ? " small" : "") + ((flags & 16) != 0 ? " marker" : "");
    }
}
