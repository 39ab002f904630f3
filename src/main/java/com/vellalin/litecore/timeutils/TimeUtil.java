/*
 * Formats a non-negative count of seconds as colon-separated days, hours, minutes and seconds,
 * leaving out leading zero units.
 */
package com.vellalin.litecore.timeutils;

import java.util.concurrent.TimeUnit;

public class TimeUtil {
    public static String formatTime(long seconds) {
        if (seconds < 0) {
            return "ERROR";
        }

        long days = TimeUnit.SECONDS.toDays(seconds);
        long hours = TimeUnit.SECONDS.toHours(seconds) % 24;
        long minutes = TimeUnit.SECONDS.toMinutes(seconds) % 60;
        long sec = seconds % 60;

        StringBuilder formattedTime = new StringBuilder();

        if (days > 0) {
            formattedTime.append(days).append(":");
        }

        // Hours are printed whenever days are, even at zero, and are not zero-padded: 90061
        // seconds gives "1:1:1:01" and 125 gives "2:05".
        if (hours > 0 || days > 0) {
            formattedTime.append(hours).append(":");
        }

        formattedTime.append(String.format("%01d:%02d", minutes, sec));

        return formattedTime.toString();
    }
}
