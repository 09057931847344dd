// Stand-in for one Google Fit history data point (play-services-fitness is not served here): a
// reading of steps, distance (metres), calories (kcal), or an activity segment, over a time span.
package googlefit.standin;

/**
 * One reading over [startTime, endTime) in milliseconds.
 */
public class FitReading {
    private String dataType;
    private String activity;
    private long startTime;
    private long endTime;
    /**
     * A Google Fit DataPoint holds typed fields; this stub keeps one float.
     */
    private float value;

    public FitReading() {
    }

    FitReading(String dataType, String activity, long startTime, long endTime, float value) {
        this.dataType = dataType;
        this.activity = activity;
        this.startTime = startTime;
        this.endTime = endTime;
        this.value = value;
    }

    public String getDataType() {
        return dataType;
    }

    /**
     * The activity of a segment ("walking", "running", "biking", ...), null for other readings.
     */
    public String getActivity() {
        return activity;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * Steps, metres or kcal; 0 for an activity segment, whose length is its time span.
     */
    public float getValue() {
        return value;
    }
}
