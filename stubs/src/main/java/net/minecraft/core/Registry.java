// Stand-in for Minecraft's Registry (host program): ids to values and back, with a default value.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> byId = new HashMap<>();
    private final Map<T, ResourceLocation> ids = new HashMap<>();
    private final ResourceLocation defaultId;

    public Registry(String defaultId) {
        this.defaultId = defaultId == null ? null : new ResourceLocation(defaultId);
    }

    public <V extends T> V register(ResourceLocation id, V value) {
        // A second value under the same id replaces the first here, while the game's registry
        // rejects the duplicate.
        byId.put(id, value);
        ids.put(value, id);
        return value;
    }

    public T m_7745_(ResourceLocation id) {
        T value = byId.get(id);
        return value != null || defaultId == null ? value : byId.get(defaultId);
    }

    public ResourceLocation m_7981_(T value) {
        ResourceLocation id = ids.get(value);
        return id != null ? id : defaultId;
    }
}
