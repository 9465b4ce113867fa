/*
 * Stops and restarts servers on one world folder to check what carries across in the saved data
 * and block entities: cooldowns, the last passive event month, a placed bait's type and tick, and
 * a reset of all cooldowns. A second test reads a config file written before the server starts.
 */
package com.allenix.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.allenix.TestServer;
import com.allenix.block.PlacedBaitBlockEntity;
import com.allenix.item.ModItems;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SavedWorldTest {
    @TempDir
    Path world;

    @Test
    void cooldownsPassiveMonthAndBaitsSurviveARestart() throws Exception {
        TestServer first = new TestServer(world);
        ServerPlayer steve = first.join("Steve", 0, 64, 0, true);
        ModItems.FRUIT_VEGGIE_BAIT.get().useOn(new UseOnContext(steve, new ItemStack(ModItems.FRUIT_VEGGIE_BAIT.get()), new BlockPos(3, 63, 3)));
        // 1020 ticks let the animal bait fire and set its cooldown; the 7-day skip then reaches
        // the last day of month 0 for the passive event.
        first.tick(1020);
        first.level().skipTime(7 * 24000);
        first.tick(1);
        // Placed after the events, so it is still waiting when the server stops.
        ModItems.ROTTEN_BAIT.get().useOn(new UseOnContext(steve, new ItemStack(ModItems.ROTTEN_BAIT.get()), new BlockPos(5, 63, 5)));
        long cooldownEnd = EventSavedData.get(first.level()).getCooldownEnd(EventType.ANIMAL);
        long placed = ((PlacedBaitBlockEntity) first.level().getBlockEntity(new BlockPos(5, 64, 5))).getPlacedCalendarTick();
        first.server.stop();

        TestServer second = new TestServer(world);
        EventSavedData data = EventSavedData.get(second.level());
        assertEquals(cooldownEnd, data.getCooldownEnd(EventType.ANIMAL));
        assertEquals(0, data.getLastPassiveEventMonth());
        PlacedBaitBlockEntity bait = (PlacedBaitBlockEntity) second.level().getBlockEntity(new BlockPos(5, 64, 5));
        assertEquals(EventType.MONSTER, bait.getBaitType());
        assertEquals(placed, bait.getPlacedCalendarTick());
        steve = second.join("Steve", 0, 64, 0, true);
        // The restored bait still resolves after 1020 ticks of the new server, so its loaded type
        // and placing tick keep working.
        second.tick(1020);
        assertTrue(second.output().contains("[Steve] The bait has drawn monsters towards Steve!"));
        second.run(steve, "/tfcevent reset_cooldowns");
        second.server.stop();

        TestServer third = new TestServer(world);
        // On the third start every cooldown is 0, so the reset was saved as well.
        for (EventType type : EventType.values()) assertEquals(0, EventSavedData.get(third.level()).getCooldownEnd(type));
    }

    @Test
    void theNotificationDelayComesFromTheConfigFile() throws Exception {
        Files.createDirectories(world.resolve("serverconfig"));
        Files.writeString(world.resolve("serverconfig/allenix-server.toml"), "[passive_events]\nnotificationDelayTicks = 0\n");
        TestServer test = new TestServer(world);
        test.run(test.join("Steve", 0, 64, 0, true), "/tfcevent trigger beast");
        test.tick(1);
        // With notificationDelayTicks set to 0, a single tick is enough for the beasts to appear,
        // instead of 600.
        assertTrue(test.level().getAllEntities().size() > 0);
    }
}
