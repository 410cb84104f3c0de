/*
 * Static formatter for player times; getInstance hands out a lazily created shared object, while
 * formatTime needs no instance.
 */
package com.garlanor.player;

import java.util.Locale;

/**
 * Formats player positions in milliseconds as mm:ss for the player screen. Values below zero (an
 * unknown duration) show as 00:00.
 */
public final class TimeFormatter {
    private static TimeFormatter instance;

    public static TimeFormatter getInstance() {
        if (instance == null) {
            instance = new TimeFormatter();
        }
        return instance;
    }

    public static String formatTime(int ms) {
        // Truncates to whole seconds: 125999 ms gives 125 s, shown as 02:05. Minutes are not
        // capped at 59, so 3725000 ms shows as 62:05.
        int seconds = Math.max(ms, 0) / 1000;
        // Locale.US keeps ASCII digits whatever the device locale is.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
