/*
 * Wraps the app's default SharedPreferences in four typed reads (getPrefs) and four typed writes
 * (savePrefs). saveObject picks the write from a value's runtime type, and getConfigData turns the
 * JSON stored under KEY_CONFIG_DATA into a ConfigData. Every method opens the file through
 * getPreferences, so they all work on the same store.
 */
package watch.richface.shared.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.constants.CommonConstants;

/**
 * Typed access to the app's one preferences file. A key that holds a value of another type reads
 * as the default.
 */
public class PreferencesUtil {

    private PreferencesUtil() {
    }

    private static SharedPreferences getPreferences(Context context) {
        // Each call asks PreferenceManager again; Android hands back one shared instance per file,
        // so a read sees earlier writes.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getPrefs(Context context, String key, boolean defaultValue) {
        try {
            return getPreferences(context).getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    /**
     * The stored type must match the overload exactly. A key saved with savePrefs(ctx, key, 5)
     * holds an int, so getPrefs(ctx, key, 5L) reaches the long overload, throws ClassCastException
     * inside and returns 5L.
     */
    public static int getPrefs(Context context, String key, int defaultValue) {
        try {
            return getPreferences(context).getInt(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static long getPrefs(Context context, String key, long defaultValue) {
        try {
            return getPreferences(context).getLong(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static String getPrefs(Context context, String key, String defaultValue) {
        try {
            return getPreferences(context).getString(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }

    public static void savePrefs(Context context, String key, boolean value) {
        // Each save is its own edit. apply updates the in-memory values at once and writes the
        // file in the background, so a getPrefs right after already sees the new value.
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static void savePrefs(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static void savePrefs(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static void savePrefs(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Saves a value received from the other device under the preference type of its runtime
     * type; values of other types are not kept.
     */
    public static void saveObject(Context context, String key, Object value) {
        // Boolean is tested first, and each branch unboxes before the call so the primitive
        // savePrefs overload is chosen. A null value matches no instanceof and writes nothing, and
        // neither does a Float or Double that TypeUtil could have put in a DataMap.
        if (value instanceof Boolean) {
            savePrefs(context, key, (boolean) value);
        } else if (value instanceof Integer) {
            savePrefs(context, key, (int) value);
        } else if (value instanceof Long) {
            savePrefs(context, key, (long) value);
        } else if (value instanceof String) {
            savePrefs(context, key, (String) value);
        }
    }

    /**
     * Returns null when nothing is stored or the stored text is not a ConfigData.
     */
    public static ConfigData getConfigData(Context context) {
        // A missing key returns the null default, so an empty store gives null before Gson is ever
        // called.
        String json = getPrefs(context, CommonConstants.KEY_CONFIG_DATA, (String) null);
        if (json == null) return null;
        try {
            // Gson's syntax errors are subclasses of JsonParseException, so malformed text ends in
            // the catch below.
            return new Gson().fromJson(json, ConfigData.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
