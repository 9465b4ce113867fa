/*
 * Places bait through the item as a player would and lets the server tick until the placed baits
 * are resolved, between 990 and 1020 ticks after placing. Each test then checks the chat message,
 * the spawned entities, the cooldown kept in the saved data, and that every bait block is gone and
 * unregistered. The cases are a ready bait, mixed baits, two baits of one type, a bait on
 * cooldown, baits with no player near, and the day-and-hour text of a remaining cooldown.
 */
package com.allenix.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.allenix.ServerTest;
import com.allenix.block.PlacedBaitBlockEntity;
import com.allenix.item.BaitItem;
import com.allenix.item.ModItems;

import net.dries007.tfc.common.entities.livestock.TFCAnimalProperties;
import net.dries007.tfc.util.calendar.Calendars;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ActiveEventHandlerTest extends ServerTest {
    EventSavedData data;

    @BeforeEach
    void data() {
        // JUnit runs the superclass's BeforeEach method first, so the server and its overworld
        // already exist here.
        data = EventSavedData.get(test.level());
    }

    /**
     * Clicks the block at height 63 for Steve with a fresh one-item stack and returns the position
     * above it, where the bait lands.
     */
    private BlockPos place(BaitItem bait, int x) {
        bait.useOn(new UseOnContext(steve, new ItemStack(bait), new BlockPos(x, 63, 3)));
        return new BlockPos(x, 64, 3);
    }

    private long count(Class<?> type) {
        return test.level().getAllEntities().stream().filter(type::isInstance).count();
    }

    /**
     * Besides each block turning to air, the loaded-bait registry must be empty, so a resolved
     * bait is also dropped from that list.
     */
    private void assertGone(BlockPos... baits) {
        for (BlockPos bait : baits) assertTrue(test.level().getBlockState(bait).is(Blocks.AIR), "bait left at " + bait);
        assertTrue(PlacedBaitBlockEntity.getLoadedBaits().isEmpty());
    }

    @Test
    void aReadyAnimalBaitBringsTwoHerdsAndItsCooldown() {
        BlockPos bait = place(ModItems.FRUIT_VEGGIE_BAIT.get(), 3);
        test.tick(990);
        assertEquals(0, test.level().getAllEntities().size());
        test.tick(30);
        assertTrue(test.output().contains("[Steve] The bait has drawn livestock towards Steve!"));
        long animals = count(TFCAnimalProperties.class);
        assertTrue(animals >= 8 && animals <= 12, animals + " animals");
        long left = data.getCooldownEnd(EventType.ANIMAL) - Calendars.SERVER.getCalendarTicks();
        // The cooldown is 24 days of 24000 ticks; up to 30 ticks may already have passed since the
        // bait fired, hence the lower bound.
        assertTrue(left > 24 * 24000 - 30 && left <= 24 * 24000, left + " ticks of cooldown");
        assertGone(bait);
    }

    @Test
    void beastOrMonsterBaitsScareTheAnimalsAway() {
        BlockPos animal = place(ModItems.FRUIT_VEGGIE_BAIT.get(), 3);
        BlockPos beast = place(ModItems.FRESH_MEAT_BAIT.get(), 4);
        test.tick(1020);
        String said = test.output();
        assertTrue(said.contains("[Steve] The livestock near Steve were scared away by predators!"), said);
        assertTrue(said.contains("[Steve] The bait has drawn beasts towards Steve!"), said);
        assertEquals(0, count(TFCAnimalProperties.class));
        // The animal bait was scared off rather than fired, so its cooldown stays at the unset 0.
        assertEquals(0, data.getCooldownEnd(EventType.ANIMAL));
        assertTrue(data.getCooldownEnd(EventType.BEAST) > Calendars.SERVER.getCalendarTicks());
        assertGone(animal, beast);
    }

    @Test
    void twoMonsterBaitsBringTwoWavesUnderOneCooldown() {
        BlockPos first = place(ModItems.ROTTEN_BAIT.get(), 3);
        BlockPos second = place(ModItems.ROTTEN_BAIT.get(), 4);
        test.tick(1020);
        assertTrue(test.output().contains("[Steve] The rotten stench draws two waves of monsters towards Steve!"));
        assertTrue(count(Zombie.class) >= 20, count(Zombie.class) + " zombies");
        long left = data.getCooldownEnd(EventType.MONSTER) - Calendars.SERVER.getCalendarTicks();
        // Both baits share one cooldown of at most 12000 ticks, so a second bait does not add a
        // second cooldown.
        assertTrue(left > 11000 && left <= 12000, left + " ticks of cooldown");
        assertGone(first, second);
    }

    @Test
    void aBaitOnCooldownIsUsedUpWithTheCooldownMessage() {
        BlockPos bait = place(ModItems.FRESH_MEAT_BAIT.get(), 3);
        // The cooldown end of 72000 lies about 71000 ticks ahead when the bait resolves, so the
        // message starts with 2 days.
        data.setCooldownEnd(EventType.BEAST, 72000);
        test.tick(1020);
        assertTrue(test.output().contains("[Steve] Beasts are still wary of bait. Try again in 2天"));
        assertEquals(0, test.level().getAllEntities().size());
        assertGone(bait);
    }

    @Test
    void readyBaitsWithNoPlayerNearVanishQuietly() {
        BlockPos bait = place(ModItems.ROTTEN_BAIT.get(), 3);
        // Steve moves 300 blocks away, so the bait resolves with no message, no spawn and no
        // cooldown.
        steve.moveTo(300, 64, 0, 0, 0);
        test.tick(1020);
        assertEquals("", test.output());
        assertEquals(0, test.level().getAllEntities().size());
        assertEquals(0, data.getCooldownEnd(EventType.MONSTER));
        assertGone(bait);
    }

    @Test
    void remainingCooldownReadsInDaysAndHours() {
        String[] expected = {"2天2小时", "3天", "1小时"};
        // 50500 is 2 days (48000) plus 2500 ticks, shown as 2 hours; 72000 is exactly 3 days and
        // shows no hour part; 500 ticks is under an hour but still shows 1 hour.
        long[] remaining = {50500, 72000, 500};
        for (int i = 0; i < 3; i++) {
            data.setCooldownEnd(EventType.ANIMAL, Calendars.SERVER.getCalendarTicks() + remaining[i]);
            assertEquals(expected[i], ActiveEventHandler.getRemainingCooldownText(test.level(), EventType.ANIMAL));
        }
    }
}
