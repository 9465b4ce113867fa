package com.allenix.event;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.dries007.tfc.common.entities.predator.Predator;
import net.dries007.tfc.util.calendar.Calendars;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.schedule.Activity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Tracks entities spawned by passive and bait events.
 *
 * Every 40 ticks, checks all tracked entities:
 *   - Stops tracking entities that are dead, gone or in an unloaded dimension
 *   - After more than 1000 calendar ticks: despawns the entity unless a player is
 *     within 16 blocks, and stops tracking it either way
 *   - Otherwise finds the nearest player within 128 blocks:
 *       - Within 16 blocks: stop tracking the entity (it has "found" its target)
 *       - Further away:
 *           - Predators: target the nearest player
 *           - Mobs: pathfind towards the nearest player
 */
public final class SpawnedEntityTracker {

    /**
     * Counted in server ticks, about 2 seconds at 20 ticks per second.
     */
    private static final int UPDATE_INTERVAL_TICKS = 40;  // 2 seconds
    private static final double FOUND_PLAYER_RANGE = 16.0;
    /**
     * Measured in TFC calendar ticks, not the server-tick counter above.
     */
    private static final long DESPAWN_CALENDAR_TICKS = 1000L;

    /**
     * This is static in-memory state only, so tracking does not survive a restart. It is touched
     * from tracking calls and the server tick.
     */
    private static final List<TrackedEntity> trackedEntities = new ArrayList<>();
    private static int tickCounter = 0;

    /**
     * Initialize the tracker system.
     */
    public static void init() {
        // Call once. Each extra registration runs onServerTick again every tick and advances the
        // counter faster.
        NeoForge.EVENT_BUS.addListener(SpawnedEntityTracker::onServerTick);
    }

    /**
     * Register a list of spawned entities for tracking.
     * Stores the entity's UUID and dimension key with the current calendar tick.
     */
    public static void trackEntities(List<Entity> entities) {
        // One timestamp covers the whole batch.
        long now = Calendars.SERVER.getCalendarTicks();
        for (Entity entity : entities) {
            // Null or dead entities are skipped. Duplicates are not checked, and the same entity
            // can hold two records.
            if (entity != null && entity.isAlive()) {
                trackedEntities.add(new TrackedEntity(
                        entity.getUUID(),
                        entity.level().dimension(),
                        now
                ));
            }
        }
    }

    /**
     * Track a single entity.
     */
    public static void trackEntity(Entity entity) {
        if (entity != null && entity.isAlive()) {
            trackedEntities.add(new TrackedEntity(
                    entity.getUUID(),
                    entity.level().dimension(),
                    Calendars.SERVER.getCalendarTicks()
            ));
        }
    }

    private static void onServerTick(ServerTickEvent.Post event) {
        // The counter pauses while nothing is tracked, so the next check comes after the remaining
        // ticks of the interval.
        if (trackedEntities.isEmpty()) {
            return;
        }

        tickCounter++;
        if (tickCounter < UPDATE_INTERVAL_TICKS) {
            return;
        }
        tickCounter = 0;

        long currentCalendarTick = Calendars.SERVER.getCalendarTicks();
        var server = event.getServer();
        Iterator<TrackedEntity> it = trackedEntities.iterator();

        while (it.hasNext()) {
            TrackedEntity tracked = it.next();
            // A dimension with no loaded level drops the record.
            ServerLevel level = server.getLevel(tracked.dimension);
            if (level == null) {
                it.remove();
                continue;
            }

            // UUID lookup only finds entities currently loaded in that level. An entity in an
            // unloaded chunk stops being tracked but stays in the world.
            Entity entity = level.getEntity(tracked.uuid);
            if (entity == null || !entity.isAlive()) {
                it.remove();
                continue;
            }

            // Check despawn condition: 1000+ calendar ticks of wandering without finding any player within 16 blocks
            if (currentCalendarTick - tracked.spawnCalendarTick > DESPAWN_CALENDAR_TICKS) {
                // Once expired, the record is always removed. The entity is discarded only when no
                // player is strictly within 16 blocks.
                ServerPlayer nearest = SpawnHelper.findNearestPlayer(level, entity.blockPosition(), FOUND_PLAYER_RANGE);
                if (nearest == null) {
                    entity.discard();
                    it.remove();
                    continue;
                } else {
                    it.remove();
                    continue;
                }
            }

            // Find the nearest player for this entity
            ServerPlayer nearest = SpawnHelper.findNearestPlayer(level, entity.blockPosition(), 128.0);
            // No player within 128 blocks: keep the record unchanged, while the despawn timer
            // keeps running.
            if (nearest == null) {
                continue;
            }

            // If the player is within 16 blocks of the entity, stop tracking
            if (entity.blockPosition().closerThan(nearest.blockPosition(), FOUND_PLAYER_RANGE)) {
                // Strictly under 16 blocks ends steering. The entity then keeps whatever behaviour
                // it already has.
                it.remove();
                continue;
            }

            // Otherwise, set target for each entity type
            if (entity instanceof Predator predator) {
                // Re-applied every interval, so a predator keeps chasing the current nearest
                // player up to 128 blocks away.
                predator.getBrain().setMemory(MemoryModuleType.ATTACK_TARGET, nearest);
                predator.getBrain().setActiveActivityIfPossible(Activity.FIGHT);
            } else if (entity instanceof Mob mob) {
                // Other mobs only get a path to the player at speed 1.0, reissued each interval,
                // not an attack target.
                mob.getNavigation().moveTo(nearest, 1.0);
            }
        }
    }

    /**
     * Internal record for tracking a spawned entity.
     */
    private record TrackedEntity(UUID uuid, ResourceKey<Level> dimension, long spawnCalendarTick) {
    }

    private SpawnedEntityTracker() {
    }
}
