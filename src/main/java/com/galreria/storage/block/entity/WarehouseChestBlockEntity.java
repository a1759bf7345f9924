/*
 * Keeps a floating "Warehouse" label above a chest by spawning a hidden marker armor stand and
 * remembering its UUID. spawnHologram and removeHologram act only on the server side. Spawning is
 * skipped while the remembered stand is still alive, so repeated calls do not stack labels. The
 * UUID is saved in and loaded from the block entity's tag, so removal can still find the stand
 * after a reload.
 */
package com.galreria.storage.block.entity;

import com.galreria.storage.registry.ModRegistry;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class WarehouseChestBlockEntity extends BlockEntity {
    
    /**
     * Null when no label has been spawned or after removal; set only after the level accepts a new
     * stand.
     */
    private UUID hologramUuid;

    public WarehouseChestBlockEntity(BlockPos pPos, BlockState pBlockState) {
        super(ModRegistry.WAREHOUSE_CHEST_ENTITY.get(), pPos, pBlockState);
    }

    // Spawn an invisible armor stand with a custom name on top of the chest
    public void spawnHologram() {
        // Returns when there is no level or the level is client-side; the ServerLevel cast below
        // depends on this guard.
        if (this.f_58857_ == null || this.f_58857_.f_46443_) return;
        
        ServerLevel serverLevel = (ServerLevel) this.f_58857_;
        
        // Skip if the current hologram is still alive
        if (hologramUuid != null) {
            Entity existing = serverLevel.m_8791_(hologramUuid);
            if (existing != null && existing.m_6084_()) {
                return;
            }
        }

        // Centres the stand on the block's X and Z; for example, a block at (10, 64, -3) gives
        // (10.5, 64.9, -2.5).
        double x = this.f_58858_.m_123341_() + 0.5D;
        double y = this.f_58858_.m_123342_() + 0.9D; // Raised slightly above the block
        double z = this.f_58858_.m_123343_() + 0.5D;

        ArmorStand armorStand = new ArmorStand(serverLevel, x, y, z);
        armorStand.m_6593_(Component.m_237113_("Warehouse"));
        armorStand.m_20340_(true);
        armorStand.m_20242_(true);
        // Make it invisible
        armorStand.m_6842_(true);
        // Disable hitbox
        this.setArmorStandFlag(armorStand, 1, true);  // IS_SMALL
        this.setArmorStandFlag(armorStand, 16, true); // IS_MARKER (removes entity collision box)
        
        // The UUID is stored and the entity marked changed only when the level accepts the stand,
        // so a rejected spawn leaves the previous state untouched.
        if (serverLevel.m_7967_(armorStand)) {
            this.hologramUuid = armorStand.m_20148_();
            m_6596_();
        }
    }

    /**
     * Sets or clears bits in the stand's shared flag byte. Starting from 0, setting 1 and then 16
     * gives 17, and clearing 1 from 17 leaves 16.
     */
    private void setArmorStandFlag(ArmorStand stand, int flag, boolean val) {
        byte b = stand.m_20088_().m_135370_(ArmorStand.f_31524_);
        if (val) {
            b = (byte)(b | flag);
        } else {
            b = (byte)(b & ~flag);
        }
        stand.m_20088_().m_135381_(ArmorStand.f_31524_, b);
    }

    public void removeHologram() {
        if (this.f_58857_ == null || this.f_58857_.f_46443_) return;
        if (hologramUuid == null) return;

        ServerLevel serverLevel = (ServerLevel) this.f_58857_;
        Entity entity = serverLevel.m_8791_(hologramUuid);
        if (entity != null) {
            entity.m_146870_();
        }
        hologramUuid = null;
        m_6596_();
    }

    @Override
    public void m_142466_(CompoundTag pTag) {
        super.m_142466_(pTag);
        if (pTag.m_128403_("HologramUUID")) {
            hologramUuid = pTag.m_128342_("HologramUUID");
        }
    }

    @Override
    protected void m_183515_(CompoundTag pTag) {
        super.m_183515_(pTag);
        if (hologramUuid != null) {
            pTag.m_128362_("HologramUUID", hologramUuid);
        }
    }
}
