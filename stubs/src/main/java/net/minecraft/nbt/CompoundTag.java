// Stand-in for Minecraft's CompoundTag: named numbers, kept as JSON when the world is saved.
package net.minecraft.nbt;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Number> values = new LinkedHashMap<>();

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    /** A missing key reads as 0. */
    public int getInt(String key) {
        return values.getOrDefault(key, 0).intValue();
    }

    public long getLong(String key) {
        return values.getOrDefault(key, 0).longValue();
    }

    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        values.forEach(json::addProperty);
        return json;
    }

    public static CompoundTag fromJson(JsonObject json) {
        CompoundTag tag = new CompoundTag();
        json.entrySet().forEach(e -> tag.values.put(e.getKey(), e.getValue().getAsNumber()));
        return tag;
    }

    /**
     * Prints JSON such as {"a":1}, not Minecraft's SNBT form, which marks longs with L.
     */
    @Override
    public String toString() {
        return toJson().toString();
    }
}
