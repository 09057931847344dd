/*
 * Supplies default colors and preset ids for the background, text and preset settings in
 * interactive and ambient modes, and copies stored values into ConfigData. All defaults come from
 * PresetColor.PRESET_COLOR_1, so both modes start alike. getInstance builds the object lazily over
 * an empty ArrayMap, and the base constructor fills that map through loadValues before anything
 * can read it. setConfigValue reads one preference, falling back to its default, and assigns the
 * matching ConfigData field. getColorByKey and getColorBgHueSatByKey do the same read but return
 * the value, the latter as a PresetColor.
 */
package watch.richface.shared.settings.constants;

import android.content.Context;
import android.util.ArrayMap;

import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.PresetColor;

public class ColorConstants extends CommonConstants {

    //region keys
    public static final String KEY_BG_INTERACTIVE_COLOR = "BG_INTERACTIVE_COLOR";
    public static final String KEY_BG_AMBIENT_COLOR = "BG_AMBIENT_COLOR";
    public static final String KEY_TEXT_INTERACTIVE_COLOR = "TEXT_INTERACTIVE_COLOR";
    public static final String KEY_TEXT_AMBIENT_COLOR = "TEXT_AMBIENT_COLOR";
    public static final String KEY_PRESET_INTERACTIVE_COLOR = "PRESET_INTERACTIVE_COLOR";
    public static final String KEY_PRESET_AMBIENT_COLOR = "PRESET_AMBIENT_COLOR";
    //endregion

    //region default values
    private static final int DEFAULT_PRESET_INTERACTIVE_COLOR = PresetColor.PRESET_COLOR_1.ordinal();
    private static final int DEFAULT_PRESET_AMBIENT_COLOR = PresetColor.PRESET_COLOR_1.ordinal();

    private static final int DEFAULT_VALUE_BG_INTERACTIVE_COLOR = PresetColor.PRESET_COLOR_1.getBgColor();
    private static final int DEFAULT_VALUE_BG_AMBIENT_COLOR = PresetColor.PRESET_COLOR_1.getBgColor();
    private static final int DEFAULT_VALUE_TEXT_INTERACTIVE_COLOR = PresetColor.PRESET_COLOR_1.getTextColor();
    private static final int DEFAULT_VALUE_TEXT_AMBIENT_COLOR = PresetColor.PRESET_COLOR_1.getTextColor();
    //endregion

    private static ColorConstants instance;

    @Override
    protected void loadValues() {
        putKeyValue(KEY_BG_INTERACTIVE_COLOR, DEFAULT_VALUE_BG_INTERACTIVE_COLOR);
        putKeyValue(KEY_BG_AMBIENT_COLOR, DEFAULT_VALUE_BG_AMBIENT_COLOR);
        putKeyValue(KEY_TEXT_INTERACTIVE_COLOR, DEFAULT_VALUE_TEXT_INTERACTIVE_COLOR);
        putKeyValue(KEY_TEXT_AMBIENT_COLOR, DEFAULT_VALUE_TEXT_AMBIENT_COLOR);
        putKeyValue(KEY_PRESET_INTERACTIVE_COLOR, DEFAULT_PRESET_INTERACTIVE_COLOR);
        putKeyValue(KEY_PRESET_AMBIENT_COLOR, DEFAULT_PRESET_AMBIENT_COLOR);
    }

    /**
     * Protected, so subclasses can extend it; each construction runs loadValues through the base
     * constructor and fills the given map with the six defaults.
     */
    protected ColorConstants(ArrayMap<String, Object> defaultValueMap) {
        super(defaultValueMap);
    }

    @Override
    public void setConfigValue(Context context, String key) {
        ConfigData configData = ConfigData.get();
        // A key outside the six listed cases matches nothing and changes no field, while a null
        // key makes the String switch throw NullPointerException.
        switch (key) {
            case KEY_BG_INTERACTIVE_COLOR:
                // The default comes from the getInstance() singleton rather than this object and
                // is unboxed by the int cast; for this key, a device with no stored value gets
                // PRESET_COLOR_1's background color.
                configData.backgroundColor = PreferencesUtil.getPrefs(context, KEY_BG_INTERACTIVE_COLOR, (int) getInstance().getDefaultValue(KEY_BG_INTERACTIVE_COLOR));
                break;
            case KEY_BG_AMBIENT_COLOR:
                configData.backgroundAmbientColor = PreferencesUtil.getPrefs(context, KEY_BG_AMBIENT_COLOR, (int) getInstance().getDefaultValue(KEY_BG_AMBIENT_COLOR));
                break;
            case KEY_TEXT_INTERACTIVE_COLOR:
                configData.textColor = PreferencesUtil.getPrefs(context, KEY_TEXT_INTERACTIVE_COLOR, (int) getInstance().getDefaultValue(KEY_TEXT_INTERACTIVE_COLOR));
                break;
            case KEY_TEXT_AMBIENT_COLOR:
                configData.textColorAmbient = PreferencesUtil.getPrefs(context, KEY_TEXT_AMBIENT_COLOR, (int) getInstance().getDefaultValue(KEY_TEXT_AMBIENT_COLOR));
                break;
            case KEY_PRESET_INTERACTIVE_COLOR:
                configData.presetId = PreferencesUtil.getPrefs(context, KEY_PRESET_INTERACTIVE_COLOR, (int) getInstance().getDefaultValue(KEY_PRESET_INTERACTIVE_COLOR));
                break;
            case KEY_PRESET_AMBIENT_COLOR:
                configData.presetAmbientId = PreferencesUtil.getPrefs(context, KEY_PRESET_AMBIENT_COLOR, (int) getInstance().getDefaultValue(KEY_PRESET_AMBIENT_COLOR));
                break;
        }
    }

    //region Singleton
    public static ColorConstants getInstance() {
        if (instance == null) {
            instance = new ColorConstants(new ArrayMap<>());
        }
        return instance;
    }
    //endregion

    public int getColorByKey(Context context, String key) {
        // The key must be one of the six loaded here: any other key gets a null default, and
        // unboxing that null for the int cast throws NullPointerException.
        return PreferencesUtil.getPrefs(context, key, (int) getInstance().getDefaultValue(key));
    }

    public PresetColor getColorBgHueSatByKey(Context context, String key) {
        // With KEY_PRESET_INTERACTIVE_COLOR and nothing stored, the id read here is
        // PRESET_COLOR_1.ordinal() before the lookup; the rule about unknown keys from
        // getColorByKey applies here too.
        int id = PreferencesUtil.getPrefs(context, key, (int) getInstance().getDefaultValue(key));
        return PresetColor.getPresetColorById(id);
    }
}
