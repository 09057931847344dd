/*
 * Defines the watch face's display settings: preference keys, their default values, and a few
 * fixed strings such as capability names and font asset paths. loadValues registers a default for
 * each display setting through the inherited putKeyValue. setConfigValue reads a single key from
 * saved preferences with that default as the fallback and writes it into the matching ConfigData
 * field, converting the screen-time name to a time value on the way. getScreenTime and
 * getHoverType read the same preferences but return enum values instead of storing them. Defaults
 * are always looked up on the one object that getInstance creates.
 */
package watch.richface.shared.settings.constants;

import android.content.Context;
import android.util.ArrayMap;

import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.BgHoverTypes;
import watch.richface.shared.settings.enums.ScreenTime;

@SuppressWarnings("all")
public class WatchConstants extends CommonConstants {

    public static final String KEY_INTERACTIVE = "KEY_INTERACTIVE";
    public static final String KEY_AMBIENT = "KEY_AMBIENT";
    public static final String KEY_FULL_AMBIENT = "FULL_AMBIENT";
    public static final String KEY_COLOR_ON_TAP = "COLOR_ON_TAP";
    public static final String KEY_24_DIGITAL_CLOCK = "24_DIGITAL_CLOCK";
    public static final String KEY_SECONDS_SMOOTH = "SECONDS_SMOOTH";
    public static final String KEY_BG_HOVER_TYPE = "BG_HOVER_NUMBER";
    public static final String KEY_LEADING_ZERO = "LEADING_ZERO";
    public static final String KEY_USE_ANIMATION = "USE_ANIMATION";
    public static final String KEY_SHOW_TAP_INDICATOR = "SHOW_TAP_INDICATOR";
    public static final String KEY_TRANSLUCENT_CARD = "TRANSLUCENT_CARD";
    public static final String KEY_RESET_WATER = "RESET_WATER";
    public static final String KEY_RESET_COFFEE = "RESET_COFFEE";
    public static final String KEY_SMALL_CARDS = "SMALL_CARDS";
    public static final String KEY_SCREEN_TIME = "SCREEN_TIME";
    public static final String KEY_VIBRATE_HOUR = "VIBRATE_HOUR";
    public static final String KEY_HEART_RATE_START = "HEART_RATE_START";

    public static final String TEXT_COLOR_TYPE = "TEXT_COLOR_TYPE";
    public static final String BG_COLOR_TYPE = "BG_COLOR_TYPE";
    public static final String VIEW_COLOR_TYPE = "VIEW_COLOR_TYPE";

    public static final String FIRST_USE = "FIRST_USE";

    /**
     * Created lazily by getInstance and used by every default lookup below, including from the
     * instance methods.
     */
    private static WatchConstants instance;

    /**
     * Kept as the enum name so getNumbersByName in getHoverType can map the saved string back to a
     * BgHoverTypes value.
     */
    private static final String DEFAULT_VALUE_BG_HOVER_NUMBER = BgHoverTypes.BG_ARAB_NUMBER.toString();
    public static final boolean DEFAULT_VALUE_FULL_AMBIENT = false;
    public static final boolean DEFAULT_VALUE_HEART_RATE_START = false;
    public static final boolean DEFAULT_VALUE_VIBRATE_HOUR = true;
    public static final boolean DEFAULT_VALUE_COLOR_ON_TAP = true;
    public static final boolean DEFAULT_LEADING_ZERO = true;
    public static final boolean DEFAULT_VALUE_24_DIGITAL_CLOCK = false;
    public static final boolean DEFAULT_VALUE_SMALL_CARDS = false;
    public static final boolean DEFAULT_VALUE_TRANSLUCENT_CARD = false;
    public static final boolean DEFAULT_VALUE_USE_ANIMATION = true;
    public static final boolean DEFAULT_VALUE_SHOW_TAP_INDICATOR = true;
    public static final boolean DEFAULT_VALUE_SECONDS_SMOOTH = false;
    /**
     * The only integer default; setConfigValue casts it with (int), so it must stay boxed as an
     * Integer.
     */
    private static final int DEFAULT_KEY_PHONE_BATTERY_LEVEL = 0;
    public static final boolean DEFAULT_SHOW_HANDS = true;

    /**
     * Saved as a ScreenTime name, not as a time; setConfigValue turns it into a time through
     * getTime.
     */
    public static final String DEFAULT_SCREEN_TIME = ScreenTime.DEFAULT.toString();

    public static final String KEY_SHOW_HANDS = "KEY_SHOW_HANDS";
    public static final String KEY_PHONE_BATTERY_LEVEL = "KEY_PHONE_BATTERY_LEVEL";
    public static final String INVALIDATE_ONLY_WEAR = "INVALIDATE_ONLY_WEAR";
    public static final String UPDATE_COMPONENTS = "UPDATE_COMPONENTS";

    public static final String FIND_MY_PHONE_CAPABILITY = "find_my_phone";
    public static final String FIND_MY_WEAR_CAPABILITY = "find_my_wear";

    /**
     * Both font constants point at the same asset file.
     */
    public static final String PRIMARY_FONT = "fonts/digital-7.ttf";
    public static final String SECONDARY_FONT = "fonts/digital-7.ttf";

    protected WatchConstants(ArrayMap<String, Object> configMap) {
        super(configMap);
    }

    @Override
    protected void loadValues() {
        // The boxed type of each value here must match the cast its key gets in setConfigValue and
        // the getters: Boolean for the flags, String for the hover and screen-time names, and
        // Integer for the battery level.
        putKeyValue(KEY_FULL_AMBIENT, DEFAULT_VALUE_FULL_AMBIENT);
        putKeyValue(KEY_COLOR_ON_TAP, DEFAULT_VALUE_COLOR_ON_TAP);
        putKeyValue(KEY_24_DIGITAL_CLOCK, DEFAULT_VALUE_24_DIGITAL_CLOCK);
        putKeyValue(KEY_SECONDS_SMOOTH, DEFAULT_VALUE_SECONDS_SMOOTH);
        putKeyValue(KEY_LEADING_ZERO, DEFAULT_LEADING_ZERO);
        putKeyValue(KEY_USE_ANIMATION, DEFAULT_VALUE_USE_ANIMATION);
        putKeyValue(KEY_SHOW_TAP_INDICATOR, DEFAULT_VALUE_SHOW_TAP_INDICATOR);
        putKeyValue(KEY_TRANSLUCENT_CARD, DEFAULT_VALUE_TRANSLUCENT_CARD);
        putKeyValue(KEY_SMALL_CARDS, DEFAULT_VALUE_SMALL_CARDS);
        putKeyValue(KEY_SCREEN_TIME, DEFAULT_SCREEN_TIME);
        putKeyValue(KEY_BG_HOVER_TYPE, DEFAULT_VALUE_BG_HOVER_NUMBER);
        putKeyValue(KEY_PHONE_BATTERY_LEVEL, DEFAULT_KEY_PHONE_BATTERY_LEVEL);
        putKeyValue(KEY_SHOW_HANDS, DEFAULT_SHOW_HANDS);
        // The purchase, under the key the phone saves and sends it.
        putKeyValue(KEY_BUY_PREMIUM, false);
        putKeyValue(KEY_VIBRATE_HOUR, DEFAULT_VALUE_VIBRATE_HOUR);
        putKeyValue(KEY_HEART_RATE_START, DEFAULT_VALUE_HEART_RATE_START);
    }

    @Override
    public void setConfigValue(Context context, String key) {
        // Each case reads one saved preference, uses the registered default when none is saved,
        // and overwrites a single ConfigData field. Keys without a case, such as the color-type
        // keys, leave ConfigData untouched, and a null key throws NullPointerException from the
        // String switch.
        switch (key) {
            case KEY_FULL_AMBIENT:
                ConfigData.get().fullAmbient = PreferencesUtil.getPrefs(context, key,
                        (boolean) WatchConstants.getInstance().getDefaultValue(key));
                break;
            case KEY_COLOR_ON_TAP:
                ConfigData.get().colorOnTap = PreferencesUtil.getPrefs(context, key,
                        (boolean) WatchConstants.getInstance().getDefaultValue(key));
                break;
            case KEY_24_DIGITAL_CLOCK:
                ConfigData.get().use24hFormat = PreferencesUtil.getPrefs(context, key,
                        (boolean) WatchConstants.getInstance().getDefaultValue(key));
                break;
            case KEY_SECONDS_SMOOTH:
                ConfigData.get().smoothSeconds = PreferencesUtil.getPrefs(context, key,
                        (boolean) WatchConstants.getInstance().getDefaultValue(key));
                break;
            case KEY_LEADING_ZERO:
                ConfigData.get().leadingZero = PreferencesUtil.getPrefs(context, key,
                        (boolean) WatchConstants.getInstance().getDefaultValue(key));
                break;
            case KEY_USE_ANIMATION:
                ConfigData.get().useAnimation = PreferencesUtil.getPrefs(context, key,
                        (boolean) WatchConstants.getInstance().getDefaultValue(key));
                break;
            case KEY_SHOW_TAP_INDICATOR:
                ConfigData.get().showTapIndicator = PreferencesUtil.getPrefs(context, key,
                        (boolean) WatchConstants.getInstance().getDefaultValue(key));
                break;
            case KEY_TRANSLUCENT_CARD:
                ConfigData.get().translucentCard = PreferencesUtil.getPrefs(context, key,
                        (boolean) WatchConstants.getInstance().getDefaultValue(key));
                break;
            case KEY_SMALL_CARDS:
                ConfigData.get().smallCard = PreferencesUtil.getPrefs(context, key,
                        (boolean) WatchConstants.getInstance().getDefaultValue(key));
                break;
            case KEY_BG_HOVER_TYPE:
                ConfigData.get().bgHoverEnumName = PreferencesUtil.getPrefs(context, key,
                        (String) WatchConstants.getInstance().getDefaultValue(key));
                break;
            case KEY_PHONE_BATTERY_LEVEL:
                // The cast unboxes an Integer; with nothing saved, the battery level reads 0.
                ConfigData.get().phoneBatteryLevel = PreferencesUtil.getPrefs(context, key,
                        (int) WatchConstants.getInstance().getDefaultValue(key));
                break;
            case KEY_SHOW_HANDS:
                ConfigData.get().showHands = PreferencesUtil.getPrefs(context, key,
                        (boolean) WatchConstants.getInstance().getDefaultValue(key));
                break;
            case KEY_SCREEN_TIME:
                // Unlike the other cases, this one stores a derived value: the saved ScreenTime
                // name is mapped back to its enum and only getTime() is kept, so ConfigData never
                // holds the name itself.
                String timeName = PreferencesUtil.getPrefs(context, key, (String) WatchConstants.getInstance().getDefaultValue(key));
                ScreenTime time = ScreenTime.getScreenTimeByName(timeName);
                ConfigData.get().screenTime = time.getTime();
                break;
            case KEY_BUY_PREMIUM:
                // KEY_BUY_PREMIUM comes from the parent class; its default false is registered in
                // loadValues, so usePremium stays false until a saved value exists.
                ConfigData.get().usePremium = PreferencesUtil.getPrefs(context, key,
                        (boolean) WatchConstants.getInstance().getDefaultValue(key));
                break;
            case KEY_VIBRATE_HOUR:
                ConfigData.get().hourVibrate = PreferencesUtil.getPrefs(context, key,
                        (boolean) WatchConstants.getInstance().getDefaultValue(key));
                break;
        }
    }

    /**
     * Created on the first call with an empty ArrayMap; later calls return the same object.
     */
    public static WatchConstants getInstance() {
        if (instance == null) instance = new WatchConstants(new ArrayMap<>());
        return instance;
    }

    /**
     * Although this is an instance method, it reads the default through getInstance(), so the
     * result is the same whichever instance it is called on. With nothing saved, it returns
     * whatever getScreenTimeByName gives for ScreenTime.DEFAULT's name.
     */
    public ScreenTime getScreenTime(Context context) {
        String name = PreferencesUtil.getPrefs(context, KEY_SCREEN_TIME,
                (String) getInstance().getDefaultValue(KEY_SCREEN_TIME));
        return ScreenTime.getScreenTimeByName(name);
    }

    /**
     * Unlike getScreenTime, the key is passed in. It should be a key whose registered default is a
     * String, such as KEY_BG_HOVER_TYPE, because that default is cast to String before the lookup.
     */
    public BgHoverTypes getHoverType(Context context, String key) {
        return BgHoverTypes.getNumbersByName(PreferencesUtil.getPrefs(context, key,
                (String) WatchConstants.getInstance().getDefaultValue(key)));
    }

}
