// Stand-in for Minecraft's Entity (host program): position, name, flags and synched data, saved
// as NBT.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public abstract class Entity {
    protected final SynchedEntityData f_19804_ = new SynchedEntityData();
    protected UUID uuid = UUID.randomUUID();
    private Level level;
    public double x, y, z;
    public Direction facing = Direction.SOUTH;
    private Component customName;
    private boolean customNameVisible, noGravity, invisible, removed;

    protected Entity(Level level) {
        this.level = level;
    }

    public abstract String typeId();

    public UUID m_20148_() {
        return uuid;
    }

    public Level m_9236_() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public Direction m_6350_() {
        return facing;
    }

    public String m_6302_() {
        return uuid.toString();
    }

    public boolean m_6084_() {
        return !removed;
    }

    public void m_146870_() {
        removed = true;
        if (level instanceof ServerLevel serverLevel) serverLevel.entities.remove(uuid);
    }

    public void m_6593_(Component name) {
        this.customName = name;
    }

    public void m_20340_(boolean visible) {
        this.customNameVisible = visible;
    }

    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public void m_6842_(boolean invisible) {
        this.invisible = invisible;
    }

    public SynchedEntityData m_20088_() {
        return f_19804_;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("id", typeId());
        tag.m_128362_("UUID", uuid);
        // Position is saved as X, Y and Z doubles, unlike Minecraft's Pos list of three doubles.
        tag.m_128347_("X", x);
        tag.m_128347_("Y", y);
        tag.m_128347_("Z", z);
        // The name is saved as plain text here; Minecraft saves it as JSON.
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        // The three booleans share one Flags byte here; Minecraft saves CustomNameVisible and
        // NoGravity as separate keys.
        tag.m_128344_("Flags", (byte) ((customNameVisible ? 1 : 0) | (noGravity ? 2 : 0) | (invisible ? 4 : 0)));
        return tag;
    }

    public void load(CompoundTag tag) {
        // A missing UUID throws here; Minecraft keeps the current one.
        uuid = tag.m_128342_("UUID");
        m_6034_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"));
        if (tag.m_128441_("CustomName")) customName = Component.m_237113_(tag.m_128461_("CustomName"));
        byte flags = tag.m_128445_("Flags");
        customNameVisible = (flags & 1) != 0;
        noGravity = (flags & 2) != 0;
        invisible = (flags & 4) != 0;
    }

    @Override
    public String toString() {
        return typeId() + " " + uuid + (customName != null ? " '" + customName.getString() + "'" : "")
            + String.format(" at %.2f %.2f %.2f", x, y, z) + (customNameVisible ? " name-visible" : "")
            + (noGravity ? " no-gravity" : "") + (invisible ? " invisible" : "") + (removed ? " removed" : " alive");
    }
}
