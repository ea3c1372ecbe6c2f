/*
 * Static helpers that turn a second count into day, hour and minute parts and turn whole units
 * back into seconds. The hour and minute parts keep only the remainder left under the next larger
 * unit.
 */
package me.sytarel.onlinetimetracker.utils;

public class TimeConverter {
    private TimeConverter() {
    }

    public static long secondsToDays(long seconds) {
        return seconds / (24 * 3600);
    }

    public static long secondsToHours(long seconds) {
        // Example: 90061 seconds leaves 3661 after whole days, which gives 1 hour;
        // secondsToMinutes gives 1 and secondsToDays gives 1.
        seconds %= (24 * 3600);
        return seconds / 3600;
    }

    public static long secondsToMinutes(long seconds) {
        seconds %= 3600;
        return seconds / 60;
    }

    public static long daysToSeconds(long days) {
        return days * (24 * 3600);
    }

    public static long hoursToSeconds(long hours) {
        return hours * 3600;
    }

    public static long minutesToSeconds(long minutes) {
        return minutes * 60;
    }
}
