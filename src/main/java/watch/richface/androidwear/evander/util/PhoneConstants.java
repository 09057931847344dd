/*
 * A singleton of phone-only setting defaults built on CommonConstants. loadValues registers the
 * notification switch as on by default, and setConfigValue does nothing for any key.
 */
package watch.richface.androidwear.evander.util;

import android.content.Context;
import android.util.ArrayMap;

import watch.richface.shared.settings.constants.CommonConstants;

/**
 * Defaults of the settings only the phone uses; none of them is copied into ConfigData.
 */
public class PhoneConstants extends CommonConstants {

    public static final String KEY_ENABLE_NOTIFICATION = "ENABLE_NOTIFICATION";
    public static final boolean DEFAULT_VALUE_ENABLE_NOTIFICATION = true;

    private static PhoneConstants instance;

    protected PhoneConstants(ArrayMap<String, Object> defaultValueMap) {
        super(defaultValueMap);
    }

    @Override
    protected void loadValues() {
        // Registers the key with its default of true.
        putKeyValue(KEY_ENABLE_NOTIFICATION, DEFAULT_VALUE_ENABLE_NOTIFICATION);
    }

    @Override
    public void setConfigValue(Context context, String key) {
    }

    public static PhoneConstants getInstance() {
        // The first call builds the instance with a new empty ArrayMap, and later calls return
        // that same object.
        if (instance == null) instance = new PhoneConstants(new ArrayMap<>());
        return instance;
    }
}
