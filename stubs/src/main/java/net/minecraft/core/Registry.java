// Stand-in for Minecraft's Registry: ids to values, with holders that carry tags.
package net.minecraft.core;

import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public <V extends T> V register(Identifier id, V value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        Holder.Reference<T> holder = new Holder.Reference<>(ResourceKey.create(key, id), value);
        byId.put(id, holder);
        byValue.put(value, holder);
        return value;
    }

    /**
     * Tags are added to the ones a holder already has and are never cleared, where the game's tag
     * binding replaces a holder's tags.
     */
    public void bindTag(TagKey<T> tag, List<Identifier> members) {
        for (Identifier member : members) {
            Holder.Reference<T> holder = byId.get(member);
            if (holder == null) throw new IllegalArgumentException("Tag " + tag.location() + " names unknown " + member);
            holder.tags.add(tag);
        }
    }

    public Optional<Holder.Reference<T>> get(ResourceKey<T> resourceKey) {
        return Optional.ofNullable(byId.get(resourceKey.location()));
    }

    public Holder.Reference<T> getOrThrow(ResourceKey<T> resourceKey) {
        return get(resourceKey).orElseThrow(() -> new IllegalStateException("Missing key in " + key.location() + ": " + resourceKey.location()));
    }

    public boolean containsKey(Identifier id) {
        return byId.containsKey(id);
    }

    public T getValue(Identifier id) {
        Holder.Reference<T> holder = byId.get(id);
        return holder == null ? null : holder.value();
    }

    public Identifier getKey(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder == null ? null : holder.key().location();
    }

    /**
     * A value that is not registered gives null here, unlike the game's registry, which wraps it
     * in a direct holder.
     */
    public Holder.Reference<T> wrapAsHolder(T value) {
        return byValue.get(value);
    }

    public Collection<Identifier> keySet() {
        return byId.keySet();
    }
}
