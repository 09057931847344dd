/*
 * Static helpers that read time and date fields from a Calendar for display. Day and month names
 * follow the device's default locale.
 */
package watch.richface.shared.date;

import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.Locale;

/**
 * Reads the fields the watch face shows from a calendar.
 */
public class DateUtil {

    private DateUtil() {
    }

    public static boolean isToday(long millis) {
        // True when the instant falls on today's date in the device's time zone.
        return DateUtils.isToday(millis);
    }

    public static String getDayOfMonthAsString(Calendar calendar) {
        return String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static String getDayOfWeekShort(Calendar calendar) {
        // A short name in the default locale, for example "Mon" in English.
        return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
    }

    public static String getMonthShort(Calendar calendar) {
        return calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault());
    }

    /**
     * 0-23 with the 24-hour clock, else 1-12.
     */
    public static int getHoursForDigital(Calendar calendar, boolean use24h) {
        if (use24h) return calendar.get(Calendar.HOUR_OF_DAY);
        // Calendar.HOUR is 0 at both midnight and noon.
        int hour = calendar.get(Calendar.HOUR);
        // Maps 0 to 12, so 00:30 gives 12 and 13:05 gives 1.
        return hour == 0 ? 12 : hour;
    }

    /**
     * 0-11, for the hour hand.
     */
    public static int getHours(Calendar calendar) {
        return calendar.get(Calendar.HOUR);
    }

    public static int getMinutes(Calendar calendar) {
        return calendar.get(Calendar.MINUTE);
    }

    public static int getSeconds(Calendar calendar) {
        return calendar.get(Calendar.SECOND);
    }

    /**
     * "AM" or "PM", or in lower case.
     */
    public static String getHourFormat(Calendar calendar, boolean lowerCase) {
        // The markers are fixed Latin letters and are not localised, unlike the day and month
        // names.
        String format = calendar.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM";
        // Locale.ROOT keeps the lower-casing independent of the device locale.
        return lowerCase ? format.toLowerCase(Locale.ROOT) : format;
    }
}
