/*
 * Builds the /tfcevent command tree, and every branch needs permission level 2. The trigger and
 * trigger_enhanced branches share triggerEvent and differ only in the enhanced flag passed to
 * PassiveEventHandler.scheduleEvent. The status branch reads the TFC calendar and the level's
 * EventSavedData, and reset_cooldowns writes a cooldown end of 0 for each event type. Handlers
 * return 1 on success and 0 on failure.
 */
package com.allenix.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.allenix.event.EventSavedData;
import com.allenix.event.EventType;
import com.allenix.event.PassiveEventHandler;

import net.dries007.tfc.util.calendar.Calendars;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Commands for the mod.
 * Requires operator permission (level 2).
 */
public final class ModCommands {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
            Commands.literal("tfcevent")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("trigger")
                    .then(Commands.argument("type", StringArgumentType.word())
                        .suggests((ctx, builder) -> {
                            // Suggestions are only hints; the word argument accepts any single
                            // word, and parseType checks it later.
                            builder.suggest("animal");
                            builder.suggest("beast");
                            builder.suggest("monster");
                            return builder.buildFuture();
                        })
                        .executes(ctx -> triggerEvent(ctx, false))))
                .then(Commands.literal("trigger_enhanced")
                    .then(Commands.argument("type", StringArgumentType.word())
                        .suggests((ctx, builder) -> {
                            builder.suggest("animal");
                            builder.suggest("beast");
                            builder.suggest("monster");
                            return builder.buildFuture();
                        })
                        .executes(ctx -> triggerEvent(ctx, true))))
                .then(Commands.literal("status")
                    .executes(ModCommands::showStatus))
                .then(Commands.literal("reset_cooldowns")
                    .executes(ModCommands::resetCooldowns))
        );
    }

    /**
     * The type is checked before the source, so a console that passes a bad type gets the type
     * error rather than the player error.
     */
    private static int triggerEvent(CommandContext<CommandSourceStack> ctx, boolean enhanced) {
        String typeStr = StringArgumentType.getString(ctx, "type");
        EventType type = parseType(typeStr);

        if (type == null) {
            ctx.getSource().sendFailure(Component.literal("Unknown type: " + typeStr + ". Use: animal, beast, monster"));
            return 0;
        }

        // getPlayer gives null for a source that is not a player, such as the console or a command
        // block.
        ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null) {
            ctx.getSource().sendFailure(Component.literal("Must be run by a player"));
            return 0;
        }

        ServerLevel level = ctx.getSource().getLevel();

        // Use "passive" prefix for regular events
        String label = enhanced ? "enhanced" : "passive";
        // Passing true also broadcasts the message to other operators. The wording says
        // "Scheduling" because scheduleEvent queues the event and does not run it here.
        ctx.getSource().sendSuccess(
            () -> Component.literal("[TFCEvent] Scheduling " + label + " " + type + " event..."),
            true
        );
        PassiveEventHandler.scheduleEvent(level, player, type, enhanced);

        return 1;
    }

    /**
     * Time values come from calendar ticks at 24000 per day and 1000 per hour.
     */
    private static int showStatus(CommandContext<CommandSourceStack> ctx) {
        ServerLevel level = ctx.getSource().getLevel();
        EventSavedData data = EventSavedData.get(level);

        // Use CALENDAR methods for time
        long calendarTicks = Calendars.SERVER.getCalendarTicks();
        int daysInMonth = Calendars.SERVER.getCalendarDaysInMonth();
        int dayOfMonth = Calendars.SERVER.getCalendarDayOfMonth();
        int hourOfDay = Calendars.SERVER.getHourOfDay();

        // Calculate current month (each month = daysInMonth days)
        long totalMonths = calendarTicks / (daysInMonth * 24000L);

        StringBuilder sb = new StringBuilder();
        sb.append("=== TFC Event Extension Status ===\n");
        sb.append(String.format("Calendar: Day %d/%d of month, Hour %d:00\n", dayOfMonth, daysInMonth, hourOfDay));
        sb.append(String.format("Total months: %d, Calendar ticks: %d\n", totalMonths, calendarTicks));
        sb.append(String.format("Last passive event month: %d\n", data.getLastPassiveEventMonth()));
        // The message treats the last day of the month as the event day, so on day 5 of 8 it shows
        // "In 3 days".
        sb.append(String.format("Next passive event: %s\n",
            dayOfMonth == daysInMonth ? "TODAY (last day of month)" : "In " + (daysInMonth - dayOfMonth) + " days"));

        sb.append("\n--- Bait Cooldowns ---\n");

        for (EventType type : EventType.values()) {
            long cooldownEnd = data.getCooldownEnd(type);
            // A cooldown end at or before the current tick counts as ready, which is what a reset
            // value of 0 relies on.
            if (calendarTicks >= cooldownEnd) {
                sb.append(String.format("  %s: READY\n", type));
            } else {
                // For example, 30500 remaining ticks gives 30 hours and 1 day, and 30 % 24 gives
                // 6, so the line reads "1 days 6 hours"; any partial hour is truncated.
                long remaining = cooldownEnd - calendarTicks;
                long remainingHours = remaining / 1000; // 1000 calendar ticks = 1 hour
                long remainingDays = remaining / 24000;
                sb.append(String.format("  %s: %d days %d hours remaining\n", type, remainingDays, remainingHours % 24));
            }
        }

        ctx.getSource().sendSuccess(() -> Component.literal(sb.toString()), false);

        return 1;
    }

    /**
     * Sets every type's cooldown end to 0, so status reports each type as READY afterward.
     */
    private static int resetCooldowns(CommandContext<CommandSourceStack> ctx) {
        ServerLevel level = ctx.getSource().getLevel();
        EventSavedData data = EventSavedData.get(level);

        for (EventType type : EventType.values()) {
            data.setCooldownEnd(type, 0L);
        }

        ctx.getSource().sendSuccess(
            () -> Component.literal("[TFCEvent] All bait cooldowns have been reset."),
            true
        );

        return 1;
    }

    /**
     * Matching ignores case, so "Beast" works; any other word returns null, which triggerEvent
     * reports as an error.
     */
    private static EventType parseType(String str) {
        return switch (str.toLowerCase()) {
            case "animal" -> EventType.ANIMAL;
            case "beast" -> EventType.BEAST;
            case "monster" -> EventType.MONSTER;
            default -> null;
        };
    }

    /**
     * Static command holder only; it is never instantiated.
     */
    private ModCommands() {
    }
}
