package watch.richface.shared.settings.enums;

/**
 * The full-screen view the watch face shows; CLOCK is the normal face.
 */
public enum WatchOption {
    /**
     * values() and ordinal() follow this declaration order, so reordering changes both.
     */
    CLOCK,
    FORECAST,
    ACTIVITY_WALKING,
    ACTIVITY_RUNNING,
    ACTIVITY_BIKING,
    STEPS,
    CALORIES,
    DISTANCE,
    TODAY_VIEW,
    WEEK_VIEW,
    MONTH_VIEW
}
