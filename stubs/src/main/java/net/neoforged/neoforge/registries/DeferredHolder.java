// Stand-in for NeoForge's DeferredHolder (stubs/): empty until its registry's RegisterEvent.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceKey<R> key;
    private T value;

    protected DeferredHolder(ResourceKey<R> key) { this.key = key; }

    void bind(T value) { this.value = value; }
    public ResourceLocation getId() { return key.location(); }

    @Override public T get() {
        if (value == null) throw new NullPointerException("Trying to access unbound value: " + key);
        return value;
    }
    @Override public R value() { return get(); }
    @Override public boolean is(ResourceKey<R> other) { return key == other; }
}
