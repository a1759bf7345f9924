// Stand-in for Minecraft's InteractionResult (host program).
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, PASS;

    public static final InteractionResult f_19068_ = SUCCESS;
    public static final InteractionResult f_19069_ = CONSUME;
}
