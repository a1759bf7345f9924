// Stand-in for Minecraft's ResourceKey (host program): names a registry.
package net.minecraft.resources;

public class ResourceKey<T> {
}
