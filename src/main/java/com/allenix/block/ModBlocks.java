/*
 * Queues the placed-bait block and its block entity type in two deferred registers under the mod's
 * namespace. AlleNix attaches both registers to the mod bus, and the objects are created when the
 * registries fire.
 */
package com.allenix.block;

import com.allenix.AlleNix;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Block and BlockEntity registry for TFC Event Extension
 */
public final class ModBlocks {

    public static final DeferredRegister<Block> BLOCKS =
        DeferredRegister.create(Registries.BLOCK, AlleNix.MOD_ID);

    /**
     * The block entity supplier calls PLACED_BAIT.get(), so it works only after the block register
     * has filled. build(null) passes no data-fixer type.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
        DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, AlleNix.MOD_ID);

    // Placed Bait block
    public static final Supplier<PlacedBaitBlock> PLACED_BAIT = BLOCKS.register(
        "placed_bait",
        () -> new PlacedBaitBlock(BlockBehaviour.Properties.of()
            .mapColor(MapColor.DIRT)
            .noCollission()
            .strength(0.0F)
            .noOcclusion())
    );

    // Placed Bait block entity
    public static final Supplier<BlockEntityType<PlacedBaitBlockEntity>> PLACED_BAIT_BE = BLOCK_ENTITIES.register(
        "placed_bait",
        () -> BlockEntityType.Builder.of(PlacedBaitBlockEntity::new, PLACED_BAIT.get()).build(null)
    );

    private ModBlocks() {
    }
}
