/*
 * Uses each bait item on a block for Steve and checks the level, the stack and the chat. The cases
 * are placement above the clicked block with matching state and block entity, refusal while that
 * bait type is on cooldown, refusal when the space above is taken, and the creative tab's listing.
 */
package com.allenix.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.allenix.ServerTest;
import com.allenix.block.ModBlocks;
import com.allenix.block.PlacedBaitBlock;
import com.allenix.block.PlacedBaitBlockEntity;
import com.allenix.event.EventSavedData;
import com.allenix.event.EventType;

import java.util.ArrayList;
import java.util.List;

import net.dries007.tfc.util.calendar.Calendars;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class BaitItemTest extends ServerTest {

    /**
     * Builds the click context for Steve with the given stack, so the stack's count afterward
     * shows whether an item was used.
     */
    private InteractionResult use(BaitItem bait, ItemStack stack, BlockPos clicked) {
        return bait.useOn(new UseOnContext(steve, stack, clicked));
    }

    @Test
    void eachBaitIsPlacedAboveTheClickedBlockWithItsTypeAndTick() {
        // 1234 calendar ticks pass first, so the recorded placing tick can be told apart from 0.
        test.level().skipTime(1234);
        List<BaitItem> baits = List.of(ModItems.FRUIT_VEGGIE_BAIT.get(), ModItems.FRESH_MEAT_BAIT.get(), ModItems.ROTTEN_BAIT.get());
        for (int i = 0; i < 3; i++) {
            ItemStack stack = new ItemStack(baits.get(i), 2);
            assertEquals(InteractionResult.CONSUME, use(baits.get(i), stack, new BlockPos(i, 63, 5)));
            BlockPos above = new BlockPos(i, 64, 5);
            // The state's bait_type, the block entity's type and the list order all share the same
            // index from 0 to 2, the EventType ordinal.
            assertEquals(i, test.level().getBlockState(above).getValue(PlacedBaitBlock.BAIT_TYPE));
            PlacedBaitBlockEntity placed = (PlacedBaitBlockEntity) test.level().getBlockEntity(above);
            assertEquals(EventType.values()[i], placed.getBaitType());
            assertEquals(1234, placed.getPlacedCalendarTick());
            // The stack of 2 drops to 1, so each placement uses exactly one bait.
            assertEquals(1, stack.getCount());
        }
    }

    @Test
    void baitOnCooldownIsRefusedWithTheRemainingTime() {
        // 50500 ticks is 2 days (48000) plus 2500 ticks, which the refusal reads as 2天2小时.
        EventSavedData.get(test.level()).setCooldownEnd(EventType.BEAST, Calendars.SERVER.getCalendarTicks() + 50500);
        ItemStack stack = new ItemStack(ModItems.FRESH_MEAT_BAIT.get(), 2);
        assertEquals(InteractionResult.FAIL, use(ModItems.FRESH_MEAT_BAIT.get(), stack, new BlockPos(3, 63, 3)));
        assertTrue(test.output().contains("[Steve] Beasts are still wary of bait. Try again in 2天2小时."));
        assertTrue(test.level().getBlockState(new BlockPos(3, 64, 3)).is(Blocks.AIR));
        assertEquals(2, stack.getCount());
        // Using the rotten bait item at the same spot succeeds, since only the beast type is on
        // cooldown.
        assertEquals(InteractionResult.CONSUME, use(ModItems.ROTTEN_BAIT.get(), stack, new BlockPos(3, 63, 3)));
        assertTrue(test.level().getBlockState(new BlockPos(3, 64, 3)).is(ModBlocks.PLACED_BAIT.get()));
    }

    @Test
    void aSolidBlockAboveIsKeptAndTheBaitRefused() {
        ItemStack stack = new ItemStack(ModItems.ROTTEN_BAIT.get(), 2);
        // Clicking at height 62 targets 63, where grass already stands, so the bait is refused,
        // the grass is kept and the stack is untouched.
        assertEquals(InteractionResult.FAIL, use(ModItems.ROTTEN_BAIT.get(), stack, new BlockPos(3, 62, 3)));
        assertTrue(test.level().getBlockState(new BlockPos(3, 63, 3)).is(Blocks.GRASS_BLOCK));
        assertEquals(2, stack.getCount());
    }

    @Test
    void theTabListsTheThreeBaitsInOrderWithTooltips() {
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(ResourceLocation.parse("allenix:main"));
        assertEquals("TFC Event Extension", tab.getDisplayName().getString());
        List<String> shown = new ArrayList<>();
        for (ItemStack stack : tab.getDisplayItems()) {
            List<Component> tooltip = new ArrayList<>();
            // Only the first tooltip line is compared, built with the empty tooltip context and
            // the normal flag.
            stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, tooltip, TooltipFlag.NORMAL);
            shown.add(stack.getItem().getDescription().getString() + ": " + tooltip.get(0).getString());
        }
        assertEquals(List.of("Fruit and Veggie Bait: Place on the ground to lure livestock",
            "Fresh Meat Bait: Place on the ground to lure beasts",
            "Rotten Bait: Place on the ground to lure monsters"), shown);
    }
}
