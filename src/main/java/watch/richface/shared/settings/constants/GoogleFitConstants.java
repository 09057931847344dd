/*
 * Holds the fitness-sync settings: preference keys, default values for goals, distance unit and
 * update interval, and two path strings. loadValues pairs each setting key with its default
 * through the inherited putKeyValue. setConfigValue later reads one key from saved preferences,
 * falls back to that default, and copies the result into the matching field of the shared
 * ConfigData object. The static getters follow the same read-with-default pattern but return the
 * value instead of storing it, converting a saved name to an enum where needed. Every default is
 * looked up on the single object that getInstance returns.
 */
package watch.richface.shared.settings.constants;

import android.content.Context;
import android.util.ArrayMap;

import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.DistanceUnit;
import watch.richface.shared.settings.enums.GoogleFitUpdateTime;

@SuppressWarnings("all")
public class GoogleFitConstants extends CommonConstants {

    /**
     * Created lazily by getInstance; every default lookup in this class goes through it, including
     * from the static getters.
     */
    private static GoogleFitConstants instance;
    /**
     * Stored as the enum constant's toString text, so preferences hold a name that getTimeByName
     * turns back into a GoogleFitUpdateTime.
     */
    public static final String DEFAULT_VALUE_GOOGLE_FIT_UPDATE_TIME = GoogleFitUpdateTime.HOUR_1.toString();

    public static final int DEFAULT_VALUE_GOALS_STEPS = 6000;
    public static final int DEFAULT_VALUE_GOALS_CALORIES = 2000;
    public static final int DEFAULT_VALUE_GOALS_DISTANCE = 10;
    public static final int DEFAULT_VALUE_GOALS_WALKING = 30;
    public static final int DEFAULT_VALUE_GOALS_RUNNING = 30;
    public static final int DEFAULT_VALUE_GOALS_BIKING = 30;

    public static final String DEFAULT_VALUE_DISTANCE_UNIT = DistanceUnit.MILES.toString();

    public static final String GOOGLE_FIT_UPDATE_PATH = "/fennick_wear_update_google_fit_on_phone";
    public static final String OPEN_GOOGLE_FIT_AUTHENTICATION_PATH = "/fennick_wear_open_google_fit_on_phone";

    public static final String KEY_GOOGLE_UPDATE_TIME = "GOOGLE_UPDATE_TIME";
    public static final String KEY_DISTANCE_UNIT = "DISTANCE_UNIT";
    public static final String KEY_GOALS_STEPS = "KEY_GOALS_STEPS";
    public static final String KEY_GOALS_CALORIES = "KEY_GOALS_CALORIES";
    public static final String KEY_GOALS_DISTANCE = "KEY_GOALS_DISTANCE";
    public static final String KEY_GOALS_WALKING = "KEY_GOALS_WALKING";
    public static final String KEY_GOALS_RUNNING = "KEY_GOALS_RUNNING";
    public static final String KEY_GOALS_BIKING = "KEY_GOALS_BIKING";
    public static final String KEY_GOOGLE_LOGIN = "KEY_GOOGLE_LOGIN";
    public static final String KEY_GOOGLE_FIT_DATA = "GOOGLE_FIT_DATA";
    public static final String ACCOUNT_EMAIL = "ACCOUNT_EMAIL";
    public static final String GOALS_PREF = "GOALS_PREF";
    public static final String KEY_GOOGLE_FIT_LOGIN_ON_PHONE = "KEY_GOOGLE_FIT_LOGGED_IN_ON_PHONE";

    protected GoogleFitConstants(ArrayMap<String, Object> configMap) {
        super(configMap);
    }

    @Override
    protected void loadValues() {
        // Each value's boxed type fixes the cast used for its key later: String for update time
        // and unit, Integer for the six goals, Boolean for the phone login flag. Changing a
        // default's type here breaks the matching cast in setConfigValue and the static getters.
        putKeyValue(KEY_GOOGLE_UPDATE_TIME, DEFAULT_VALUE_GOOGLE_FIT_UPDATE_TIME);
        putKeyValue(KEY_DISTANCE_UNIT, DEFAULT_VALUE_DISTANCE_UNIT);
        putKeyValue(KEY_GOOGLE_FIT_LOGIN_ON_PHONE, false);
        putKeyValue(KEY_GOALS_STEPS, DEFAULT_VALUE_GOALS_STEPS);
        putKeyValue(KEY_GOALS_WALKING, DEFAULT_VALUE_GOALS_WALKING);
        putKeyValue(KEY_GOALS_RUNNING, DEFAULT_VALUE_GOALS_RUNNING);
        putKeyValue(KEY_GOALS_BIKING, DEFAULT_VALUE_GOALS_BIKING);
        putKeyValue(KEY_GOALS_DISTANCE, DEFAULT_VALUE_GOALS_DISTANCE);
        putKeyValue(KEY_GOALS_CALORIES, DEFAULT_VALUE_GOALS_CALORIES);
    }

    @Override
    public void setConfigValue(Context context, String key) {
        // Fetched once and reused by every case. A key without a case, such as
        // KEY_GOOGLE_FIT_DATA, leaves ConfigData unchanged, and a null key makes the String switch
        // throw NullPointerException.
        ConfigData config = ConfigData.get();
        switch (key) {
            case KEY_GOOGLE_UPDATE_TIME:
                config.googleFitUpdateTime = PreferencesUtil.getPrefs(context, key,
                        (String) GoogleFitConstants.getInstance().getDefaultValue(key));
                break;
            case KEY_DISTANCE_UNIT:
                config.distanceUnit = PreferencesUtil.getPrefs(context, key,
                        (String) GoogleFitConstants.getInstance().getDefaultValue(key));
                break;
            case KEY_GOALS_STEPS:
                // The cast unboxes the stored default, so a default that is missing or not an
                // Integer throws here instead of falling back; with nothing saved, goalSteps
                // becomes 6000.
                config.goalSteps = PreferencesUtil.getPrefs(context, key,
                        (int) GoogleFitConstants.getInstance().getDefaultValue(key));
                break;
            case KEY_GOALS_CALORIES:
                config.goalCalories = PreferencesUtil.getPrefs(context, key,
                        (int) GoogleFitConstants.getInstance().getDefaultValue(key));
                break;
            case KEY_GOALS_DISTANCE:
                config.goalDistance = PreferencesUtil.getPrefs(context, key,
                        (int) GoogleFitConstants.getInstance().getDefaultValue(key));
                break;
            case KEY_GOALS_WALKING:
                config.goalWalking = PreferencesUtil.getPrefs(context, key,
                        (int) GoogleFitConstants.getInstance().getDefaultValue(key));
                break;
            case KEY_GOALS_RUNNING:
                config.goalRunning = PreferencesUtil.getPrefs(context, key,
                        (int) GoogleFitConstants.getInstance().getDefaultValue(key));
                break;
            case KEY_GOALS_BIKING:
                config.goalBiking = PreferencesUtil.getPrefs(context, key,
                        (int) GoogleFitConstants.getInstance().getDefaultValue(key));
                break;
            case KEY_GOOGLE_FIT_LOGIN_ON_PHONE:
                config.loggedFromPhone = PreferencesUtil.getPrefs(context, key,
                        (boolean) GoogleFitConstants.getInstance().getDefaultValue(key));
                break;
        }
    }

    /**
     * Created on the first call with an empty ArrayMap; later calls return the same object.
     */
    public static GoogleFitConstants getInstance() {
        if(instance == null) instance = new GoogleFitConstants(new ArrayMap<>());
        return instance;
    }

    public static GoogleFitUpdateTime getGoogleUpdateTime(Context context) {
        String name = PreferencesUtil.getPrefs(context, KEY_GOOGLE_UPDATE_TIME,
                (String) GoogleFitConstants.getInstance().getDefaultValue(KEY_GOOGLE_UPDATE_TIME));
        return GoogleFitUpdateTime.getTimeByName(name);
    }

    public static DistanceUnit getDistanceUnit(Context context) {
        String unit = PreferencesUtil.getPrefs(context, KEY_DISTANCE_UNIT,
                (String) GoogleFitConstants.getInstance().getDefaultValue(KEY_DISTANCE_UNIT));
        return DistanceUnit.getUnitByName(unit);
    }

    /**
     * The key should be one of the six goal keys registered in loadValues, since its default is
     * cast to int; for example getGoals(context, KEY_GOALS_WALKING) with nothing saved returns 30.
     */
    public static int getGoals(Context context, String key) {
        return PreferencesUtil.getPrefs(context, key,
                (int) GoogleFitConstants.getInstance().getDefaultValue(key));
    }
}
