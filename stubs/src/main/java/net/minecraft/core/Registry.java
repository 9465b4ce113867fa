// Stand-in for Minecraft's Registry: entries by id, with the tags that group them.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaultId;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new HashMap<>();
    private final Map<TagKey<T>, List<T>> tags = new HashMap<>();

    /** A default id, if any, names the entry that answers unknown ids. */
    public Registry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        if (registry.byId.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate id " + id);
        registry.ids.put(value, id);
        return value;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public T get(ResourceLocation id) {
        T value = byId.get(id);
        return value != null || defaultId == null ? value : byId.get(defaultId);
    }

    /**
     * Null for an unregistered value even in a registry with a default id, where Minecraft's
     * defaulted registry answers the default id.
     */
    public ResourceLocation getKey(T value) {
        return ids.get(value);
    }

    public Iterable<T> values() {
        return byId.values();
    }

    public List<T> getTag(TagKey<T> tag) {
        return tags.getOrDefault(tag, List.of());
    }

    public void addToTag(TagKey<T> tag, T value) {
        tags.computeIfAbsent(tag, t -> new ArrayList<>()).add(value);
    }
}
