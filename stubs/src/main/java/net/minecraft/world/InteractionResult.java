// Stand-in for Minecraft's InteractionResult (host program).
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, PASS;

    public static final InteractionResult f_19068_ = SUCCESS;
    public static final InteractionResult f_19069_ = CONSUME;
    public static final InteractionResult f_19071_ = PASS;

    public static InteractionResult m_19078_(boolean clientSide) {
        return clientSide ? SUCCESS : CONSUME;
    }
}
