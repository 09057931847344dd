package watch.richface.shared.fit;

/**
 * Google Fit activity name (walking, running, biking) and its duration in milliseconds.
 */
public class ActivitiesData {
    private String type;

    /**
     * Milliseconds as a float, exact only up to 2^24 ms, about 4.7 hours.
     */
    private float value;

    public ActivitiesData() {
    }

    public ActivitiesData(String type, float value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public float getValue() {
        return value;
    }
}
