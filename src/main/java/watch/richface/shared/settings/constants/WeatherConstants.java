/*
 * Holds the weather settings group. loadValues registers seven String defaults, setConfigValue
 * copies one stored preference into its ConfigData field, and the typed getters turn stored names
 * back into enums. Enum defaults come from the enums' toString, and the ...ByName lookups compare
 * against toString, so a stored name maps back to its constant.
 */
package watch.richface.shared.settings.constants;

import android.content.Context;
import android.util.ArrayMap;

import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.WeatherLocation;
import watch.richface.shared.settings.enums.WeatherProviders;
import watch.richface.shared.settings.enums.WeatherUnit;
import watch.richface.shared.settings.enums.WeatherUpdateTime;

/**
 * Groups the defaults for the weather settings and copies stored preferences into the matching
 * ConfigData fields. Enum settings are stored as the enum's name.
 */
public class WeatherConstants extends CommonConstants {

    public static final String KEY_WEATHER_PROVIDER = "WEATHER_PROVIDER";
    public static final String KEY_WEATHER_UNIT = "WEATHER_UNIT";
    public static final String KEY_WEATHER_UPDATE_TIME = "WEATHER_UPDATE_TIME";
    public static final String KEY_WEATHER_LOCATION = "WEATHER_LOCATION";
    public static final String KEY_SELECTED_CITY = "SELECTED_CITY";
    /**
     * Coordinates of the selected city, stored as text.
     */
    public static final String KEY_LATITUDE = "LATITUDE";
    public static final String KEY_LONGITUDE = "LONGITUDE";

    private static final String DEFAULT_VALUE_WEATHER_PROVIDER = WeatherProviders.YR.toString();
    private static final String DEFAULT_VALUE_WEATHER_UNIT = WeatherUnit.FAHRENHEIT.toString();
    private static final String DEFAULT_VALUE_WEATHER_UPDATE_TIME = WeatherUpdateTime.HOUR_1.toString();
    private static final String DEFAULT_VALUE_WEATHER_LOCATION = WeatherLocation.AUTOMATIC.toString();
    private static final String DEFAULT_VALUE_SELECTED_CITY = "";
    /**
     * Shared by both coordinates; in setConfigValue this text parses to 0.0f.
     */
    private static final String DEFAULT_VALUE_COORDINATE = "0";

    /**
     * Created on the first getInstance call and reused by both the instance and the static methods
     * below.
     */
    private static WeatherConstants instance;

    protected WeatherConstants(ArrayMap<String, Object> defaultValueMap) {
        super(defaultValueMap);
    }

    @Override
    protected void loadValues() {
        // Each key registered here is one that ConstantsDataUtil walks when refreshing, restoring,
        // sending and receiving. A new setting therefore needs a line here and a case in
        // setConfigValue.
        putKeyValue(KEY_WEATHER_PROVIDER, DEFAULT_VALUE_WEATHER_PROVIDER);
        putKeyValue(KEY_WEATHER_UNIT, DEFAULT_VALUE_WEATHER_UNIT);
        putKeyValue(KEY_WEATHER_UPDATE_TIME, DEFAULT_VALUE_WEATHER_UPDATE_TIME);
        putKeyValue(KEY_WEATHER_LOCATION, DEFAULT_VALUE_WEATHER_LOCATION);
        putKeyValue(KEY_SELECTED_CITY, DEFAULT_VALUE_SELECTED_CITY);
        putKeyValue(KEY_LATITUDE, DEFAULT_VALUE_COORDINATE);
        putKeyValue(KEY_LONGITUDE, DEFAULT_VALUE_COORDINATE);
    }

    @Override
    public void setConfigValue(Context context, String key) {
        ConfigData config = ConfigData.get();
        // Every default in this group is a String, so each key is read through the String
        // overload; a stored value of another type falls back to the default.
        String value = PreferencesUtil.getPrefs(context, key, (String) getInstance().getDefaultValue(key));
        // A key outside the seven cases reads its preference and changes nothing.
        switch (key) {
            case KEY_WEATHER_PROVIDER:
                config.weatherProvider = value;
                break;
            case KEY_WEATHER_UNIT:
                config.weatherUnit = value;
                break;
            case KEY_WEATHER_UPDATE_TIME:
                config.weatherUpdateTime = value;
                break;
            case KEY_WEATHER_LOCATION:
                config.weatherLocationType = value;
                break;
            case KEY_SELECTED_CITY:
                config.selectedCity = value;
                break;
            case KEY_LATITUDE:
                // Float.parseFloat needs numeric text, and the result is narrowed to float, so a
                // stored "51.50722" becomes the nearest float value.
                config.latitude = Float.parseFloat(value);
                break;
            case KEY_LONGITUDE:
                config.longitude = Float.parseFloat(value);
                break;
        }
    }

    public static WeatherConstants getInstance() {
        // Built on first use, passing an empty ArrayMap to the base class.
        if (instance == null) instance = new WeatherConstants(new ArrayMap<>());
        return instance;
    }

    public WeatherProviders getProvider(Context context) {
        // The stored name goes through getProviderByName, so an unknown name yields YR.
        return WeatherProviders.getProviderByName(PreferencesUtil.getPrefs(context, KEY_WEATHER_PROVIDER,
                (String) getDefaultValue(KEY_WEATHER_PROVIDER)));
    }

    public WeatherUnit getUnit(Context context) {
        return WeatherUnit.getUnitByName(PreferencesUtil.getPrefs(context, KEY_WEATHER_UNIT,
                (String) getDefaultValue(KEY_WEATHER_UNIT)));
    }

    public WeatherUpdateTime getUpdateTime(Context context) {
        return WeatherUpdateTime.getTimeByName(PreferencesUtil.getPrefs(context, KEY_WEATHER_UPDATE_TIME,
                (String) getDefaultValue(KEY_WEATHER_UPDATE_TIME)));
    }

    public static WeatherLocation getLocationType(Context context) {
        // Static so callers need no instance; it takes its default, AUTOMATIC, through
        // getInstance.
        return WeatherLocation.getLocationByName(PreferencesUtil.getPrefs(context, KEY_WEATHER_LOCATION,
                (String) getInstance().getDefaultValue(KEY_WEATHER_LOCATION)));
    }
}
