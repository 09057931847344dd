/*
 * Holds four period totals that are set only by the four-argument constructor and read through
 * getters. The no-argument constructor leaves every total at zero.
 */
package watch.richface.shared.fit;

/**
 * Totals over a period: active time in milliseconds, distance in metres, calories and steps.
 */
public class TotalDataSummary {
    /**
     * Milliseconds kept as a long, since an int overflows past about 24.8 days.
     */
    private long duration;
    private float distance;
    private float calories;
    private int steps;

    public TotalDataSummary() {
    }

    public TotalDataSummary(long duration, float distance, float calories, int steps) {
        this.duration = duration;
        this.distance = distance;
        this.calories = calories;
        this.steps = steps;
    }

    public long getDuration() {
        return duration;
    }

    public float getDistance() {
        return distance;
    }

    public float getCalories() {
        return calories;
    }

    public int getSteps() {
        return steps;
    }
}
