/*
 * Starts servers on temporary worlds and moves the calendar with skipTime to check when the
 * monthly passive event fires, with months of 8 days of 24000 ticks each. Each check reads the
 * chat output for exactly one notice, along with the last event month kept in the saved data.
 */
package com.allenix.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.allenix.TestServer;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PassiveEventHandlerTest {
    static final long MONTH = 8 * 24000;
    /**
     * Matches the whole output, so it accepts exactly one of the three notices for Steve followed
     * by a single line break.
     */
    static final String NOTICE = "\\[Steve\\] (Livestock have been seen wandering near|Beasts are closing in on|Monsters are gathering to hunt) Steve!\\R";

    @TempDir
    Path world;

    private TestServer start() throws Exception {
        TestServer test = new TestServer(world);
        test.join("Steve", 0, 64, 0, false);
        return test;
    }

    private long lastMonth(TestServer test) {
        return EventSavedData.get(test.level()).getLastPassiveEventMonth();
    }

    @Test
    void theLastDayOfTheFirstMonthBringsAnEvent() throws Exception {
        TestServer test = start();
        // Stops ten ticks before day 7 begins, the eighth and last day of month 0; nine ticks stay
        // quiet and the tenth fires.
        test.level().skipTime(7 * 24000 - 10);
        test.tick(9);
        assertEquals("", test.output());
        assertEquals(-1, lastMonth(test));
        test.tick(1);
        assertTrue(test.output().matches(NOTICE));
        assertEquals(0, lastMonth(test));
    }

    @Test
    void theMonthAfterTheLastWaitsForItsLastDayAndALaterOneFiresAtOnce() throws Exception {
        TestServer test = start();
        EventSavedData.get(test.level()).setLastPassiveEventMonth(0);
        test.level().skipTime(MONTH + 7 * 24000 - 10);
        test.tick(9);
        assertEquals("", test.output());
        test.tick(1);
        assertTrue(test.output().matches(NOTICE));
        assertEquals(1, lastMonth(test));
        // Moves from month 1's last day to the start of month 3. Two months after the last event,
        // the notice comes on the very next tick without waiting for the last day.
        test.level().skipTime(2 * MONTH - 7 * 24000);
        test.tick(1);
        assertTrue(test.output().matches(NOTICE));
        assertEquals(3, lastMonth(test));
    }

    @Test
    void aMonthWithNobodyOnlineIsMarkedWithoutAnEvent() throws Exception {
        // No player is online on the last day, so month 0 is recorded without a notice, and Steve
        // joining later brings none.
        TestServer test = new TestServer(world);
        test.level().skipTime(7 * 24000);
        test.tick(1);
        assertEquals(0, lastMonth(test));
        test.join("Steve", 0, 64, 0, false);
        test.tick(100);
        assertEquals("", test.output());
    }

    @Test
    void anEventPendingAtStopNeverFiresInTheNextWorld() throws Exception {
        TestServer first = new TestServer(world);
        PassiveEventHandler.scheduleEvent(first.level(), first.join("Steve", 0, 64, 0, false), EventType.MONSTER, false);
        first.server.stop();
        TestServer second = new TestServer(world.resolve("next"));
        second.tick(600);
        // The check reads the first world, which stopped with a monster event still pending;
        // ticking the second server through the full delay must leave it empty.
        assertEquals(0, first.level().getAllEntities().size());
    }

    @Test
    void theRollFollowsTheConfiguredChances() throws Exception {
        Files.createDirectories(world.resolve("serverconfig"));
        String[] configs = {"animalChance = 1.0", "animalChance = 0.0\nbeastChance = 1.0"};
        String[] notices = {"[Steve] Livestock have been seen wandering near Steve!", "[Steve] Beasts are closing in on Steve!"};
        for (int c = 0; c < 2; c++) {
            // Each round rewrites the config file's passive_events section before a new server
            // starts; a chance of 1.0 must make every one of ten months pick that type.
            Files.writeString(world.resolve("serverconfig/allenix-server.toml"), "[passive_events]\n" + configs[c] + "\n");
            TestServer test = start();
            test.level().skipTime(7 * 24000);
            for (int month = 0; month < 10; month++) {
                test.tick(1);
                assertEquals(notices[c], test.output().trim());
                test.level().skipTime(MONTH);
            }
        }
    }
}
