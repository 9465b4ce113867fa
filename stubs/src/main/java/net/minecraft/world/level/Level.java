// Stand-in for Minecraft's Level: a flat world (grass at y=63 over dirt and stone) with the blocks set on it, block entities and entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    private final ResourceKey<Level> dimension;
    /** The blocks set over the flat world, air for a removed one. */
    protected final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime;
    protected long dayTime;

    protected Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    /**
     * Always false here; the game's client levels return true.
     */
    public boolean isClientSide() {
        return false;
    }

    /**
     * Fixed here; the game takes the build height from the dimension type.
     */
    public int getMinBuildHeight() {
        return -64;
    }

    public int getMaxBuildHeight() {
        return 320;
    }

    public int getSeaLevel() {
        return 63;
    }

    public long getGameTime() {
        return gameTime;
    }

    public long getDayTime() {
        return dayTime;
    }

    public BlockState getBlockState(BlockPos pos) {
        BlockState set = blocks.get(pos);
        if (set != null) return set;
        int y = pos.getY();
        if (y < getMinBuildHeight() || y > getSeaLevel()) return Blocks.AIR.defaultBlockState();
        return (y == getSeaLevel() ? Blocks.GRASS_BLOCK : y >= getSeaLevel() - 3 ? Blocks.DIRT : Blocks.STONE).defaultBlockState();
    }

    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    /** Sets the block; the old block entity there is removed and an EntityBlock gets a new, loaded one. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // Ignores flags and always returns true; the game returns false outside the build height
        // or for an unchanged state.
        BlockEntity created = placeBlock(pos, state);
        if (created != null) created.onLoad();
        return true;
    }

    /** Sets the block and creates its block entity without loading it. */
    protected BlockEntity placeBlock(BlockPos pos, BlockState state) {
        BlockEntity old = blockEntities.remove(pos);
        if (old != null) old.setRemoved();
        blocks.put(pos, state);
        if (!(state.getBlock() instanceof EntityBlock entityBlock)) return null;
        BlockEntity created = entityBlock.newBlockEntity(pos, state);
        created.setLevel(this);
        blockEntities.put(pos, created);
        return created;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // Always sets air and ignores isMoving, unlike the game, which leaves the position's fluid
        // in place.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public boolean addFreshEntity(Entity entity) {
        return entities.add(entity);
    }

    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        return new DifficultyInstance();
    }
}
