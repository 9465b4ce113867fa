/*
 * Once every 20 server ticks, the overworld is scanned for placed bait blocks that are ready. They
 * are grouped by bait type, and the online player nearest to any of them, within 256 blocks,
 * becomes the target. Matching spawn events are then fired through PassiveEventHandler with
 * enhanced counts, centred on that player. Each bait type has a cooldown, stored in EventSavedData
 * as an end time in calendar ticks; a bait that fires during its cooldown only broadcasts the
 * remaining time. Every ready bait block is removed at the end of a pass, whether an event fired,
 * was blocked by cooldown, or found no player.
 */
package com.allenix.event;

import com.allenix.Config;
import com.allenix.AlleNix;
import com.allenix.block.PlacedBaitBlockEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.dries007.tfc.util.calendar.Calendars;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * 主动事件处理器。
 * 每秒检查一次地图上的已就绪诱饵方块，并根据诱饵状态触发对应的事件。
 */
public final class ActiveEventHandler {

    private static final Random RANDOM = new Random();
    /**
     * Counts server ticks since the last bait scan. Being static, it lives as long as the class
     * does and is shared by every server tick call.
     */
    private static int tickCounter = 0;

    public static void init() {
        // Must be called once to hook the tick handler; each extra call adds another listener, so
        // the scan would run that many times per tick.
        NeoForge.EVENT_BUS.addListener(ActiveEventHandler::onServerTick);
    }

    private static void onServerTick(ServerTickEvent.Post event) {
        tickCounter++;
        // The counter is increased before the comparison, so the scan runs on every 20th call
        // (when the counter reaches 20) and then restarts from 0.
        if (tickCounter < 20) return; // 每 20 tick (1秒) 检查一次
        tickCounter = 0;

        MinecraftServer server = event.getServer();

        // 只处理主世界
        ServerLevel level = server.overworld();
        if (level == null) return;

        // 1. 找到所有已就绪的诱饵
        List<PlacedBaitBlockEntity> allReady = new ArrayList<>();
        // Filled by collectReadyBaits: every ready bait goes into allReady and into at most one of
        // these typed lists.
        List<PlacedBaitBlockEntity> readyAnimal = new ArrayList<>();
        List<PlacedBaitBlockEntity> readyBeast = new ArrayList<>();
        List<PlacedBaitBlockEntity> readyMonster = new ArrayList<>();

        collectReadyBaits(level, allReady, readyAnimal, readyBeast, readyMonster);

        // 2. 如果没有就绪的诱饵，直接返回
        if (allReady.isEmpty()) return;

        // 3. 优先级判定
        boolean hasAnimal = !readyAnimal.isEmpty();
        // These three flags alone decide which events fire below; the list sizes matter only for
        // the monster doubling rule.
        boolean hasBeast = !readyBeast.isEmpty();
        boolean hasMonster = !readyMonster.isEmpty();

        // 4. 找到最近的目标玩家
        ServerPlayer targetPlayer = findNearestPlayerToAnyBait(level, allReady);
        // With no player in range, the baits are consumed without any event, broadcast or cooldown
        // being set.
        if (targetPlayer == null) {
            // 如果没有玩家在附近，移除所有诱饵并返回
            removeAllBaits(level, allReady);
            return;
        }

        // One target serves every event in this pass, and spawns are centred on the player's block
        // position, not on the baits.
        String playerName = targetPlayer.getName().getString();
        BlockPos playerPos = targetPlayer.blockPosition();

        // 5. 根据优先级触发事件
        if (hasAnimal && (hasBeast || hasMonster)) {
            // 动物诱饵白费（被驱离）
            broadcastToAll(level, Component.translatable("allenix.event.bait_scared.animal", playerName));
            // The animal baits are used up with no animal event and no animal cooldown, while the
            // beast and monster events can still both fire.
            AlleNix.LOGGER.info("Animal bait wasted (scared away) due to beast/monster baits present");

            // 处理更高优先级的事件
            if (hasBeast) {
                processBeastBait(level, readyBeast, playerName, playerPos);
            }
            if (hasMonster) {
                processMonsterBait(level, readyMonster, playerName, playerPos);
            }
        } else if (hasAnimal) {
            // Reached only when animal baits are the only ready type.
            processAnimalBait(level, readyAnimal, playerName, playerPos);
        } else {
            // No animal baits are ready here, so beast and monster events may both fire in the
            // same pass, each under its own cooldown.
            if (hasBeast) {
                processBeastBait(level, readyBeast, playerName, playerPos);
            }
            if (hasMonster) {
                processMonsterBait(level, readyMonster, playerName, playerPos);
            }
        }

        // 6. 移除所有就绪的诱饵方块
        removeAllBaits(level, allReady);
    }

    /**
     * 处理动物诱饵事件。
     */
    private static void processAnimalBait(ServerLevel level, List<PlacedBaitBlockEntity> baits, String playerName, BlockPos playerPos) {
        // On cooldown, the players only get a message. The caller still removes the baits
        // afterwards, so they are lost.
        if (isOnCooldown(level, EventType.ANIMAL)) {
            String remaining = getRemainingCooldownText(level, EventType.ANIMAL);
            broadcastToAll(level, Component.translatable("allenix.event.cooldown.animal", remaining));
            return;
        }

        // The cooldown starts before spawning, so it runs even if the spawn finds no valid
        // position and nothing appears.
        setCooldown(level, EventType.ANIMAL);

        broadcastToAll(level, Component.translatable("allenix.event.bait_activated.animal", playerName));
        AlleNix.LOGGER.info("Bait activated [ANIMAL] targeting player {} at {}", playerName, playerPos);

        // 立即生成牲畜（增强）
        PassiveEventHandler.spawnLivestockEvent(level, playerPos, true);
    }

    /**
     * 处理猛兽诱饵事件。
     */
    private static void processBeastBait(ServerLevel level, List<PlacedBaitBlockEntity> baits, String playerName, BlockPos playerPos) {
        if (isOnCooldown(level, EventType.BEAST)) {
            String remaining = getRemainingCooldownText(level, EventType.BEAST);
            broadcastToAll(level, Component.translatable("allenix.event.cooldown.beast", remaining));
            return;
        }

        setCooldown(level, EventType.BEAST);

        broadcastToAll(level, Component.translatable("allenix.event.bait_activated.beast", playerName));
        AlleNix.LOGGER.info("Bait activated [BEAST] targeting player {} at {}", playerName, playerPos);

        // 立即生成猛兽（增强）
        PassiveEventHandler.spawnBeastEvent(level, playerPos, true);
    }

    /**
     * 处理怪物诱饵事件。
     */
    private static void processMonsterBait(ServerLevel level, List<PlacedBaitBlockEntity> baits, String playerName, BlockPos playerPos) {
        if (isOnCooldown(level, EventType.MONSTER)) {
            String remaining = getRemainingCooldownText(level, EventType.MONSTER);
            broadcastToAll(level, Component.translatable("allenix.event.cooldown.monster", remaining));
            return;
        }

        setCooldown(level, EventType.MONSTER);

        // 如果有2个或更多怪物诱饵，触发2次怪物事件
        boolean doubled = baits.size() >= 2;
        // Two or more monster baits give exactly two monster events; for example, three baits
        // still give two, under a single cooldown.
        if (doubled) {
            broadcastToAll(level, Component.translatable("allenix.event.bait_activated.monster_double", playerName));
        } else {
            broadcastToAll(level, Component.translatable("allenix.event.bait_activated.monster", playerName));
        }

        // The bait list is used only for its size; no bait position affects where monsters appear.
        AlleNix.LOGGER.info("Monster bait activated, monsterBaitCount={}, doubled={}, targeting {}", baits.size(), doubled, playerName);

        // 立即生成怪物（增强）
        PassiveEventHandler.spawnMonsterEvent(level, playerPos, true);
        // The second call picks its own spawn position and target, so the two groups can land
        // apart.
        if (doubled) {
            PassiveEventHandler.spawnMonsterEvent(level, playerPos, true);
        }
    }

    /**
     * 收集已就绪的诱饵，按类型分组。
     */
    private static void collectReadyBaits(ServerLevel level,
                                           List<PlacedBaitBlockEntity> allReady,
                                           List<PlacedBaitBlockEntity> animal,
                                           List<PlacedBaitBlockEntity> beast,
                                           List<PlacedBaitBlockEntity> monster) {
        // Only baits in the current loaded set are considered; removed ones, ones in other levels
        // and ones not yet ready are skipped below.
        for (PlacedBaitBlockEntity bait : PlacedBaitBlockEntity.getLoadedBaits()) {
            // 检查诱饵是否在正确的世界中且已就绪
            if (bait.isRemoved() || bait.getLevel() != level || !bait.isReady()) continue;

            // Added before the type switch, so a bait whose type matches none of the three cases
            // is still counted and removed.
            allReady.add(bait);

            // There is no default branch, so unmatched types join only allReady.
            switch (bait.getBaitType()) {
                case ANIMAL -> animal.add(bait);
                case BEAST -> beast.add(bait);
                case MONSTER -> monster.add(bait);
            }
        }
    }

    /**
     * 检查事件是否在冷却中。
     */
    public static boolean isOnCooldown(ServerLevel level, EventType type) {
        // Reads from the same per-level instance that setCooldown writes to.
        EventSavedData data = EventSavedData.get(level);
        long currentCalendarTick = Calendars.SERVER.getCalendarTicks();
        // The comparison is strict, so the type is free again on the exact tick the stored end
        // time is reached.
        return currentCalendarTick < data.getCooldownEnd(type);
    }

    /**
     * 设置事件冷却。
     */
    public static void setCooldown(ServerLevel level, EventType type) {
        long currentCalendarTick = Calendars.SERVER.getCalendarTicks();
        // Days use 24000 calendar ticks each and hours 1000 each; for example, 3 days gives 72000
        // ticks and 6 hours gives 6000 ticks.
        long cooldownTicks = switch (type) {
            case ANIMAL -> Config.ANIMAL_BAIT_COOLDOWN_DAYS.get() * 24000L; // 天转换为日历 tick
            case BEAST -> Config.BEAST_BAIT_COOLDOWN_DAYS.get() * 24000L;   // 天转换为日历 tick
            case MONSTER -> Config.MONSTER_BAIT_COOLDOWN_HOURS.get() * 1000L; // 小时转换为日历 tick
        };
        EventSavedData data = EventSavedData.get(level);
        // The end time is overwritten rather than extended, so it always counts from the current
        // calendar tick.
        data.setCooldownEnd(type, currentCalendarTick + cooldownTicks);
    }

    /**
     * 获取冷却剩余时间的文本描述。
     */
    public static String getRemainingCooldownText(ServerLevel level, EventType type) {
        EventSavedData data = EventSavedData.get(level);
        // Negative or zero means the cooldown has already expired, shown as "0".
        long remaining = data.getCooldownEnd(type) - Calendars.SERVER.getCalendarTicks();
        if (remaining <= 0) return "0";

        // 将日历 tick 转换为小时和天数
        // 1 TFC 天 = 24000 日历 tick
        // 1 TFC 小时 = 1000 日历 tick
        long remainingHours = remaining / 1000L;
        // Integer division truncates. For example, 50500 ticks gives 50 hours, that is 2 days 2
        // hours; 24500 ticks gives 24 hours and shows only "1天".
        long days = remainingHours / 24L;
        long hours = remainingHours % 24L;

        if (days > 0 && hours > 0) {
            return days + "天" + hours + "小时";
        } else if (days > 0) {
            return days + "天";
        } else {
            // Under an hour left, for example 500 ticks, gives 0 hours, which is shown as 1 hour
            // so the text never reads zero while the cooldown is still running.
            return Math.max(1, hours) + "小时";
        }
    }

    /**
     * 向所有玩家广播消息。
     */
    private static void broadcastToAll(ServerLevel level, Component message) {
        // Sends to every player on the server, not only those in this level.
        for (ServerPlayer player : level.getServer().getPlayerList().getPlayers()) {
            player.sendSystemMessage(message);
        }
    }

    /**
     * 找到距离所有就绪诱饵最近的玩家。
     */
    private static ServerPlayer findNearestPlayerToAnyBait(ServerLevel level, List<PlacedBaitBlockEntity> baits) {
        // For each bait, SpawnHelper finds the closest player within 256 blocks. The player with
        // the smallest squared block distance over all baits is kept, and on equal distances the
        // earlier bait's player wins. The result is null when no bait has a player in range.
        ServerPlayer nearest = null;
        double nearestDist = Double.MAX_VALUE;

        for (PlacedBaitBlockEntity bait : baits) {
            ServerPlayer p = SpawnHelper.findNearestPlayer(level, bait.getBlockPos(), 256.0);
            if (p != null) {
                double dist = p.blockPosition().distSqr(bait.getBlockPos());
                if (dist < nearestDist) {
                    nearestDist = dist;
                    nearest = p;
                }
            }
        }
        return nearest;
    }

    /**
     * 移除所有就绪的诱饵方块。
     */
    private static void removeAllBaits(ServerLevel level, List<PlacedBaitBlockEntity> baits) {
        for (PlacedBaitBlockEntity bait : baits) {
            // Called only after the events have been decided, so the bait positions have already
            // been read.
            level.removeBlock(bait.getBlockPos(), false);
        }
    }

    /**
     * Only static members; the private constructor blocks instantiation.
     */
    private ActiveEventHandler() {}
}
