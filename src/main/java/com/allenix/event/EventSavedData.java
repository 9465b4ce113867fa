/*
 * Per-world saved state: one cooldown end time in calendar ticks for each EventType, plus the
 * index of the last month in which PassiveEventHandler ran its monthly event. get returns the
 * single instance held by the level's data storage, either built empty or read through load. Every
 * setter marks the instance dirty so that save writes the change to disk.
 */
package com.allenix.event;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * 世界级持久化数据，用于存储事件冷却状态和时间记录。
 * 冷却时间存储为日历刻（CalendarTick）。
 */
public class EventSavedData extends SavedData {

    /**
     * Storage key and file name; changing it means existing saved values are no longer read.
     */
    private static final String NAME = "allenix_events";
    /**
     * An empty instance is created when nothing is stored yet, and load is used when saved data
     * exists.
     */
    private static final SavedData.Factory<EventSavedData> FACTORY = new SavedData.Factory<>(
            EventSavedData::new,
            EventSavedData::load
    );

    // 各类型的冷却结束时间（以日历刻为单位）
    private long animalBaitCooldownEnd = 0;
    private long beastBaitCooldownEnd = 0;
    private long monsterBaitCooldownEnd = 0;

    // 上次处理被动事件的游戏月份数（避免重复处理）
    private long lastPassiveEventMonth = -1;

    /**
     * CompoundTag.getLong returns 0 for a missing key, so data without LastPassiveEventMonth loads
     * as month 0, not the default -1.
     */
    private static EventSavedData load(CompoundTag tag, HolderLookup.Provider registries) {
        EventSavedData data = new EventSavedData();
        data.animalBaitCooldownEnd = tag.getLong("AnimalBaitCooldownEnd");
        data.beastBaitCooldownEnd = tag.getLong("BeastBaitCooldownEnd");
        data.monsterBaitCooldownEnd = tag.getLong("MonsterBaitCooldownEnd");
        data.lastPassiveEventMonth = tag.getLong("LastPassiveEventMonth");
        return data;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putLong("AnimalBaitCooldownEnd", animalBaitCooldownEnd);
        tag.putLong("BeastBaitCooldownEnd", beastBaitCooldownEnd);
        tag.putLong("MonsterBaitCooldownEnd", monsterBaitCooldownEnd);
        tag.putLong("LastPassiveEventMonth", lastPassiveEventMonth);
        return tag;
    }

    /**
     * The value is 0 until a cooldown is first set.
     */
    public long getCooldownEnd(EventType type) {
        return switch (type) {
            case ANIMAL -> animalBaitCooldownEnd;
            case BEAST -> beastBaitCooldownEnd;
            case MONSTER -> monsterBaitCooldownEnd;
        };
    }

    public void setCooldownEnd(EventType type, long calendarTick) {
        switch (type) {
            case ANIMAL -> animalBaitCooldownEnd = calendarTick;
            case BEAST -> beastBaitCooldownEnd = calendarTick;
            case MONSTER -> monsterBaitCooldownEnd = calendarTick;
        }
        // Without setDirty, the new value would stay in memory only and be lost when the world is
        // saved and reloaded.
        this.setDirty();
    }

    public long getLastPassiveEventMonth() {
        return lastPassiveEventMonth;
    }

    public void setLastPassiveEventMonth(long month) {
        this.lastPassiveEventMonth = month;
        this.setDirty();
    }

    /**
     * 获取或创建给定世界中的数据实例。
     */
    public static EventSavedData get(ServerLevel level) {
        // computeIfAbsent caches the instance, so every caller for the same level shares it and
        // sees the others' writes.
        return level.getDataStorage().computeIfAbsent(FACTORY, NAME);
    }
}
