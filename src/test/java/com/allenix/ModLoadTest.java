/*
 * Starts a server on a temporary world folder and checks that the mod's registrations and command
 * are in place. It expects three bait items tied to their event types, the placed-bait block and
 * block entity type under one id, the main creative tab, a working status command, and a placed
 * bait that keeps its block entity and type.
 */
package com.allenix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.allenix.block.ModBlocks;
import com.allenix.block.PlacedBaitBlock;
import com.allenix.block.PlacedBaitBlockEntity;
import com.allenix.event.EventType;
import com.allenix.item.BaitItem;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModLoadTest {
    @Test
    void theModLoadsItsContentAndCommand(@TempDir Path world) throws Exception {
        TestServer test = new TestServer(world);

        EventType[] types = {EventType.ANIMAL, EventType.BEAST, EventType.MONSTER};
        String[] baits = {"fruit_veggie_bait", "fresh_meat_bait", "rotten_bait"};
        // The two arrays are matched by index, so the i-th bait name must go with the i-th event
        // type.
        for (int i = 0; i < 3; i++) {
            BaitItem bait = assertInstanceOf(BaitItem.class, BuiltInRegistries.ITEM.get(AlleNix.identifier(baits[i])));
            assertEquals(types[i], bait.getEventType());
        }
        assertEquals(ModBlocks.PLACED_BAIT.get(), BuiltInRegistries.BLOCK.get(AlleNix.identifier("placed_bait")));
        assertEquals(ModBlocks.PLACED_BAIT_BE.get(), BuiltInRegistries.BLOCK_ENTITY_TYPE.get(AlleNix.identifier("placed_bait")));
        assertNotNull(BuiltInRegistries.CREATIVE_MODE_TAB.get(ResourceLocation.parse("allenix:main")));

        // Runs through the dispatcher directly from the server's own source, so the command has no
        // leading slash; a result of 1 means it succeeded.
        assertEquals(1, test.server.getCommands().getDispatcher().execute("tfcevent status", test.server.createCommandSourceStack()));

        BlockPos pos = new BlockPos(3, 64, 3);
        // Uses 2, the highest value the bait_type property allows.
        test.level().setBlock(pos, ModBlocks.PLACED_BAIT.get().defaultBlockState().setValue(PlacedBaitBlock.BAIT_TYPE, 2), Block.UPDATE_ALL);
        assertInstanceOf(PlacedBaitBlockEntity.class, test.level().getBlockEntity(pos));
        assertEquals(2, test.level().getBlockState(pos).getValue(PlacedBaitBlock.BAIT_TYPE));
    }
}
