package watch.richface.shared.fit;

/**
 * Converts Google Fit distances (metres) to the unit the user picked, rounded to two decimals.
 */
public final class DistanceUtil {

    private static final float METRES_PER_KM = 1000f;
    private static final float METRES_PER_MILE = 1609.344f;

    private DistanceUtil() {
    }

    public static float convertDistanceInKm(float metres) {
        // For example, 1234 m is 1.234 km; times 100 is 123.4, rounded to 123, which gives 1.23.
        return Math.round(metres / METRES_PER_KM * 100f) / 100f;
    }

    /**
     * 1609.344 m gives exactly 1.0 mile.
     */
    public static float convertDistanceInMiles(float metres) {
        return Math.round(metres / METRES_PER_MILE * 100f) / 100f;
    }
}
