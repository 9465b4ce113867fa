// Stand-in for TFC's server calendar: calendar ticks, 24000 a day, 8 days a month as TFC's default.
package net.dries007.tfc.util.calendar;

public final class Calendars {
    public static final Calendars SERVER = new Calendars();
    private static final long TICKS_IN_DAY = 24000;
    private static final int DAYS_IN_MONTH = 8;
    private long calendarTicks;

    public long getCalendarTicks() {
        return calendarTicks;
    }

    public void setCalendarTicks(long calendarTicks) {
        this.calendarTicks = calendarTicks;
    }

    public int getCalendarDaysInMonth() {
        return DAYS_IN_MONTH;
    }

    /** 1 to 8. */
    public int getCalendarDayOfMonth() {
        return (int) (calendarTicks / TICKS_IN_DAY % DAYS_IN_MONTH) + 1;
    }

    /** 1000 calendar ticks an hour, 0 to 23. */
    public int getHourOfDay() {
        return (int) (calendarTicks % TICKS_IN_DAY / 1000);
    }

    private Calendars() {
    }
}
