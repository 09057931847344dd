/*
 * Holds the watch face's settings and the latest phone, weather and fitness values as public
 * mutable fields on one process-wide object reached through get(). init decides which object that
 * is: the one PreferencesUtil returns from storage, or a new one carrying the field defaults. Only
 * after that does it call ConstantsDataUtil.refreshConfigData. The constants classes write single
 * fields into ConfigData.get() as they read preferences, so they depend on that object existing.
 * onDestroy clears the static reference, and get() returns null until init runs again. The
 * settings have no getters or setters; callers read and assign the fields directly.
 */
package watch.richface.shared.settings;

import android.content.Context;

import java.util.ArrayList;

import watch.richface.shared.fit.FitnessDataSummary;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.constants.GoogleFitConstants;
import watch.richface.shared.settings.enums.WatchOption;
import watch.richface.shared.settings.enums.WeatherUnit;
import watch.richface.shared.weather.model.CurrentWeatherData;

public class ConfigData {

    //region watch settings
    public String topComplication;

    public String rightComplication;

    public String bottomComplication;

    public String leftComplication;

    public int backgroundColor;

    public int backgroundAmbientColor;

    public int textColor;

    public int textColor2;

    public int textColorAmbient;

    public int textAmbientColor2;

    public int borderColor;

    public int borderColorAmbient;

    public int hueColor;
    public int satColor;
    public int brightnessColor;

    public int hueAmbientColor;
    public int satAmbientColor;
    public int brightnessAmbientColor;

    public String bgHoverEnumName;

    public String watchHands;

    /**
     * Fields with an initializer, like this one, start a new ConfigData at that value; fields
     * without one start at 0, false or null as Java assigns.
     */
    public int watchBatteryLevel = 60;

    public int phoneBatteryLevel = 80;

    public long screenTime;

    public int dateFormatSpinner;

    public int presetId;

    public int presetAmbientId;
    //endregion

    //region base features
    public int colorPreset;

    public boolean usePreset = true;
    //endregion

    //region weather settings
    public int weatherTemp;

    public int weatherIcon;
    //endregion

    //region settings
    public boolean smoothSeconds;

    public boolean use24hFormat;

    public boolean fullAmbient;

    public boolean useAnimation;

    public boolean translucentCard;

    public boolean okCenter;

    public boolean smallCard;

    public boolean useWeather;

    public boolean useInteractive;

    public boolean colorOnTap;

    public boolean locked;

    public boolean leadingZero = true;

    public boolean showShortcuts = true;

    public boolean showTapIndicator = true;

    public boolean showHands = true;

    public boolean useNetworkOnWatch;

    public boolean hourVibrate = true;

    public boolean waterAnimate;

    public WatchOption viewOption = WatchOption.CLOCK;

    public WatchOption subViewTopOption = WatchOption.FORECAST;

    public WatchOption subViewBottomOption = WatchOption.CLOCK;

    public boolean usePremium;

    public String timeZoneId;

    public String distanceUnit;

    public String googleFitUpdateTime;

    /**
     * The four activity goals start from GoogleFitConstants defaults, while goalCalories and
     * goalDistance below use literal values written in this class.
     */
    public int goalSteps = GoogleFitConstants.DEFAULT_VALUE_GOALS_STEPS;

    public int goalWalking = GoogleFitConstants.DEFAULT_VALUE_GOALS_WALKING;

    public int goalRunning = GoogleFitConstants.DEFAULT_VALUE_GOALS_RUNNING;

    public int goalBiking = GoogleFitConstants.DEFAULT_VALUE_GOALS_BIKING;

    public int goalCalories = 4000;

    public int goalDistance = 2;

    public boolean readingHeartRate;

    //endregion

    //region phone data
    public boolean loggedFromPhone = false;

    public int currentSteps;

    public int currentWater;

    public int currentCoffee;

    public float currentDistance;

    public long currentDuration;

    public float currentCalories;

    public long currentWalkingDuration;

    public long currentRunningDuration;

    public long currentBikingDuration;

    public int previousSteps;

    public int builtInSteps;

    public int heartRate;

    /**
     * Marked transient, so Java serialization and any serializer that honors the modifier leave it
     * out of the saved copy, though toString still prints it.
     */
    public transient boolean isStopWatchRunning = false;

    public String weatherProvider;

    /**
     * Holds the enum constant's name() text rather than the enum itself, so the default is the
     * string form of WeatherUnit.FAHRENHEIT; compare with name() or parse with
     * WeatherUnit.valueOf.
     */
    public String weatherUnit = WeatherUnit.FAHRENHEIT.name();

    public String weatherUpdateTime;

    public String weatherLocationType;

    public boolean showForecast = false;

    public float longitude;

    public float latitude;

    public String selectedCity;

    /**
     * Starts as a non-null object built from zeros, empty strings, an empty list and one null
     * argument, so code can read it before any weather data is assigned; fitnessDataSummary below
     * has no such default and stays null until set.
     */
    public CurrentWeatherData currentWeatherData = new CurrentWeatherData(0f, 0f, 0f, 0f,
            0F, 0f, "C", 0, "", new ArrayList<>(), null, 0);

    public FitnessDataSummary fitnessDataSummary;

    public float weatherHumidity;

    //endregion

    public static void init(Context context) {
        // getConfigData is called twice, once for the null test and once for the value; when it
        // returns nothing, a fresh ConfigData with the field defaults replaces the current
        // instance, dropping any values set on the old one.
        if (PreferencesUtil.getConfigData(context) == null) {
            instance = new ConfigData();
        } else {
            instance = PreferencesUtil.getConfigData(context);
        }

        // Called after instance has been replaced, so anything inside it that goes through
        // ConfigData.get() sees the object just chosen.
        ConstantsDataUtil.refreshConfigData(context);
    }

    /**
     * Restores only locked to false and viewOption to CLOCK; every other field, including colors,
     * complications and cached phone data, keeps its value.
     */
    public void resetData() {
        locked = false;
        viewOption = WatchOption.CLOCK;
    }

    @Override
    public String toString() {
        // Lists a subset of the fields by hand; textColor2, textAmbientColor2, the hue, saturation
        // and brightness values, presetId, presetAmbientId and bgHoverEnumName are not printed,
        // and a new field appears here only if it is added to this chain.
        return "ConfigData{" +
                "topComplication='" + topComplication + '\'' +
                ", rightComplication='" + rightComplication + '\'' +
                ", bottomComplication='" + bottomComplication + '\'' +
                ", leftComplication='" + leftComplication + '\'' +
                ", backgroundColor=" + backgroundColor +
                ", backgroundAmbientColor=" + backgroundAmbientColor +
                ", textColor=" + textColor +
                ", textColorAmbient=" + textColorAmbient +
                ", borderColor=" + borderColor +
                ", borderColorAmbient=" + borderColorAmbient +
                ", watchHands='" + watchHands + '\'' +
                ", watchBatteryLevel=" + watchBatteryLevel +
                ", phoneBatteryLevel=" + phoneBatteryLevel +
                ", screenTime=" + screenTime +
                ", dateFormatSpinner=" + dateFormatSpinner +
                ", colorPreset=" + colorPreset +
                ", weatherTemp=" + weatherTemp +
                ", weatherIcon=" + weatherIcon +
                ", smoothSeconds=" + smoothSeconds +
                ", use24hFormat=" + use24hFormat +
                ", fullAmbient=" + fullAmbient +
                ", useAnimation=" + useAnimation +
                ", translucentCard=" + translucentCard +
                ", okCenter=" + okCenter +
                ", smallCard=" + smallCard +
                ", useWeather=" + useWeather +
                ", useInteractive=" + useInteractive +
                ", colorOnTap=" + colorOnTap +
                ", locked=" + locked +
                ", leadingZero=" + leadingZero +
                ", usePremium=" + usePremium +
                ", showShortcuts=" + showShortcuts +
                ", showTapIndicator=" + showTapIndicator +
                ", timeZoneId='" + timeZoneId + '\'' +
                ", viewOption=" + viewOption +
                ", subViewTopOption=" + subViewTopOption +
                ", subViewBottomOption=" + subViewBottomOption +
                ", distanceUnit='" + distanceUnit + '\'' +
                ", googleFitUpdateTime='" + googleFitUpdateTime + '\'' +
                ", loggedFromPhone=" + loggedFromPhone +
                ", currentSteps=" + currentSteps +
                ", currentDistance=" + currentDistance +
                ", currentDuration=" + currentDuration +
                ", currentCalories=" + currentCalories +
                ", currentWalkingDuration=" + currentWalkingDuration +
                ", currentRunningDuration=" + currentRunningDuration +
                ", currentBikingDuration=" + currentBikingDuration +
                ", isStopWatchRunning=" + isStopWatchRunning +
                ", weatherProvider='" + weatherProvider + '\'' +
                ", weatherUnit='" + weatherUnit + '\'' +
                ", weatherUpdateTime='" + weatherUpdateTime + '\'' +
                ", weatherLocationType='" + weatherLocationType + '\'' +
                ", showForecast=" + showForecast +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", selectedCity='" + selectedCity + '\'' +
                ", useNetworkOnWatch=" + useNetworkOnWatch +
                ", currentWeatherData=" + currentWeatherData +
                ", fitnessDataSummary=" + fitnessDataSummary +
                ", weatherHumidity='" + weatherHumidity + '\'' +
                '}';
    }

    //region Singleton
    public static ConfigData instance = new ConfigData();

    /**
     * Returns the shared static instance, which is set when the class loads and stays non-null
     * until onDestroy clears it.
     */
    public static ConfigData get() {
        return instance;
    }

    public boolean isPremium() {
        return usePremium;
    }

    /**
     * An instance method that clears the shared static reference, whichever object it is called
     * on; ConfigData.get() then returns null, so the setConfigValue methods of the constants
     * classes must not run until init assigns a new object.
     */
    public void onDestroy() {
        instance = null;
    }
    //endregion
}
