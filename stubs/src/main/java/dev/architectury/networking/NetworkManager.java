// Stand-in for Architectury API's NetworkManager: hands each buffer to the other side's receiver
// in this process (the client and its integrated server).
package dev.architectury.networking;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class NetworkManager {
    private static final Map<Side, Map<ResourceLocation, NetworkReceiver>> RECEIVERS = Map.of(Side.S2C, new HashMap<>(), Side.C2S, new HashMap<>());

    public enum Side { S2C, C2S }

    public static Side s2c() {
        return Side.S2C;
    }

    public static Side c2s() {
        return Side.C2S;
    }

    public static void registerReceiver(Side side, ResourceLocation id, NetworkReceiver receiver) {
        RECEIVERS.get(side).put(id, receiver);
    }

    public static void sendToPlayer(ServerPlayer player, ResourceLocation id, FriendlyByteBuf buf) {
        Minecraft client = Minecraft.m_91087_();
        // Packets for any player but the local client's own are dropped, where Architectury sends
        // them over the network.
        if (client != null && client.f_91074_ != null && client.f_91074_.m_20148_().equals(player.m_20148_())) {
            deliver(Side.S2C, id, buf, client.f_91074_);
        }
    }

    public static void sendToServer(ResourceLocation id, FriendlyByteBuf buf) {
        Minecraft client = Minecraft.m_91087_();
        deliver(Side.C2S, id, buf, client.m_91092_().m_6846_().m_11259_(client.f_91074_.m_20148_()));
    }

    private static void deliver(Side side, ResourceLocation id, FriendlyByteBuf buf, Player player) {
        NetworkReceiver receiver = RECEIVERS.get(side).get(id);
        if (receiver == null) throw new IllegalStateException("No " + side + " receiver for " + id);
        receiver.receive(buf, new PacketContext() {
            @Override
            public Player getPlayer() {
                return player;
            }

            @Override
            public void queue(Runnable task) {
                // Runs the task at once on the calling thread, where Architectury queues it onto
                // the game thread.
                task.run();
            }
        });
    }

    @FunctionalInterface
    public interface NetworkReceiver {
        void receive(FriendlyByteBuf buf, PacketContext context);
    }

    public interface PacketContext {
        Player getPlayer();

        void queue(Runnable task);
    }
}
