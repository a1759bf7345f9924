/*
 * Defines the warehouse chest block. It is placed facing back toward the player and creates a
 * WarehouseChestBlockEntity. On the server it ticks that entity every tick to keep its hologram
 * present, and removes the hologram when the block gives way to a different block. A right-click
 * on the server opens the clicking player's own warehouse, but only once the database reports
 * ready; otherwise the player gets a message and no menu opens.
 */
package com.galreria.storage.block;

import com.galreria.storage.block.entity.WarehouseChestBlockEntity;
import com.galreria.storage.db.DatabaseManager;
import com.galreria.storage.inventory.WarehouseMenu;
import com.galreria.storage.registry.ModRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A chest that opens the clicking player's own warehouse, with a hologram kept above it by its
 * block entity.
 */
public class WarehouseChestBlock extends Block implements EntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    public WarehouseChestBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Faces back towards the placing player.
        return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new WarehouseChestBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Client levels and other block entity types get no ticker, so spawnHologram runs on every
        // server tick; WarehouseChestTest checks that repeated ticks and a restart still leave
        // exactly one stand.
        if (level.f_46443_ || type != ModRegistry.WAREHOUSE_CHEST_ENTITY.get()) return null;
        // The cast holds because the check above only lets the warehouse chest's own entity type
        // through.
        return (tickLevel, pos, tickState, blockEntity) -> ((WarehouseChestBlockEntity) blockEntity).spawnHologram();
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Only the server handles the click; the client returns at once without opening anything.
        if (level.f_46443_ || !(player instanceof ServerPlayer serverPlayer)) return InteractionResult.f_19068_;
        if (!DatabaseManager.isReady()) {
            // The click is still answered as handled, so nothing else acts on it while the
            // database is down.
            serverPlayer.m_213846_(Component.m_237113_("Warehouse database is not ready yet. Try again in a moment."));
            return InteractionResult.f_19069_;
        }
        // The target is the clicker's own UUID and name, so every chest opens the user's own
        // warehouse rather than storage tied to the chest.
        WarehouseMenu.open(serverPlayer, serverPlayer.m_20148_(), serverPlayer.m_6302_());
        return InteractionResult.f_19069_;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // The hologram is removed only when the block becomes a different block, not on a mere
        // state change such as a new facing. The entity is looked up before super runs, because
        // super removes the block entity.
        if (state.m_60734_() != newState.m_60734_() && level.m_7702_(pos) instanceof WarehouseChestBlockEntity chest) {
            chest.removeHologram();
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }
}
