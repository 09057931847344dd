/*
 * Serves as the base for the settings constant holders. It carries shared strings such as display
 * symbols, message paths, action and extra names and purchase ids, plus a per-object map from
 * preference key to default value. A subclass fills the map in loadValues, which the constructor
 * calls, and implements setConfigValue to copy one stored preference into ConfigData.
 * getDefaultValue is how subclasses and their callers read a fallback.
 */
package watch.richface.shared.settings.constants;

import android.content.Context;
import android.util.ArrayMap;

public abstract class CommonConstants {
    public static final String WEAR_2 = "wear2";
    protected static final String ACTION = "ACTION_";
    protected static final String EXTRA = "EXTRA_";

    public static final String ZERO = "0";
    public static final String DASH = "-";
    public static final String COLON = ":";
    public static final String DEGREE = "\u00b0";
    public static final String PERCENTAGE = "%";
    public static final String AM = "AM";
    public static final String PM = "PM";
    /**
     * Holds a single space, not an empty string.
     */
    public static final String EMPTY = " ";

    /**
     * The initializer's map is replaced by the constructor argument, so the map passed in is the
     * one loadValues fills and getDefaultValueMap returns.
     */
    ArrayMap<String, Object> defaultValueMap = new ArrayMap<>();

    public static final String KEY_CONFIG_DATA = "KEY_CONFIG_DATA";

    // Paths
    public static final String REGISTER_TOKEN = "token";
    public static final String PATH = "/evander_wear";
    public static final String OPEN_SETTINGS_ON_PHONE_PATH = "/evander_wear_open_settings_on_phone";
    public static final String START_WATCH_FACE_PATH = "/evander_wear_start_watchface";
    public static final String STOP_WATCH_FACE_PATH = "/evander_wear_stop_watchface";
    public static final String PHONE_BATTERY_PATH = "/evander_wear_phone_battery_data";
    public static final String SETTINGS_DATA_PATH = "/evander_wear_settings_data";
    public static final String WEATHER_DATA_PATH = "/evander_wear_weather_data";
    public static final String REQUEST_WEATHER_PATH = "/evander_wear_request_weather";
    public static final String GOOGLE_FIT_DATA_PATH = "/evander_wear_google_fit_data";
    public static final String REQUEST_GOOGLE_FIT_PATH = "/evander_wear_request_google_fit";

    // Actions
    public static final String ACTION_UPDATE_WEATHER = "ACTION_UPDATE_WEATHER";
    public static final String ACTION_UPDATE_GOOGLE_FIT = "ACTION_UPDATE_GOOGLE_FIT";

    //region Extras
    public static final String INTERACTIVE = "EXTRA_INTERACTIVE";
    public static final String FIT_DATA_FROM_PHONE = "FIT_DATA_FROM_PHONE";
    public static final String STARTED = "started";
    public static final String STOPPED = "stopped";
    //endregion

    protected CommonConstants(ArrayMap<String, Object> defaultValueMap) {
        this.defaultValueMap = defaultValueMap;
        // loadValues runs inside the base constructor, before subclass instance fields and
        // constructor bodies are set, so an override may use only static values or the map itself.
        loadValues();
    }

    protected abstract void loadValues();

    protected void putKeyValue(String key, Object value) {
        defaultValueMap.put(key, value);
    }

    public <T> T getDefaultValue(String key) {
        // Returns null for a missing key; the cast is unchecked, so the wrong type only fails with
        // ClassCastException where the caller uses the result, or with NullPointerException when a
        // null is unboxed.
        return defaultValueMap.containsKey(key) ? (T) defaultValueMap.get(key) : null;
    }

    public abstract void setConfigValue(Context context, String key);

    public ArrayMap<String, Object> getDefaultValueMap() {
        // Returns the map held by this object, so changes made through it alter the defaults every
        // later lookup sees.
        return defaultValueMap;
    }

    //region purchase data
    public static final String PREMIUM_SKU = "premium_evander_sku";
    public static final String KEY_BUY_PREMIUM = "EVANDER_BUY_PREMIUM";
    //endregion
}
