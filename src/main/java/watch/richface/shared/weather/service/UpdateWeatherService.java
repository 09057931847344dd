/*
 * Background WorkManager job that loads the weather for one location and hands it on. startOneTime
 * enqueues it as unique work under TAG, with a flag saying whether it runs on the phone. doWork
 * resolves the location through getLocation and fetches through WeatherUtil.getWeather. On the
 * phone it sends the converted JSON to the watch, stores the update time and posts an
 * OnWeatherChangeEvent. Otherwise it keeps the data in ConfigData and marks the update time in
 * JobTrigger. An exception asks WorkManager to retry, and a null result ends the work as failed.
 */
package watch.richface.shared.weather.service;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.greenrobot.eventbus.EventBus;

import watch.richface.androidwear.evander.event.OnWeatherChangeEvent;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.constants.WeatherConstants;
import watch.richface.shared.settings.enums.WeatherLocation;
import watch.richface.shared.util.JobTrigger;
import watch.richface.shared.util.Sender;
import watch.richface.shared.weather.WeatherUtil;
import watch.richface.shared.weather.model.CurrentWeatherData;

/**
 * Background worker that fetches the weather for the automatic location or the chosen city and
 * either sends it to the watch or keeps it locally, depending on where it was started.
 */
public class UpdateWeatherService extends Worker {
    private static final String TAG = "UpdateWeatherService";

    public UpdateWeatherService(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * fromPhone decides which branch doWork takes: send to the watch, or store locally.
     */
    public static void startOneTime(boolean fromPhone) {
        // input data flags whether the weather has to be sent to wear
        Data input = new Data.Builder()
                .putBoolean("WEATHER_DATA_FROM_PHONE", fromPhone)
                .build();

        OneTimeWorkRequest weatherWorkRequest =
                new OneTimeWorkRequest.Builder(UpdateWeatherService.class)
                .setInputData(input)
                .addTag(TAG)
                .build();

        // With REPLACE, any unfinished work already queued under the same name is cancelled, so
        // only the newest request runs.
        WorkManager.getInstance().enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, weatherWorkRequest);
    }

    @Override
    public Result doWork() {
        Log.d(TAG, "doWork: Calling UpdateWeatherService doWork() ");
        Context context = getApplicationContext();
        // A missing flag reads as false, which takes the local branch.
        boolean fromPhone = getInputData().getBoolean("WEATHER_DATA_FROM_PHONE", false);

        // A failed fetch keeps the weather sent before and is run again later.
        CurrentWeatherData data;
        try {
            // getLocation runs inside the try, so its failures also lead to a retry: unparseable
            // stored coordinates, or a SecurityException when location permission is missing.
            data = WeatherUtil.getWeather(context, getLocation(context));
        } catch (Exception e) {
            e.printStackTrace();
            return Result.retry();
        }
        if (data == null) {
            // A null result is final and is not retried.
            return Result.failure();
        }

        if (fromPhone) {
            Sender.sendWeatherDataToWear(context, WeatherUtil.getConvertedCurrentWeatherDataAsJson(data));
            // Stores the update time in milliseconds since the epoch.
            PreferencesUtil.savePrefs(context, "LAST_WEATHER_UPDATE_TIME", System.currentTimeMillis());
            EventBus.getDefault().post(new OnWeatherChangeEvent());
        } else {
            // The data is kept in the shared ConfigData instance instead of being sent.
            ConfigData.get().currentWeatherData = data;
            JobTrigger.get().setLastWeatherUpdateTimeNow();
        }
        return Result.success();
    }

    /**
     * The chosen city's stored coordinates, or the device's newest last known location (null if
     * it has none).
     */
    private static Location getLocation(Context context) {
        if (WeatherLocation.CUSTOM.equals(WeatherConstants.getLocationType(context))) {
            Location location = new Location(WeatherLocation.CUSTOM.name());
            // A missing preference reads as "0", so a city with no stored coordinates becomes
            // latitude 0.0 and longitude 0.0.
            location.setLatitude(Double.parseDouble(PreferencesUtil.getPrefs(context, WeatherConstants.KEY_LATITUDE, "0")));
            location.setLongitude(Double.parseDouble(PreferencesUtil.getPrefs(context, WeatherConstants.KEY_LONGITUDE, "0")));
            return location;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        // Only enabled providers are asked. The fix with the greatest time wins, and on equal
        // times the one found first is kept.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }
}
