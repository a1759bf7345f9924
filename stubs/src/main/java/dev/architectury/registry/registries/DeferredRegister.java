// Stand-in for Architectury API's DeferredRegister: entries made and put in the game's registry
// on register().
package dev.architectury.registry.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredRegister<T> {
    private final String modId;
    private final ResourceKey<Registry<T>> key;
    private final Map<String, RegistrySupplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(String modId, ResourceKey<Registry<T>> key) {
        this.modId = modId;
        this.key = key;
    }

    public static <T> DeferredRegister<T> create(String modId, ResourceKey<Registry<T>> key) {
        return new DeferredRegister<>(modId, key);
    }

    public <R extends T> RegistrySupplier<R> register(String name, Supplier<? extends R> factory) {
        RegistrySupplier<R> entry = new RegistrySupplier<>(factory);
        entries.put(name, entry);
        return entry;
    }

    public void register() {
        // Entries are made and registered at once, not deferred to the platform's registry event
        // as in Architectury.
        entries.forEach((name, entry) -> make(name, entry));
    }

    private <R extends T> void make(String name, RegistrySupplier<R> entry) {
        entry.value = entry.factory.get();
        BuiltInRegistries.byKey(key).register(new ResourceLocation(modId, name), entry.value);
    }
}
