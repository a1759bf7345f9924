// Stand-in for Forge's IEventBus: nothing is posted on it here.
package net.minecraftforge.eventbus.api;

public interface IEventBus {
}
