package watch.richface.androidwear.evander.util;

import android.content.Context;
import android.util.Log;

import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.PresetColor;

public class ColorPalletUtil {

    private static final String TAG = "ColorPalletUtil";

    public static void setColorPallet(Context context) {
        // Steps to the next preset. From the last preset, or past it, it wraps to the first
        // preset's ordinal. With 6 presets, 4 becomes 5, then 5 wraps to PRESET_COLOR_1.
        if (ConfigData.get().presetId >= PresetColor.values().length - 1) {
            ConfigData.get().presetId = PresetColor.PRESET_COLOR_1.ordinal();
        } else
            ConfigData.get().presetId += 1;

        // Persists the new id so the chosen preset survives a restart.
        PreferencesUtil.savePrefs(context, "PRESET_INTERACTIVE_COLOR", ConfigData.get().presetId);
        Log.d(TAG, "Selected color preset: " + ConfigData.get().presetId);
    }
}
