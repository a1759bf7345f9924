// Stand-in for Minecraft's BlockHitResult (host program): where a click hit a block.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult {
    public final BlockPos pos;

    public BlockHitResult(BlockPos pos) {
        this.pos = pos;
    }
}
