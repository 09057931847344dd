/*
 * Static helpers that put values into a DataMap and hand it to WearConnectionHelper, each with a
 * fixed path string that tells the receiving side what the payload means. Settings go out with
 * sendDataMapAsync, while commands, requests and fitness or weather payloads go out with
 * sendMessageAsync. Requests carry an empty DataMap, since the path alone carries their meaning.
 * The last helper opens this app's store listing on the connected device instead of sending data.
 */
package watch.richface.shared.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.wear.remote.interactions.RemoteActivityHelper;

import com.google.android.gms.wearable.DataMap;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import watch.richface.shared.connection.WearConnectionHelper;
import watch.richface.shared.preference.TypeUtil;

public class Sender {

    // Runs the remote store starts of every call, one at a time.
    private static final Executor remoteExecutor = Executors.newSingleThreadExecutor();

    /**
     * Private, since the class is only used through its static methods.
     */
    private Sender() {
    }

    /**
     * Same as sendData, so it uses the settings path as well.
     */
    public static void sendDataToPhone(Context context, String key, Object object) {
        sendData(context, key, object);
    }

    /**
     * Wraps one key and value in a new DataMap, with TypeUtil.saveObject choosing how the value is
     * stored, then sends it on the settings path.
     */
    public static void sendData(Context context, String key, Object object) {
        DataMap dataMap = new DataMap();
        TypeUtil.saveObject(dataMap, key, object);
        WearConnectionHelper.getInstance(true).sendDataMapAsync(context, dataMap, "/evander_wear_settings_data");
    }

    /**
     * Sends a map the caller built on the same settings path, so several keys go out together.
     */
    public static void sendDataMap(Context context, DataMap dataMap) {
        WearConnectionHelper.getInstance(true).sendDataMapAsync(context, dataMap, "/evander_wear_settings_data");
    }

    public static void startWatchFaceActionDataMap(Context context) {
        WearConnectionHelper.getInstance(true).sendMessageAsync(context, new DataMap(), "/evander_wear_start_watchface");
    }

    public static void stopWatchFaceActionDataMap(Context context) {
        WearConnectionHelper.getInstance(true).sendMessageAsync(context, new DataMap(), "/evander_wear_stop_watchface");
    }

    /**
     * Forwards the caller's map unchanged; unlike the request methods, this gets the helper with
     * false.
     */
    public static void sendGoogleFitDataToWear(Context context, DataMap dataMap) {
        WearConnectionHelper.getInstance(false).sendMessageAsync(context, dataMap, "/evander_wear_google_fit_data");
    }

    public static void sendWeatherDataToWear(Context context, String weatherData) {
        DataMap dataMap = new DataMap();
        // The weather text travels under the WEATHER_DATA key.
        TypeUtil.saveObject(dataMap, "WEATHER_DATA", weatherData);
        WearConnectionHelper.getInstance(false).sendMessageAsync(context, dataMap, "/evander_wear_weather_data");
    }

    public static void sendRequestForGoogleFitData(Context context) {
        WearConnectionHelper.getInstance(true).sendMessageAsync(context, new DataMap(), "/evander_wear_request_google_fit");
    }

    public static void sendRequestForWeatherData(Context context) {
        WearConnectionHelper.getInstance(true).sendMessageAsync(context, new DataMap(), "/evander_wear_request_weather");
    }

    public static void sendRequestToOpenSettingsInPhone(Context context) {
        WearConnectionHelper.getInstance(true).sendMessageAsync(context, new DataMap(), "/evander_wear_open_settings_on_phone");
    }

    public static void sendBatteryLevelRequest(Context context) {
        WearConnectionHelper.getInstance(true).sendMessageAsync(context, new DataMap(), "/evander_wear_phone_battery_data");
    }

    public static void sendRequestToOpenWearStore(Context context) {
        // A new helper for each call, all sharing the single-thread executor.
        RemoteActivityHelper helper = new RemoteActivityHelper(context, remoteExecutor);
        // The listing page is chosen by this app's package name.
        String link = "http://play.google.com/store/apps/details?id=" + context.getPackageName();
        helper.startRemoteActivity(new Intent(Intent.ACTION_VIEW)
                .addCategory(Intent.CATEGORY_BROWSABLE)
                .setData(Uri.parse(link)));
    }


}
