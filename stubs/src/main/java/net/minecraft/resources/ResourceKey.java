// Stand-in for Minecraft's ResourceKey (host program): names a registry.
package net.minecraft.resources;

public class ResourceKey<T> {
    public final ResourceLocation location;

    public ResourceKey(String id) {
        this.location = new ResourceLocation(id);
    }
}
