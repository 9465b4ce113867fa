// Stand-in for Minecraft's BlockState: a block with a value for each of its properties.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;

public final class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() {
        return block;
    }

    public Map<Property<?>, Comparable<?>> getValues() {
        return values;
    }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("No property " + property.getName() + " in " + this);
        return (T) values.get(property);
    }

    /** Throws, as the game does, for a property the block lacks or a value outside the property. */
    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property) || !property.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property.getName() + " to " + value + " on " + this);
        }
        // A new state is built on each call, so states compare by value here; the game returns
        // shared instances from a table.
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return new BlockState(block, changed);
    }

    public boolean is(Block other) {
        return block == other;
    }

    public boolean is(TagKey<Block> tag) {
        return BuiltInRegistries.BLOCK.getTag(tag).contains(block);
    }

    public boolean isAir() {
        return block.properties.air;
    }

    /** Air and liquids give way to a block placed into them. */
    public boolean canBeReplaced() {
        return block.properties.air || block.properties.liquid;
    }

    public FluidState getFluidState() {
        // Any liquid block gives water here; the game takes the fluid from the block.
        return block.properties.liquid ? FluidState.WATER : FluidState.EMPTY;
    }

    public MapColor getMapColor(Level level, BlockPos pos) {
        return block.properties.mapColor;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockState s && s.block == block && s.values.equals(values);
    }

    @Override
    public int hashCode() {
        return block.hashCode() * 31 + values.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(String.valueOf(BuiltInRegistries.BLOCK.getKey(block)));
        values.forEach((p, v) -> sb.append(sb.indexOf("[") < 0 ? "[" : ",").append(p.getName()).append('=').append(v));
        return values.isEmpty() ? sb.toString() : sb.append(']').toString();
    }
}
