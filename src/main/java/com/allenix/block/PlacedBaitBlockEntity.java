package com.allenix.block;

import com.allenix.Config;
import com.allenix.event.EventType;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.dries007.tfc.util.calendar.Calendars;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Block entity for placed bait.
 * Stores the bait type and placement time.
 */
public class PlacedBaitBlockEntity extends BlockEntity {

    // Static registry of all loaded server-side bait block entities
    private static final Set<PlacedBaitBlockEntity> LOADED_BAITS = ConcurrentHashMap.newKeySet();

    /**
     * This returns a read-only live view, so later adds and removes show through. The concurrent
     * backing set lets callers iterate it while it changes.
     */
    public static Set<PlacedBaitBlockEntity> getLoadedBaits() {
        return Collections.unmodifiableSet(LOADED_BAITS);
    }
    /**
     * These defaults apply until setBaitType and setPlacedTick are called. With tick 0, isReady is
     * true once the calendar passes the configured activation hours.
     */
    private EventType baitType = EventType.ANIMAL;
    private long placedCalendarTick = 0;

    public PlacedBaitBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.PLACED_BAIT_BE.get(), pos, state);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Only server-side instances are tracked, and client copies never enter the set.
        if (level != null && !level.isClientSide()) {
            LOADED_BAITS.add(this);
        }
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        // Dropping the entry here keeps removed instances out of the registry.
        LOADED_BAITS.remove(this);
    }

    public void setBaitType(EventType type) {
        this.baitType = type;
        this.setChanged();
    }

    public EventType getBaitType() {
        return baitType;
    }

    /**
     * This stamps TFC calendar time, not level game time. setChanged makes sure the stamp is
     * saved.
     */
    public void setPlacedTick() {
        this.placedCalendarTick = Calendars.SERVER.getCalendarTicks();
        this.setChanged();
    }

    public long getPlacedCalendarTick() {
        return placedCalendarTick;
    }

    /**
     * Ready once the configured activation hours have passed, at 1000 calendar ticks per TFC hour.
     * For example, placed at 12000 with the default of 1 hour, it is ready at 13000.
     */
    public boolean isReady() {
        long currentCalendarTick = Calendars.SERVER.getCalendarTicks();
        // Activation delay in calendar ticks
        long activationDelay = Config.BAIT_ACTIVATION_HOURS.get() * 1000L;
        // If the placement tick is ahead of the current calendar, the difference is negative and
        // the bait stays not ready.
        return currentCalendarTick - placedCalendarTick >= activationDelay;
    }

    /**
     * Server tick - currently does nothing.
     */
    public void serverTick(ServerLevel level, BlockPos pos) {
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // The type is stored by ordinal, so reordering EventType constants changes the type of
        // already saved baits.
        tag.putInt("BaitType", baitType.ordinal());
        tag.putLong("PlacedCalendarTick", placedCalendarTick);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        int typeOrdinal = tag.getInt("BaitType");
        // A missing tag reads as 0, the first constant. Ordinals outside the enum fall back to
        // ANIMAL.
        baitType = typeOrdinal >= 0 && typeOrdinal < EventType.values().length
            ? EventType.values()[typeOrdinal]
            : EventType.ANIMAL;
        // A missing tag reads as 0, so the bait counts as placed at calendar start.
        placedCalendarTick = tag.getLong("PlacedCalendarTick");
    }
}
