// Stand-in for Google Fit's history store and its HistoryClient read (play-services-fitness is not
// served here). Plain: it holds no readings until a test or a try records them (the record methods
// stand for the sensors and apps that write to Google Fit); reading needs the signed-in account
// (FitAccount), as the real history read does.
package googlefit.standin;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The Google Fit history of this device's account: readings recorded and read back by time span.
 */
public final class FitHistory {

    public static final String TYPE_STEPS = "steps";
    public static final String TYPE_DISTANCE = "distance";
    public static final String TYPE_CALORIES = "calories";
    public static final String TYPE_ACTIVITY = "activity";

    private static final String KEY_READINGS = "readings";

    private FitHistory() {
    }

    public static void recordSteps(Context context, long startTime, long endTime, int steps) {
        record(context, new FitReading(TYPE_STEPS, null, startTime, endTime, steps));
    }

    public static void recordDistance(Context context, long startTime, long endTime, float metres) {
        record(context, new FitReading(TYPE_DISTANCE, null, startTime, endTime, metres));
    }

    public static void recordCalories(Context context, long startTime, long endTime, float kcal) {
        record(context, new FitReading(TYPE_CALORIES, null, startTime, endTime, kcal));
    }

    public static void recordActivity(Context context, String activity, long startTime, long endTime) {
        record(context, new FitReading(TYPE_ACTIVITY, activity, startTime, endTime, 0));
    }

    /**
     * The readings of the given type that start in [startTime, endTime), in recording order.
     *
     * @throws IllegalStateException when the account is not signed in
     */
    public static List<FitReading> readData(Context context, String dataType, long startTime, long endTime) {
        // Unlike the real HistoryClient, whose read returns a Task that fails when access is
        // missing, this stub reads at once and throws.
        if (!FitAccount.isSignedIn(context)) {
            throw new IllegalStateException("Google Fit: sign-in required");
        }
        List<FitReading> found = new ArrayList<>();
        for (FitReading reading : readings(context)) {
            if (reading.getDataType().equals(dataType)
                    && reading.getStartTime() >= startTime && reading.getStartTime() < endTime) {
                found.add(reading);
            }
        }
        return found;
    }

    private static synchronized void record(Context context, FitReading reading) {
        List<FitReading> readings = readings(context);
        readings.add(reading);
        FitAccount.prefs(context).edit().putString(KEY_READINGS, new Gson().toJson(readings)).apply();
    }

    private static List<FitReading> readings(Context context) {
        String json = FitAccount.prefs(context).getString(KEY_READINGS, null);
        if (json == null) return new ArrayList<>();
        return new Gson().fromJson(json, new TypeToken<List<FitReading>>() {}.getType());
    }
}
