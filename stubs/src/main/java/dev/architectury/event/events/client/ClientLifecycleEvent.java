// Stand-in for Architectury API's ClientLifecycleEvent: client setup.
package dev.architectury.event.events.client;

import dev.architectury.event.Event;
import net.minecraft.client.Minecraft;

public interface ClientLifecycleEvent {
    Event<ClientState> CLIENT_SETUP = new Event<>();

    @FunctionalInterface
    interface ClientState {
        void stateChanged(Minecraft client);
    }
}
