package watch.richface.shared.time;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Formats durations, weekday names and clock digits.
 */
public final class TimeUtil {

    private TimeUtil() {
    }

    /**
     * A duration in milliseconds as hours and minutes, e.g. 5400000 gives "1:30".
     */
    public static String formatTimeUnit(long millis) {
        // Hours do not wrap at 24, so 90000000 ms gives "25:00".
        long hours = TimeUnit.MILLISECONDS.toHours(millis);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60;
        return String.format(Locale.getDefault(), "%d:%02d", hours, minutes);
    }

    /**
     * The short weekday name of the given instant, e.g. "MON". The calendar is only borrowed: its
     * time is put back before returning.
     */
    public static String getWeekName(long timeMillis, Calendar calendar) {
        long oldTime = calendar.getTimeInMillis();
        calendar.setTimeInMillis(timeMillis);
        // getDisplayName uses the calendar's own time zone, so the weekday is the one in that
        // zone.
        String name = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
        calendar.setTimeInMillis(oldTime);
        return name.toUpperCase(Locale.getDefault());
    }

    /**
     * The number with a leading zero below 10, e.g. 7 gives "07".
     */
    public static String formatTwoDigitNumber(int number) {
        // Longer numbers are left as they are, so 123 gives "123" and -5 gives "-5".
        return String.format(Locale.getDefault(), "%02d", number);
    }
}
