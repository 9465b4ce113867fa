/*
 * Spawns event mobs near Steve and moves players around them, ticking 40 at a time, to check how
 * spawned mobs are steered and removed. Beasts take the nearest player as their attack target.
 * Other mobs walk toward the nearest player within 128 blocks until one comes within 16. After
 * 1000 calendar ticks they despawn unless a player has come near.
 */
package com.allenix.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.allenix.ServerTest;

import java.util.List;

import net.dries007.tfc.common.entities.predator.Predator;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.schedule.Activity;
import org.junit.jupiter.api.Test;

class SpawnedEntityTrackerTest extends ServerTest {

    private List<Entity> monsters() {
        // Spawns a normal monster wave at the origin and returns every entity in the level, which
        // here is just the new wave.
        PassiveEventHandler.spawnMonsterEvent(test.level(), new BlockPos(0, 64, 0), false);
        return test.level().getAllEntities();
    }

    /** The middle of the group, within 16 blocks of every member. */
    private BlockPos middle(List<Entity> group) {
        int minX = group.stream().mapToInt(e -> e.blockPosition().getX()).min().orElseThrow();
        int maxX = group.stream().mapToInt(e -> e.blockPosition().getX()).max().orElseThrow();
        int minZ = group.stream().mapToInt(e -> e.blockPosition().getZ()).min().orElseThrow();
        int maxZ = group.stream().mapToInt(e -> e.blockPosition().getZ()).max().orElseThrow();
        // Integer midpoint of the group's x and z ranges at height 64; the division truncates
        // toward zero.
        return new BlockPos((minX + maxX) / 2, 64, (minZ + maxZ) / 2);
    }

    private void moveTo(ServerPlayer player, BlockPos pos) {
        player.moveTo(pos.getX(), pos.getY(), pos.getZ(), 0, 0);
    }

    @Test
    void beastsAreSetOnTheNearestDistantPlayer() {
        test.run(steve, "/tfcevent trigger beast");
        test.tick(600);
        List<Entity> beasts = test.level().getAllEntities();
        BlockPos pack = middle(beasts);
        moveTo(steve, new BlockPos(0, 64, 1000));
        // Steve is 1000 blocks away, so Alex, 25 blocks from the pack's middle, is the nearest
        // player and must become every beast's target.
        ServerPlayer alex = test.join("Alex", pack.getX(), 64, pack.getZ() + 25, false);
        test.tick(40);
        for (Entity entity : beasts) {
            Predator predator = (Predator) entity;
            assertEquals(alex, predator.getBrain().getMemory(MemoryModuleType.ATTACK_TARGET).orElseThrow());
            assertEquals(Activity.FIGHT, predator.getBrain().getActiveActivity());
        }
    }

    @Test
    void otherMobsWalkToTheNearestPlayerUntilOneIsWithin16Blocks() {
        List<Entity> wave = monsters();
        moveTo(steve, new BlockPos(0, 64, -10));
        test.tick(40);
        for (Entity mob : wave) {
            assertEquals(new BlockPos(0, 64, -10), ((Mob) mob).getNavigation().getTargetPos());
            assertEquals(1.0, ((Mob) mob).getNavigation().getSpeed());
        }
        // Standing at the wave's middle puts Steve within 16 blocks of every mob. Afterward the
        // navigation target stays at 0 64 -10 even though he moves again, so steering stops once a
        // player has been that close.
        moveTo(steve, middle(wave));
        test.tick(40);
        moveTo(steve, new BlockPos(0, 64, 0));
        test.tick(40);
        for (Entity mob : wave) assertEquals(new BlockPos(0, 64, -10), ((Mob) mob).getNavigation().getTargetPos());
    }

    @Test
    void mobsWithNobodyWithin128BlocksAreLeftAloneButKept() {
        List<Entity> wave = monsters();
        moveTo(steve, new BlockPos(0, 64, 500));
        test.tick(40);
        // With Steve 500 blocks away no mob has a navigation target, yet the mobs stay alive, and
        // walking back makes them head for him again.
        for (Entity mob : wave) assertNull(((Mob) mob).getNavigation().getTargetPos());
        moveTo(steve, new BlockPos(0, 64, 0));
        test.tick(40);
        for (Entity mob : wave) assertEquals(new BlockPos(0, 64, 0), ((Mob) mob).getNavigation().getTargetPos());
    }

    @Test
    void after1000CalendarTicksMobsDespawnUnlessAPlayerIsNear() {
        List<Entity> far = monsters();
        // Skipping 1001 calendar ticks passes the 1000-tick limit; Steve never stood among the
        // first wave, so every one of its mobs is gone.
        test.level().skipTime(1001);
        test.tick(40);
        for (Entity mob : far) assertFalse(mob.isAlive());

        List<Entity> near = monsters();
        // Steve stands among the second wave as the limit passes; those mobs then stay alive even
        // after he leaves and another 1001 ticks go by.
        moveTo(steve, middle(near));
        test.level().skipTime(1001);
        test.tick(40);
        moveTo(steve, new BlockPos(0, 64, 500));
        test.level().skipTime(1001);
        test.tick(40);
        for (Entity mob : near) assertTrue(mob.isAlive());
    }
}
