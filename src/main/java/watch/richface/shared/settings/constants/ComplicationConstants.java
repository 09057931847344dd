/*
 * Supplies default complication types for the top, right, bottom and left slots and copies the
 * stored choice for each into ConfigData's complication fields. The four slot keys serve both as
 * preference keys and as map keys, and loadValues maps each one to the text of a ComplicationType
 * default. getInstance is the only way to get the object, since the constructor is private.
 * setConfigValue fills one ConfigData field per call. getComplicationTypeName and
 * getComplicationType return the stored name or its enum and leave ConfigData untouched.
 */
package watch.richface.shared.settings.constants;

import android.content.Context;
import android.util.ArrayMap;

import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationType;

public class ComplicationConstants extends CommonConstants {

    //region keys
    public static final String KEY_TOP_COMPLICATION = "0";
    public static final String KEY_RIGHT_COMPLICATION = "1";
    public static final String KEY_BOTTOM_COMPLICATION = "2";
    public static final String KEY_LEFT_COMPLICATION = "3";
    /**
     * Evaluates to EXTRA_COMPLICATION_PROVIDER_NAME_ because EXTRA is EXTRA_; the extras below are
     * built the same way.
     */
    public static final String KEY_COMPLICATION_PROVIDER_NAME = EXTRA + "COMPLICATION_PROVIDER_NAME_";
    public static final String PREFIX_PLACEHOLDER = "placeHolder_";
    //endregion

    public static final String EXTRA_COMPLICATION_SUPPORTED_TYPES = EXTRA +
            "COMPLICATION_SUPPORTED_TYPES";
    public static final String EXTRA_COMPLICATION_POSITION_ID = EXTRA +
            "COMPLICATION_POSITION_ID";
    public static final String EXTRA_COMPLICATION_POSITION_PREF = EXTRA +
            "COMPLICATION_POSITION_PREF";

    //region default values
    public static final String KEY_DEFAULT_VALUE_TOP_COMPLICATION = ComplicationType.HEART_RATE.toString();
    public static final String KEY_DEFAULT_VALUE_RIGHT_COMPLICATION = ComplicationType.COFFEE_COUNTER.toString();
    public static final String KEY_DEFAULT_VALUE_BOTTOM_COMPLICATION = ComplicationType.FIT_STEPS.toString();
    public static final String KEY_DEFAULT_VALUE_LEFT_COMPLICATION = ComplicationType.WATCH_BATTERY.toString();
    //endregion

    private static ComplicationConstants instance;

    @Override
    protected void loadValues() {
        putKeyValue(KEY_TOP_COMPLICATION, KEY_DEFAULT_VALUE_TOP_COMPLICATION);
        putKeyValue(KEY_RIGHT_COMPLICATION, KEY_DEFAULT_VALUE_RIGHT_COMPLICATION);
        putKeyValue(KEY_BOTTOM_COMPLICATION, KEY_DEFAULT_VALUE_BOTTOM_COMPLICATION);
        putKeyValue(KEY_LEFT_COMPLICATION, KEY_DEFAULT_VALUE_LEFT_COMPLICATION);
    }

    private ComplicationConstants(ArrayMap<String, Object> defaultValueMap) {
        super(defaultValueMap);
    }

    @Override
    public void setConfigValue(Context context, String key) {
        ConfigData configData = ConfigData.get();
        // Unlike ColorConstants, this reads defaults from this object, which is the singleton
        // because only getInstance constructs it; unmatched keys change nothing.
        switch (key) {
            case KEY_TOP_COMPLICATION:
                configData.topComplication = PreferencesUtil.getPrefs(context, KEY_TOP_COMPLICATION, (String) getDefaultValue(KEY_TOP_COMPLICATION));
                break;
            case KEY_RIGHT_COMPLICATION:
                configData.rightComplication = PreferencesUtil.getPrefs(context, KEY_RIGHT_COMPLICATION, (String) getDefaultValue(KEY_RIGHT_COMPLICATION));
                break;
            case KEY_BOTTOM_COMPLICATION:
                configData.bottomComplication = PreferencesUtil.getPrefs(context, KEY_BOTTOM_COMPLICATION, (String) getDefaultValue(KEY_BOTTOM_COMPLICATION));
                break;
            case KEY_LEFT_COMPLICATION:
                configData.leftComplication = PreferencesUtil.getPrefs(context, KEY_LEFT_COMPLICATION, (String) getDefaultValue(KEY_LEFT_COMPLICATION));
                break;
        }
    }

    public String getComplicationTypeName(Context context, String key) {
        // For a key other than the four slots, the fallback handed to getPrefs is null, since
        // getDefaultValue finds no entry.
        return PreferencesUtil.getPrefs(context, key, (String) getDefaultValue(key));
    }

    public ComplicationType getComplicationType(Context context, String key) {
        String name = getComplicationTypeName(context, key);
        return ComplicationType.getComplicationByName(name);
    }

    //region Singleton
    public static ComplicationConstants getInstance() {
        if (instance == null) {
            instance = new ComplicationConstants(new ArrayMap<>());
        }
        return instance;
    }
    //endregion

}
