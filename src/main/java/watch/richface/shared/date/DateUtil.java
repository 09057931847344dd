package watch.richface.shared.date;

import java.util.Calendar;
import java.util.Locale;

/**
 * Reads the clock and date fields the watch face shows from a calendar.
 */
public final class DateUtil {

    private DateUtil() {
    }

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
     * 0-23 in 24-hour mode, otherwise 1-12 (midnight and noon are 12).
     */
    public static int getHoursForDigital(Calendar calendar, boolean use24hFormat) {
        if (use24hFormat) {
            return calendar.get(Calendar.HOUR_OF_DAY);
        }
        int hour = calendar.get(Calendar.HOUR);
        return hour == 0 ? 12 : hour;
    }

    /**
     * "AM" or "PM"; empty in 24-hour mode.
     */
    public static String getHourFormat(Calendar calendar, boolean use24hFormat) {
        if (use24hFormat) {
            return "";
        }
        return calendar.get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM";
    }

    public static String getDayOfMonthAsString(Calendar calendar) {
        return String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * e.g. "MON".
     */
    public static String getDayOfWeekShort(Calendar calendar) {
        return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault())
                .toUpperCase(Locale.getDefault());
    }

    /**
     * e.g. "JAN".
     */
    public static String getMonthShort(Calendar calendar) {
        return calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.getDefault())
                .toUpperCase(Locale.getDefault());
    }

    /**
     * True when the instant falls on the current local day.
     */
    public static boolean isToday(long timeMillis) {
        Calendar now = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(timeMillis);
        return now.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }
}
