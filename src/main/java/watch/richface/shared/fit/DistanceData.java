package watch.richface.shared.fit;

/**
 * Distance in metres of one day.
 */
public class DistanceData {
    private float distance;

    /**
     * Distance stays 0 metres.
     */
    public DistanceData() {
    }

    public DistanceData(float distance) {
        this.distance = distance;
    }

    public float getDistance() {
        return distance;
    }
}
