package com.allenix.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Bait placed on the ground. The state holds the bait type as its EventType ordinal, and the
 * block entity holds the type and the placing time.
 */
public class PlacedBaitBlock extends Block implements EntityBlock {

    public static final IntegerProperty BAIT_TYPE = IntegerProperty.create("bait_type", 0, 2);

    public PlacedBaitBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(BAIT_TYPE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BAIT_TYPE);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new PlacedBaitBlockEntity(pos, state);
    }
}
