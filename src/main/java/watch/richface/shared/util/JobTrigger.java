/*
 * Throttles three periodic requests (weather, fitness data, battery level) by comparing the clock
 * with the time each last fired, through one shared instance from get(). Each shouldTrigger method
 * answers and, when it answers yes, records the current time, so one call stands for one decision
 * to send. Weather adds a retry cycle: after a normal trigger it fires again every 20 minutes
 * until a count limit or setLastWeatherUpdateTimeNow resets it. onDestroy drops the instance, and
 * the next get() builds a new one with every time at zero.
 */
package watch.richface.shared.util;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.GoogleFitUpdateTime;
import watch.richface.shared.settings.enums.WeatherUpdateTime;

public final class JobTrigger {

    private static final String TAG = "JobTrigger";
    private static final long UPDATE_WEATHER_DELAY = TimeUnit.MINUTES.toMillis(20);
    private static final long UPDATE_BATTERY_DELAY = TimeUnit.MINUTES.toMillis(5);
    /**
     * Once delayCountRequests passes this value, the weather retry cycle is reset.
     */
    private static final int MAX_DELAY_COUNT_REQUESTS = 3;

    private long lastGoogleFitRequestTime;
    private WeatherUpdateTime weatherUpdateTime;
    private long lastWeatherRequestTime;
    private long lastBatteryRequestTime;
    /**
     * 0 means no weather request is outstanding; a normal trigger sets it to 1, and each 20-minute
     * retry raises it.
     */
    private int delayCountRequests;
    private GoogleFitUpdateTime lastGoogleFitUpdate;
    private static JobTrigger instance = new JobTrigger();

    private JobTrigger() {
        delayCountRequests = 0;
    }

    public boolean shouldTriggerWeatherRequest() {
        boolean trigger;
        // Reloads the interval only when the configured name differs from the cached enum, so a
        // settings change takes effect on the next call.
        if (weatherUpdateTime == null || !weatherUpdateTime.name().equals(ConfigData.get().weatherUpdateTime)) {
            weatherUpdateTime = WeatherUpdateTime.getTimeByName(ConfigData.get().weatherUpdateTime);
        }
        if (delayCountRequests > 0) {
            // A request is pending: retry at a fixed delay until the limit is reached
            trigger = System.currentTimeMillis() - lastWeatherRequestTime > UPDATE_WEATHER_DELAY;
            if (trigger) {
                lastWeatherRequestTime = System.currentTimeMillis();
                delayCountRequests++;
                // Trace: the count is 1 after the normal trigger, and retries make it 2, 3, then
                // 4, which exceeds 3; the reset sets it back to 0 and stamps the time, and this
                // call still returns true.
                if (delayCountRequests > MAX_DELAY_COUNT_REQUESTS) {
                    setLastWeatherUpdateTimeNow();
                }
                Log.d(TAG, "next REQUEST for trigger for weather data: " + UPDATE_WEATHER_DELAY + ",  request count is: " + delayCountRequests);
            }
        } else {
            // The configured interval is in seconds; with lastWeatherRequestTime still 0 the first
            // call fires at once.
            long time = TimeUnit.SECONDS.toMillis(weatherUpdateTime.getTime());
            trigger = System.currentTimeMillis() - lastWeatherRequestTime > time;
            if (trigger) {
                delayCountRequests++;
                lastWeatherRequestTime = System.currentTimeMillis();
                Log.d(TAG, "next trigger for weather data: " + ConfigData.get().weatherUpdateTime);
            }
        }
        return trigger;
    }

    public boolean shouldTriggerGoogleFitRequest() {
        // With the time still zero, the first call always triggers, since the elapsed time is the
        // whole epoch. The configured interval is in seconds and is read on each call.
        long time = TimeUnit.SECONDS.toMillis(GoogleFitUpdateTime.getTimeByName(ConfigData.get().googleFitUpdateTime).getTime());
        boolean trigger = System.currentTimeMillis() - lastGoogleFitRequestTime > time;
        if (trigger) {
            lastGoogleFitRequestTime = System.currentTimeMillis();
            Log.d(TAG, "next trigger for google fit: " + ConfigData.get().googleFitUpdateTime);
        }
        return trigger;
    }

    public boolean shouldTriggerBatteryRequest() {
        // Fixed five-minute spacing; the first call fires because the stored time starts at zero.
        boolean trigger = System.currentTimeMillis() - lastBatteryRequestTime > UPDATE_BATTERY_DELAY;
        if (trigger) {
            lastBatteryRequestTime = System.currentTimeMillis();
            Log.d(TAG, "next trigger for battery level: " + TimeUnit.MILLISECONDS.toMinutes(UPDATE_BATTERY_DELAY));
        }
        return trigger;
    }

    public void setLastGoogleFitUpdateTimeNow() {
        lastGoogleFitRequestTime = System.currentTimeMillis();
    }

    public void setLastWeatherUpdateTimeNow() {
        Log.d(TAG, "setLastWeatherUpdateTimeNow:");
        lastWeatherRequestTime = System.currentTimeMillis();
        delayCountRequests = 0;
    }

    public void setLastBatteryUpdateTimeNow() {
        lastBatteryRequestTime = System.currentTimeMillis();
    }

    /**
     * Rebuilds the instance if onDestroy cleared it, so callers always get one, with all
     * timestamps at zero after a rebuild.
     */
    public static JobTrigger get() {
        if (instance == null) {
            instance = new JobTrigger();
        }

        return instance;
    }

    /**
     * Makes weather and fitness data fire on their next check; the battery timestamp is left
     * unchanged.
     */
    public void init() {
        lastWeatherRequestTime = 0;
        lastGoogleFitRequestTime = 0;
        delayCountRequests = 0;
    }

    public void onDestroy() {
        instance = null;
    }
}
