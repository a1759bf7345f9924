// Stand-in for Minecraft's Player (host program): profile, inventory and open menu.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends Entity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory(this);
    public AbstractContainerMenu f_36096_;

    protected Player(Level level, GameProfile profile) {
        super(level);
        this.profile = profile;
        this.uuid = profile.getId();
    }

    @Override
    public String typeId() {
        return "minecraft:player";
    }

    @Override
    public String m_6302_() {
        return profile.getName();
    }

    public GameProfile m_36316_() {
        return profile;
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public ItemStack m_21205_() {
        return inventory.m_36056_();
    }

    public ItemEntity m_36176_(ItemStack stack, boolean randomly) {
        // The randomly flag is ignored and an empty stack still gives an entity; Minecraft returns
        // null for an empty stack.
        ItemEntity dropped = new ItemEntity(m_9236_(), x, y + 1.3, z, stack.m_41777_());
        stack.m_41764_(0);
        if (m_9236_() instanceof ServerLevel serverLevel) serverLevel.m_7967_(dropped);
        return dropped;
    }

    public abstract void m_6915_();
}
