/*
 * Bridges five settings groups and three stores: the preferences, the ConfigData singleton and a
 * Wearable DataMap. Each group's default map supplies the keys, and each default's runtime type
 * sets the type a key is read and written with. Values go from the preferences into ConfigData
 * through each group's setConfigValue, and from the preferences to the watch in one DataMap. A
 * received DataMap goes into the preferences first and then into ConfigData. setFitData and
 * parseFitData fill ConfigData's Fit fields from a JSON summary.
 */
package watch.richface.shared.settings;

import android.content.Context;

import com.google.android.gms.wearable.DataMap;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import watch.richface.shared.fit.ActivitiesData;
import watch.richface.shared.fit.DailyFitnessDataSummary;
import watch.richface.shared.fit.FitnessDataSummary;
import watch.richface.shared.fit.TotalDataSummary;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.preference.TypeUtil;
import watch.richface.shared.settings.constants.ColorConstants;
import watch.richface.shared.settings.constants.CommonConstants;
import watch.richface.shared.settings.constants.ComplicationConstants;
import watch.richface.shared.settings.constants.GoogleFitConstants;
import watch.richface.shared.settings.constants.WatchConstants;
import watch.richface.shared.settings.constants.WeatherConstants;
import watch.richface.shared.util.Sender;
import watch.richface.shared.weather.model.CurrentWeatherData;

/**
 * Moves settings between the preferences, ConfigData and the data layer, walking every settings
 * group's keys.
 */
public class ConstantsDataUtil {

    private ConstantsDataUtil() {
    }

    private static List<CommonConstants> getAllConstants() {
        // The list is rebuilt on every call; its order only decides the order in which keys are
        // visited, and a key found in several groups is handled by each of them.
        return Arrays.asList(ColorConstants.getInstance(), ComplicationConstants.getInstance(),
                WatchConstants.getInstance(), WeatherConstants.getInstance(), GoogleFitConstants.getInstance());
    }

    /**
     * Copies every stored setting, or its default, into ConfigData.get().
     */
    public static void refreshConfigData(Context context) {
        for (CommonConstants constants : getAllConstants()) {
            for (String key : constants.getDefaultValueMap().keySet()) {
                // setConfigValue reads the key's preference, falling back to its default, and
                // copies it into the matching ConfigData field.
                constants.setConfigValue(context, key);
            }
        }
    }

    /**
     * Writes every default back into the preferences; the purchase, the Google Fit sign-in and the
     * phone's battery level are no settings and stay.
     */
    public static void restoreDataOnPhone(Context context) {
        List<String> kept = Arrays.asList(CommonConstants.KEY_BUY_PREMIUM,
                GoogleFitConstants.KEY_GOOGLE_FIT_LOGIN_ON_PHONE, WatchConstants.KEY_PHONE_BATTERY_LEVEL);
        for (CommonConstants constants : getAllConstants()) {
            for (Map.Entry<String, Object> entry : constants.getDefaultValueMap().entrySet()) {
                // The skipped keys keep whatever is stored. Every other default goes through
                // PreferencesUtil.saveObject, so a default that is not a Boolean, Integer, Long or
                // String leaves the stored value as it is.
                if (kept.contains(entry.getKey())) continue;
                PreferencesUtil.saveObject(context, entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Sends every setting's current value to the watch in one DataMap.
     */
    public static void sendAllPreferencesDataToWatch(Context context) {
        DataMap dataMap = new DataMap();
        for (CommonConstants constants : getAllConstants()) {
            for (Map.Entry<String, Object> entry : constants.getDefaultValueMap().entrySet()) {
                // Each key is read back with its default's type, then TypeUtil puts it under the
                // same type. For example, an Integer default reads an int preference and becomes
                // putInt.
                TypeUtil.saveObject(dataMap, entry.getKey(), getStoredValue(context, entry.getKey(), entry.getValue()));
            }
        }
        // All keys travel in one DataMap, so the watch receives the whole set of settings in a
        // single send.
        Sender.sendDataMap(context, dataMap);
    }

    private static Object getStoredValue(Context context, String key, Object defaultValue) {
        if (defaultValue instanceof Boolean) return PreferencesUtil.getPrefs(context, key, (boolean) defaultValue);
        if (defaultValue instanceof Integer) return PreferencesUtil.getPrefs(context, key, (int) defaultValue);
        if (defaultValue instanceof Long) return PreferencesUtil.getPrefs(context, key, (long) defaultValue);
        // Any default that is not a Boolean, Integer or Long is read as a String preference.
        return PreferencesUtil.getPrefs(context, key, (String) defaultValue);
    }

    /**
     * Stores each received value and applies the settings among them to ConfigData; returns the
     * received keys.
     */
    public static List<String> saveAllDataToPreference(Context context, DataMap dataMap) {
        // The key set is copied into a list, and that list is what the caller gets back.
        List<String> keys = new ArrayList<>(dataMap.keySet());
        for (String key : keys) {
            // Every received key is stored, including keys no group knows; those reach the
            // preferences but never ConfigData.
            PreferencesUtil.saveObject(context, key, dataMap.get(key));
            for (CommonConstants constants : getAllConstants()) {
                // Storing comes first because setConfigValue reads the preference, so it picks up
                // the value that was just received.
                if (constants.getDefaultValueMap().containsKey(key)) constants.setConfigValue(context, key);
            }
        }
        return keys;
    }

    public static void setConstantsValueFromDataMap(Context context, DataMap dataMap) {
        // The list of received keys is dropped here.
        saveAllDataToPreference(context, dataMap);
    }

    /**
     * Keeps the weather the phone sent; a text that is not weather data throws and leaves the
     * current one.
     */
    public static void setWeatherData(DataMap dataMap) {
        // A missing WEATHER_DATA key gives a null string, and Gson returns null for null input, so
        // the next line leaves the weather unchanged.
        CurrentWeatherData data = new Gson().fromJson(dataMap.getString("WEATHER_DATA"), CurrentWeatherData.class);
        if (data == null) return;
        ConfigData.get().currentWeatherData = data;
        // The humidity is copied into its own ConfigData field as well as kept inside the weather
        // object.
        ConfigData.get().weatherHumidity = data.humidity;
    }

    public static void setFitData(DataMap dataMap) {
        FitnessDataSummary data = new Gson().fromJson(dataMap.getString(GoogleFitConstants.KEY_GOOGLE_FIT_DATA), FitnessDataSummary.class);
        if (data == null) return;
        ConfigData.get().fitnessDataSummary = data;
        // parseFitData runs right away, so the current values follow the new summary.
        parseFitData();
    }

    /**
     * Fills today's current values from the stored Fit data: the totals from today's summary, the
     * activity durations from today's day.
     */
    public static void parseFitData() {
        ConfigData config = ConfigData.get();
        FitnessDataSummary summary = config.fitnessDataSummary;
        // Without a summary nothing changes, the durations included.
        if (summary == null) return;
        TotalDataSummary today = summary.getTodayDataSummary();
        if (today != null) {
            config.currentSteps = today.getSteps();
            config.currentDistance = today.getDistance();
            config.currentCalories = today.getCalories();
            config.currentDuration = today.getDuration();
        }
        // The durations are zeroed before summing so repeated calls do not add onto the last
        // result. If today's day is missing they stay zero, while the totals above keep their
        // values.
        config.currentWalkingDuration = 0;
        config.currentRunningDuration = 0;
        config.currentBikingDuration = 0;
        DailyFitnessDataSummary todayData = summary.getTodayData();
        if (todayData == null || todayData.getActivities() == null) return;
        for (ActivitiesData activity : todayData.getActivities()) {
            // Types are matched case-sensitively, and each value is cast to long, which drops its
            // fraction: walking entries of 1200.9 and 600.5 give 1800.
            if ("walking".equals(activity.getType())) config.currentWalkingDuration += (long) activity.getValue();
            else if ("running".equals(activity.getType())) config.currentRunningDuration += (long) activity.getValue();
            else if ("biking".equals(activity.getType())) config.currentBikingDuration += (long) activity.getValue();
        }
    }
}
