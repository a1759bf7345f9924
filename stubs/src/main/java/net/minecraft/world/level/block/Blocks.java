// Stand-in for Minecraft's Blocks (host program): only air.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Only air is registered here; Minecraft's Blocks holds every vanilla block.
 */
public class Blocks {
    public static final Block f_50016_ = BuiltInRegistries.f_256975_.register(new ResourceLocation("air"), new Block(BlockBehaviour.Properties.m_284310_()));

    public static void bootstrap() {
    }
}
