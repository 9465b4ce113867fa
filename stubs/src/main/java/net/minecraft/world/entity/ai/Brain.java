// Stand-in for Minecraft's Brain: a mob's memories and its active activity.
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.schedule.Activity;

public class Brain {
    private final Map<MemoryModuleType<?>, Object> memories = new HashMap<>();
    private Activity activeActivity;

    public <U> void setMemory(MemoryModuleType<U> type, U value) {
        memories.put(type, value);
    }

    @SuppressWarnings("unchecked")
    public <U> Optional<U> getMemory(MemoryModuleType<U> type) {
        return Optional.ofNullable((U) memories.get(type));
    }

    /**
     * Always switches the activity; vanilla switches only when the activity's memory requirements
     * are met.
     */
    public void setActiveActivityIfPossible(Activity activity) {
        this.activeActivity = activity;
    }

    public Activity getActiveActivity() {
        return activeActivity;
    }
}
