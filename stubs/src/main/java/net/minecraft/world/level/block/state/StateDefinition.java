// Stand-in for Minecraft's StateDefinition: the properties a block's states have.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final List<Property<?>> properties;
    private final S any;

    private StateDefinition(List<Property<?>> properties, S any) {
        this.properties = properties;
        this.any = any;
    }

    /** The state with each property at its first value. */
    public S any() {
        return any;
    }

    public List<Property<?>> getProperties() {
        return properties;
    }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        public Builder<O, S> add(Property<?>... added) {
            // Names and duplicates go unchecked here; the game's builder throws for a property
            // added twice.
            properties.addAll(List.of(added));
            return this;
        }

        public StateDefinition<O, S> create(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
            Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
            properties.forEach(p -> values.put(p, p.getPossibleValues().get(0)));
            return new StateDefinition<>(List.copyOf(properties), factory.apply(owner, values));
        }
    }
}
