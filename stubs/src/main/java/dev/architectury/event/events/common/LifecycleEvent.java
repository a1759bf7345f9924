// Stand-in for Architectury API's LifecycleEvent: server started and stopping.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import net.minecraft.server.MinecraftServer;

public interface LifecycleEvent {
    Event<ServerState> SERVER_STARTED = new Event<>();
    Event<ServerState> SERVER_STOPPING = new Event<>();

    @FunctionalInterface
    interface ServerState {
        void stateChanged(MinecraftServer server);
    }
}
