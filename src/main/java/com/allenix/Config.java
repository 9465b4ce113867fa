/*
 * Builds one server config spec in a static initializer and keeps a handle for each value, which
 * other code reads with get() at use time. Values are grouped into a "passive_events" section and
 * an "active_events" section by matching push and pop calls. AlleNix registers SPEC as the SERVER
 * config, so these values come from the server's config file and are clamped to the stated bounds.
 */
package com.allenix;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Server configuration for TFC Event Extension.
 * Allows customization of event parameters.
 */
public final class Config {

    // ==================== PASSIVE EVENT SETTINGS ====================

    public static final ModConfigSpec SPEC;

    // Probability factors (0.0 - 1.0)
    public static final ModConfigSpec.DoubleValue PASSIVE_ANIMAL_CHANCE;
    public static final ModConfigSpec.DoubleValue PASSIVE_BEAST_CHANCE;
    public static final ModConfigSpec.DoubleValue PASSIVE_MONSTER_CHANCE;

    // Spawn ranges
    public static final ModConfigSpec.IntValue ANIMAL_SPAWN_MIN_RANGE;
    public static final ModConfigSpec.IntValue ANIMAL_SPAWN_MAX_RANGE;
    public static final ModConfigSpec.IntValue BEAST_SPAWN_MIN_RANGE;
    public static final ModConfigSpec.IntValue BEAST_SPAWN_MAX_RANGE;

    // Notification time (delay between warning and event in ticks)
    public static final ModConfigSpec.IntValue NOTIFICATION_DELAY_TICKS;

    // ==================== ACTIVE EVENT SETTINGS ====================

    // Bait cooldowns (game days, monster bait in game hours)
    public static final ModConfigSpec.IntValue ANIMAL_BAIT_COOLDOWN_DAYS;
    public static final ModConfigSpec.IntValue BEAST_BAIT_COOLDOWN_DAYS;
    public static final ModConfigSpec.IntValue MONSTER_BAIT_COOLDOWN_HOURS;

    // Activation time in hours
    public static final ModConfigSpec.IntValue BAIT_ACTIVATION_HOURS;

    // Player detection radius for bait
    public static final ModConfigSpec.IntValue BAIT_PLAYER_CHECK_RANGE;

    // Spawn range around bait
    public static final ModConfigSpec.IntValue BAIT_SPAWN_RANGE;
    static {
        // Every define call lands in whichever section was most recently pushed and not yet
        // popped, so the order of push, define and pop calls decides the file layout.
        final ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        // ==================== PASSIVE EVENTS ====================
        builder.push("passive_events");

        // The three passive chances default to 0.20, 0.50 and 0.30, which add up to 1.0, and each
        // one is limited to the range 0.0 to 1.0.
        PASSIVE_ANIMAL_CHANCE = builder
            .comment("Probability of spawning livestock animals during passive events (0.0-1.0)")
            .defineInRange("animalChance", 0.20, 0.0, 1.0);

        PASSIVE_BEAST_CHANCE = builder
            .comment("Probability of spawning beasts during passive events (0.0-1.0)")
            .defineInRange("beastChance", 0.50, 0.0, 1.0);

        PASSIVE_MONSTER_CHANCE = builder
            .comment("Probability of spawning monsters during passive events (0.0-1.0)")
            .defineInRange("monsterChance", 0.30, 0.0, 1.0);

        // Each minimum and maximum range is checked only against its own bounds, so the default
        // animal band is 16 to 32 and the default beast band is 40 to 60.
        ANIMAL_SPAWN_MIN_RANGE = builder
            .comment("Minimum spawn range for livestock animals")
            .defineInRange("animalSpawnMinRange", 16, 4, 128);

        ANIMAL_SPAWN_MAX_RANGE = builder
            .comment("Maximum spawn range for livestock animals")
            .defineInRange("animalSpawnMaxRange", 32, 8, 128);

        BEAST_SPAWN_MIN_RANGE = builder
            .comment("Minimum spawn range for beasts")
            .defineInRange("beastSpawnMinRange", 40, 8, 128);

        BEAST_SPAWN_MAX_RANGE = builder
            .comment("Maximum spawn range for beasts")
            .defineInRange("beastSpawnMaxRange", 60, 16, 128);

        // At 20 server ticks per second, the default of 600 is 30 seconds and the upper bound of
        // 6000 is 5 minutes; 0 allows no delay at all.
        NOTIFICATION_DELAY_TICKS = builder
            .comment("Delay in real ticks between notification and event trigger (30 sec = 600 ticks)")
            .defineInRange("notificationDelayTicks", 600, 0, 6000);

        // Closing passive_events here makes the next push a sibling section rather than a nested
        // one.
        builder.pop();

        // ==================== ACTIVE EVENTS ====================
        builder.push("active_events");

        ANIMAL_BAIT_COOLDOWN_DAYS = builder
            .comment("Cooldown in game days for fruit/veggie bait")
            .defineInRange("animalBaitCooldownDays", 24, 1, 365);

        BEAST_BAIT_COOLDOWN_DAYS = builder
            .comment("Cooldown in game days for fresh meat bait")
            .defineInRange("beastBaitCooldownDays", 16, 1, 365);

        // Unlike the two day-based cooldowns above, this one is measured in game hours.
        MONSTER_BAIT_COOLDOWN_HOURS = builder
            .comment("Cooldown in game hours for rotten bait")
            .defineInRange("monsterBaitCooldownHours", 12, 1, 240);

        // PlacedBaitBlockEntity.isReady multiplies this by 1000 calendar ticks, so the default of
        // 1 waits 1000 ticks and the maximum of 24 waits 24000 ticks.
        BAIT_ACTIVATION_HOURS = builder
            .comment("Hours in game time before bait activates")
            .defineInRange("baitActivationHours", 1, 1, 24);

        BAIT_PLAYER_CHECK_RANGE = builder
            .comment("Range to check for players near bait (no players = bait disappears)")
            .defineInRange("baitPlayerCheckRange", 16, 4, 64);

        BAIT_SPAWN_RANGE = builder
            .comment("Range around bait to spawn entities")
            .defineInRange("baitSpawnRange", 32, 8, 128);

        builder.pop();

        // Built after every define call, so all of the handles above are bound to this spec.
        SPEC = builder.build();
    }

    /**
     * Static holder only; it is never instantiated.
     */
    private Config() {
    }
}
