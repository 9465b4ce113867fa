/*
 * Drives the tfcevent command the way a player types it, then checks the chat output read back
 * from the server, the entities that appear once the server has ticked past the delay, and the
 * saved cooldown data. Trigger tests show the announcement reaching every online player and the
 * spawn coming 600 ticks later around where the triggering player stood. Status tests set
 * cooldowns and calendar time directly and read the formatted text. The last test covers refusals
 * by type name, by source and by permission.
 */
package com.allenix.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.allenix.ServerTest;
import com.allenix.event.EventSavedData;
import com.allenix.event.EventType;

import java.util.List;

import net.dries007.tfc.common.entities.livestock.Gender;
import net.dries007.tfc.common.entities.livestock.TFCAnimalProperties;
import net.dries007.tfc.common.entities.predator.Predator;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.item.ItemEntity;
import org.junit.jupiter.api.Test;

class ModCommandsTest extends ServerTest {

    @Test
    void triggerAnnouncesToEveryoneThenSpawnsLivestockAfterTheDelay() {
        // Alex joins far away and without operator rights, only to show that the announcement also
        // reaches players other than the one who ran the command.
        test.join("Alex", 500, 64, 500, false);
        assertEquals(1, test.run(steve, "/tfcevent trigger ANIMAL"));
        String said = test.output();
        assertTrue(said.contains("[Steve] [TFCEvent] Scheduling passive ANIMAL event..."), said);
        assertTrue(said.contains("[Alex] Livestock have been seen wandering near Steve!"), said);
        // Steve moves before the delay ends, yet the distance check below still measures from 0 64
        // 0, so the spawn centre is fixed when the event is scheduled.
        steve.moveTo(300, 64, 300, 0, 0);
        // After 599 ticks the world is still empty and the 600th tick brings the animals, so the
        // delay is exactly 600 ticks.
        test.tick(599);
        assertEquals(List.of(), test.level().getAllEntities());
        test.tick(1);
        List<Entity> animals = test.level().getAllEntities().stream().filter(e -> e instanceof TFCAnimalProperties).toList();
        assertTrue(animals.size() >= 2 && animals.size() <= 4, "group of " + animals.size());
        assertEquals(1, animals.stream().map(Entity::getType).distinct().count());
        assertEquals(Gender.MALE, ((TFCAnimalProperties) animals.get(0)).getGender());
        assertEquals(Gender.FEMALE, ((TFCAnimalProperties) animals.get(1)).getGender());
        for (Entity animal : animals) {
            double distance = Math.sqrt(animal.blockPosition().distSqr(new BlockPos(0, 64, 0)));
            assertTrue(distance >= 9 && distance <= 40, "spawned " + distance + " blocks from where Steve stood");
        }
        long drops = test.level().getAllEntities().stream().filter(e -> e instanceof ItemEntity).count();
        assertTrue(drops == 1 || drops == 2, drops + " drops");
    }

    @Test
    void triggerEnhancedDoublesTheBeastPackAndSetsThemOnTheNearestPlayer() {
        test.run(steve, "/tfcevent trigger_enhanced beast");
        assertTrue(test.output().contains("[TFCEvent] Scheduling enhanced BEAST event..."));
        test.tick(600);
        List<Entity> beasts = test.level().getAllEntities();
        // The enhanced pack size must be even and between 2 and 12.
        assertTrue(List.of(2, 4, 6, 8, 10, 12).contains(beasts.size()), beasts.size() + " beasts");
        for (Entity beast : beasts) {
            assertEquals(steve, ((Predator) beast).getBrain().getMemory(MemoryModuleType.ATTACK_TARGET).orElseThrow());
        }
    }

    @Test
    void statusShowsCalendarPassiveMonthAndCooldowns() {
        // The cooldown ends at 2*24000+5000 = 53000; after 1500 calendar ticks 51500 remain, which
        // is 2 days of 24000 plus 3500 ticks, read as 3 hours.
        EventSavedData.get(test.level()).setCooldownEnd(EventType.BEAST, 2 * 24000 + 5000);
        test.level().skipTime(1500);
        test.run(steve, "/tfcevent status");
        String status = test.output();
        // At 1500 calendar ticks the status is on the first of eight days of month 0. No passive
        // event has run, so the last month reads -1, and the next one is 7 days away, on the
        // month's last day.
        assertTrue(status.contains("Calendar: Day 1/8 of month, Hour 1:00"), status);
        assertTrue(status.contains("Total months: 0, Calendar ticks: 1500"), status);
        assertTrue(status.contains("Last passive event month: -1"), status);
        assertTrue(status.contains("Next passive event: In 7 days"), status);
        assertTrue(status.contains("ANIMAL: READY") && status.contains("MONSTER: READY"), status);
        assertTrue(status.contains("BEAST: 2 days 3 hours remaining"), status);
    }

    @Test
    void resetCooldownsMakesEveryBaitReady() {
        for (EventType type : EventType.values()) EventSavedData.get(test.level()).setCooldownEnd(type, 99999);
        test.run(steve, "/tfcevent reset_cooldowns");
        assertTrue(test.output().contains("[Steve] [TFCEvent] All bait cooldowns have been reset."));
        test.run(steve, "/tfcevent status");
        String status = test.output();
        for (EventType type : EventType.values()) assertTrue(status.contains(type + ": READY"), status);
    }

    @Test
    void mistakesAreRefused() {
        assertEquals(0, test.run(steve, "/tfcevent trigger dragon"));
        assertTrue(test.output().contains("[Steve] Unknown type: dragon. Use: animal, beast, monster"));
        // A source made by the server itself has no player, so the trigger is refused with result
        // 0.
        assertEquals(0, test.server.getCommands().performPrefixedCommand(test.server.createCommandSourceStack(), "/tfcevent trigger animal"));
        assertTrue(test.output().contains("Must be run by a player"));
        ServerPlayer alex = test.join("Alex", 0, 64, 0, false);
        // Alex is not an operator, so status is not available to him and the dispatcher reports an
        // unknown command.
        assertEquals(0, test.run(alex, "/tfcevent status"));
        assertTrue(test.output().startsWith("[Alex] Unknown or incomplete command"));
        // After the full 600-tick delay the world is still empty, so none of the refused triggers
        // scheduled anything.
        test.tick(600);
        assertEquals(List.of(), test.level().getAllEntities());
    }
}
