// Stand-in for Architectury API's RegistrySupplier: an entry of a DeferredRegister.
package dev.architectury.registry.registries;

import java.util.function.Supplier;

public class RegistrySupplier<T> implements Supplier<T> {
    final Supplier<? extends T> factory;
    T value;

    RegistrySupplier(Supplier<? extends T> factory) {
        this.factory = factory;
    }

    @Override
    public T get() {
        if (value == null) throw new IllegalStateException("Registry entry not present");
        return value;
    }
}
