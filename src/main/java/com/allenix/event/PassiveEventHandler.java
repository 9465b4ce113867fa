/*
 * Every server tick, due pending events are run first, then the calendar is checked for a new
 * month. Once per month a random online player is picked, an event type is rolled from the
 * configured chances, a notice is broadcast, and a PendingEvent is queued to spawn after the
 * configured delay in game ticks. The processed month index is stored in EventSavedData so the
 * same month is not handled twice. The spawn methods are public, and ActiveEventHandler calls them
 * directly with enhanced set to true. The pending queue lives only in memory and is emptied when
 * the server stops, so any queued spawn that has not yet run is dropped.
 */
package com.allenix.event;

import com.allenix.Config;
import com.allenix.AlleNix;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.dries007.tfc.util.calendar.Calendars;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * 每个游戏月份随机选取一名在线玩家，安排一个事件。
 * 调度流程：广播通知 → 按配置延迟 → 生成生物。
 */
public final class PassiveEventHandler {

    private static final Random RANDOM = new Random();
    /**
     * Not saved with the world; entries hold their ServerLevel and fire once the overworld's game
     * time reaches triggerTick.
     */
    private static final List<PendingEvent> pendingEvents = new ArrayList<>();

    public static void init() {
        NeoForge.EVENT_BUS.addListener(PassiveEventHandler::onServerTick);
        // Clearing on stop means queued entries from a stopped server, with its level references,
        // are never run by a later one.
        NeoForge.EVENT_BUS.addListener(ServerStoppedEvent.class, event -> pendingEvents.clear());
    }

    private static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();

        // 只处理主世界（主世界的日历时间与服务器同步）
        ServerLevel level = server.overworld();
        // Pending events are handled before the month check, so they keep firing even when no new
        // month is due.
        if (level == null) return;

        // 处理待处理的事件
        processPendingEvents(level);

        // 获取当前日历 tick 和每月天数（每天 24000 个 tick）
        long calendarTicks = Calendars.SERVER.getCalendarTicks();
        // Both values come from the server calendar and drive the once-per-month test below.
        int daysInMonth = Calendars.SERVER.getCalendarDaysInMonth();
        int dayOfMonth = Calendars.SERVER.getCalendarDayOfMonth();

        // 计算当前帧代表的总月份数（从 0 开始）
        long totalMonths = calendarTicks / (daysInMonth * 24000L);

        // 检查是否已在此月份处理过被动事件
        EventSavedData savedData = EventSavedData.get(level);
        // Month index example: with 8 days per month, a month is 192000 ticks, so calendar tick
        // 400000 is month 2.
        long lastMonth = savedData.getLastPassiveEventMonth();

        // 仅当超过上次处理的月份时才触发
        if (totalMonths <= lastMonth) return;

        // 紧接上次月份时，需等到本月最后一天才触发
        if (dayOfMonth < daysInMonth && totalMonths == lastMonth + 1) {
            // The month directly after the last processed one waits until dayOfMonth reaches
            // daysInMonth. If more than one month has passed, for example while the server was
            // offline, the event fires at once. On a fresh world, lastMonth is -1 and month 0 also
            // waits for its last day.
            return;
        }

        // 更新上次处理的月份
        savedData.setLastPassiveEventMonth(totalMonths);

        // 从在线玩家中随机选取一名
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        // The month was already recorded above, so a month with nobody online is skipped for good
        // rather than retried.
        if (players.isEmpty()) return;

        // Any online player in any dimension may be chosen, even though spawning uses the
        // overworld.
        ServerPlayer targetPlayer = players.get(RANDOM.nextInt(players.size()));

        // 根据配置概率决定事件类型
        EventType eventType = rollEventType(level);

        // 安排被动事件（使用基础数量）
        scheduleEvent(level, targetPlayer, eventType, false);
    }

    /**
     * 根据配置概率随机决定事件类型。
     */
    private static EventType rollEventType(ServerLevel level) {
        // The roll falls in [0, 1). With an animal chance of 0.3 and a beast chance of 0.3, a roll
        // of 0.45 gives BEAST and 0.7 gives MONSTER. If the two chances add up to 1 or more,
        // MONSTER is never picked.
        double roll = RANDOM.nextDouble();

        double animalChance = Config.PASSIVE_ANIMAL_CHANCE.get();
        double beastChance = Config.PASSIVE_BEAST_CHANCE.get();
        // 怪物概率为剩余部分 (1.0 - animal - beast)

        EventType type;
        if (roll < animalChance) {
            type = EventType.ANIMAL;
        } else if (roll < animalChance + beastChance) {
            type = EventType.BEAST;
        } else {
            type = EventType.MONSTER;
        }
        return type;
    }

    /**
     * 为事件安排通知和延迟生成。
     * @param level 世界
     * @param targetPlayer 目标玩家
     * @param eventType 事件类型
     * @param enhanced 是否使用增强数量（被动事件使用 false）
     */
    public static void scheduleEvent(ServerLevel level, ServerPlayer targetPlayer, EventType eventType, boolean enhanced) {
        // The notice goes to every player as soon as the event is scheduled, before the delay
        // runs.
        String playerName = targetPlayer.getName().getString();
        Component notification = eventType.getNotification(playerName);
        for (ServerPlayer player : level.getServer().getPlayerList().getPlayers()) {
            player.sendSystemMessage(notification);
        }

        // The spawn centre is fixed here as the player's current block position; later movement of
        // the player is ignored.
        AlleNix.LOGGER.info("Event [{}] (enhanced={}) scheduled for player {}", eventType, enhanced, playerName);

        // 按配置的延迟 tick 安排生成
        pendingEvents.add(new PendingEvent(
                eventType, enhanced, targetPlayer.blockPosition(), level,
                level.getGameTime() + Config.NOTIFICATION_DELAY_TICKS.get()
        ));
    }

    /**
     * 处理到期的待处理事件。
     */
    private static void processPendingEvents(ServerLevel level) {
        // The delay uses game time, not calendar ticks, so the trigger tick is taken from the same
        // clock it is compared against.
        long currentTick = level.getGameTime();
        // Entries are removed through the iterator, which avoids a
        // ConcurrentModificationException, and removal comes before execution so a due event
        // cannot run twice.
        Iterator<PendingEvent> iterator = pendingEvents.iterator();
        while (iterator.hasNext()) {
            PendingEvent pending = iterator.next();
            // Events fire on the first tick at or after triggerTick, in list order.
            if (currentTick >= pending.triggerTick) {
                iterator.remove();
                executeEvent(pending.level, pending.eventType, pending.playerPos, pending.enhanced);
            }
        }
    }

    /**
     * 延迟后执行事件。
     * @param level 世界
     * @param eventType 事件类型
     * @param playerPos 玩家位置
     * @param enhanced 是否使用增强数量
     */
    private static void executeEvent(ServerLevel level, EventType eventType, BlockPos playerPos, boolean enhanced) {
        AlleNix.LOGGER.info("Executing [{}] event (enhanced={}) at {}", eventType, enhanced, playerPos);

        // Every scheduled event, passive or not, passes its enhanced flag straight on to the
        // matching spawn method.
        switch (eventType) {
            case ANIMAL -> spawnLivestockEvent(level, playerPos, enhanced);
            case BEAST -> spawnBeastEvent(level, playerPos, enhanced);
            case MONSTER -> spawnMonsterEvent(level, playerPos, enhanced);
        }
    }

    /**
     * 生成牲畜事件。
     * @param level 世界
     * @param center 玩家位置
     * @param enhanced 是否使用增强数量（true 生成两群牲畜；false 生成一群）
     */
    public static void spawnLivestockEvent(ServerLevel level, BlockPos center, boolean enhanced) {
        // The animal spawn ring is configured separately from the beast range, which the monster
        // event also uses.
        int minRange = Config.ANIMAL_SPAWN_MIN_RANGE.get();
        int maxRange = Config.ANIMAL_SPAWN_MAX_RANGE.get();

        if (enhanced) {
            // 增强：生成两群牲畜
            for (int t = 0; t < 2; t++) {
                // Each of the two herds picks its type on its own, so both can be the same animal.
                String animalType = SpawnHelper.LIVESTOCK[RANDOM.nextInt(SpawnHelper.LIVESTOCK.length)];
                int count = SpawnHelper.randomRange(4, 6); // 每种 4-6 只动物

                // Each herd looks for its own position; if none is found, only that herd is
                // skipped.
                BlockPos spawnPos = SpawnHelper.findSpawnPosition(level, center, minRange, maxRange, false);
                if (spawnPos != null) {
                    List<Entity> spawned = SpawnHelper.spawnLivestockGroup(level, animalType, spawnPos, count, 5);
                    SpawnedEntityTracker.trackEntities(spawned);
                }
            }

            // 生成种子/树苗
            BlockPos dropPos = SpawnHelper.findSpawnPosition(level, center, minRange, maxRange, false);
            // In the enhanced case the seeds or saplings go to a separate random position and can
            // appear even when both herds failed.
            if (dropPos != null) {
                SpawnHelper.dropRandomSeedsOrSaplings(level, dropPos, 3, 5); // 3-5 个物品
            }
        } else {
            // 普通：生成一群牲畜
            String animalType = SpawnHelper.LIVESTOCK[RANDOM.nextInt(SpawnHelper.LIVESTOCK.length)];
            int count = SpawnHelper.randomRange(2, 4); // 每种 2-4 只动物

            BlockPos spawnPos = SpawnHelper.findSpawnPosition(level, center, minRange, maxRange, false);
            // In the normal case the items are dropped only if the herd position was found, and
            // they land at the same spot.
            if (spawnPos != null) {
                List<Entity> spawned = SpawnHelper.spawnLivestockGroup(level, animalType, spawnPos, count, 4);
                SpawnedEntityTracker.trackEntities(spawned);
                SpawnHelper.dropRandomSeedsOrSaplings(level, spawnPos, 1, 2); // 1-2 个物品
            }
        }
    }

    /**
     * 生成猛兽事件：随机选择一种猛兽成群生成，并锁定附近最近的玩家。
     * @param level 世界
     * @param center 玩家位置
     * @param enhanced 是否使用增强数量（数量翻倍）
     */
    public static void spawnBeastEvent(ServerLevel level, BlockPos center, boolean enhanced) {
        // These beast range settings are also used by spawnMonsterEvent.
        int minRange = Config.BEAST_SPAWN_MIN_RANGE.get();
        int maxRange = Config.BEAST_SPAWN_MAX_RANGE.get();

        // beastInfo[0] 为实体 ID，beastInfo[1] 为基础数量
        String[] beastInfo = SpawnHelper.chooseRandomBeast();
        String entityId = beastInfo[0];
        // The count arrives as text; for example, a base of "3" gives 3 creatures, or 6 when
        // enhanced.
        int baseCount = Integer.parseInt(beastInfo[1]);
        int count = enhanced ? baseCount * 2 : baseCount;

        BlockPos spawnPos = SpawnHelper.findSpawnPosition(level, center, minRange, maxRange, true);
        if (spawnPos != null) {
            List<Entity> spawned = SpawnHelper.spawnGroup(level, entityId, spawnPos, count, 6);
            // The search is centred on the original player position with 32 blocks beyond the
            // spawn ring, so the target can be null when nobody is close. That null is passed
            // straight to setTargetForAll.
            ServerPlayer target = SpawnHelper.findNearestPlayer(level, center, maxRange + 32);
            SpawnHelper.setTargetForAll(spawned, target);
            SpawnedEntityTracker.trackEntities(spawned);

            AlleNix.LOGGER.info("Spawned {} x{} at {}, targeting {}", entityId, count, spawnPos,
                    target != null ? target.getName().getString() : "none");
        }
    }

    /**
     * 生成怪物事件：增强时生成多种怪物；普通时按昼夜随机生成一种怪物。
     * 生成的怪物锁定附近最近的玩家。
     */
    public static void spawnMonsterEvent(ServerLevel level, BlockPos center, boolean enhanced) {
        // Monsters share the beast range settings; there is no separate monster range.
        int minRange = Config.BEAST_SPAWN_MIN_RANGE.get();
        int maxRange = Config.BEAST_SPAWN_MAX_RANGE.get();

        // 找到合适的生成位置
        BlockPos spawnPos = SpawnHelper.findSpawnPosition(level, center, minRange, maxRange, true);
        // With no position found, nothing spawns at all. For bait events the caller has already
        // started the cooldown.
        if (spawnPos == null) return;

        // 在最大生成范围外加 32 格内寻找最近的玩家作为目标
        ServerPlayer target = SpawnHelper.findNearestPlayer(level, center, maxRange + 32);
        // Groups from every spawn call are collected here so one targeting pass and one tracking
        // call can cover them all.
        List<Entity> allSpawned = new ArrayList<>();

        if (enhanced) {
            // 增强事件：多种怪物全生成
            // 1. 近战骷髅 4-6个
            allSpawned.addAll(SpawnHelper.spawnMeleeSkeletons(level, spawnPos, SpawnHelper.randomRange(4, 6), 6));
            // 2. 原版僵尸 8-10个
            allSpawned.addAll(SpawnHelper.spawnGroup(level, SpawnHelper.ZOMBIE, spawnPos, SpawnHelper.randomRange(8, 10), 6));
            // 3. 幼年僵尸
            allSpawned.addAll(SpawnHelper.spawnBabyZombies(level, spawnPos, 2, 6));
            // 4. 苦力怕 2-3个
            allSpawned.addAll(SpawnHelper.spawnGroup(level, SpawnHelper.CREEPER, spawnPos, SpawnHelper.randomRange(2, 3), 6));
            // 5. 蜘蛛 3-5个
            allSpawned.addAll(SpawnHelper.spawnGroup(level, SpawnHelper.SPIDER, spawnPos, SpawnHelper.randomRange(3, 5), 6));
        } else {
            // 普通事件：按昼夜生成一种怪物
            long dayTime = level.getDayTime() % 24000;
            // For example, a day time of 18000 counts as night, while 23500 and 12000 count as
            // day; both ends, 13000 and 23000, are inclusive.
            boolean isNight = dayTime >= 13000 && dayTime <= 23000;

            if (isNight) {
                // Each branch is an even coin flip between the two monster types for that time of
                // day.
                if (RANDOM.nextBoolean()) {
                    allSpawned.addAll(SpawnHelper.spawnMeleeSkeletons(level, spawnPos, SpawnHelper.randomRange(3, 5), 6));
                } else {
                    allSpawned.addAll(SpawnHelper.spawnGroup(level, SpawnHelper.ZOMBIE, spawnPos, SpawnHelper.randomRange(4, 6), 6));
                }
            } else {
                if (RANDOM.nextBoolean()) {
                    allSpawned.addAll(SpawnHelper.spawnGroup(level, SpawnHelper.SPIDER, spawnPos, SpawnHelper.randomRange(3, 5), 6));
                } else {
                    allSpawned.addAll(SpawnHelper.spawnGroup(level, SpawnHelper.CREEPER, spawnPos, SpawnHelper.randomRange(2, 3), 6));
                }
            }
        }

        // 让生成的怪物锁定目标玩家
        SpawnHelper.setTargetForAll(allSpawned, target);
        // Tracking happens after targeting, and only for entities the spawn calls actually
        // returned.
        SpawnedEntityTracker.trackEntities(allSpawned);
    }

    /**
     * 待处理事件记录，存储生成情况。
     */
    private record PendingEvent(
            EventType eventType,
            boolean enhanced,
            BlockPos playerPos,
            ServerLevel level,
            long triggerTick
    ) {}

    /**
     * Only static members; the private constructor blocks instantiation.
     */
    private PassiveEventHandler() {}
}
