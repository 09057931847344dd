/*
 * Provides two static entry points for settings rows. loadSettingValues fills a row's summary text
 * or colour swatch from saved preferences, and onItemClicked writes the preference or runs the
 * action for the clicked item. Both methods pick behaviour by an instanceof chain, so the first
 * matching branch wins and an item type with no branch falls through. Default values come from the
 * constants singletons via getDefaultValue and are cast to boolean, int or String. The default
 * registered for a key must therefore have that type, or the cast fails.
 */
package watch.richface.androidwear.evander.util;

import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import watch.richface.androidwear.evander.R;
import watch.richface.androidwear.evander.settings.ActionPrefSettingsItem;
import watch.richface.androidwear.evander.settings.BoolPrefSettingsItem;
import watch.richface.androidwear.evander.settings.ColorSettingsItem;
import watch.richface.androidwear.evander.settings.EnumSettingsItem;
import watch.richface.androidwear.evander.settings.NumberValueSettingsItem;
import watch.richface.androidwear.evander.settings.PendingIntentSettingsItem;
import watch.richface.androidwear.evander.settings.SettingsAdapter;
import watch.richface.androidwear.evander.settings.SettingsItem;
import watch.richface.androidwear.evander.settings.StringValueSettingsItem;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.constants.ColorConstants;
import watch.richface.shared.settings.constants.ComplicationConstants;
import watch.richface.shared.settings.constants.GoogleFitConstants;
import watch.richface.shared.settings.constants.WatchConstants;
import watch.richface.shared.settings.constants.WeatherConstants;
import watch.richface.shared.settings.enums.BgHoverTypes;
import watch.richface.shared.settings.enums.ComplicationType;
import watch.richface.shared.settings.enums.DistanceUnit;
import watch.richface.shared.settings.enums.PresetColor;
import watch.richface.shared.settings.enums.ScreenTime;
import watch.richface.shared.settings.enums.WeatherLocation;
import watch.richface.shared.settings.enums.WeatherProviders;
import watch.richface.shared.settings.enums.WeatherUnit;
import watch.richface.shared.settings.enums.WeatherUpdateTime;

public class SettingsItemUtil {

    private static final String TAG = "SettingsItemUtil";

    public static void loadSettingValues(Context context, SettingsItem item, SettingsAdapter.ViewHolder holder) {
        // Cleared first so that a reused view holder does not keep the summary of its previous
        // item. Color items and pending-intent items with an empty key leave it null.
        holder.setSummary(null);
        if (item instanceof BoolPrefSettingsItem) {
            BoolPrefSettingsItem prefSettingsItem = (BoolPrefSettingsItem) item;
            boolean prefs_val = PreferencesUtil.getPrefs(context, prefSettingsItem.prefKey, (boolean) WatchConstants.getInstance().getDefaultValue(prefSettingsItem.prefKey));
            // The stored boolean is shown as the upper-cased on or off string.
            String summary = context.getString(prefs_val ? R.string.on : R.string.off).toUpperCase();
            holder.setSummary(summary);
        } else if (item instanceof StringValueSettingsItem) {
            String value;
            StringValueSettingsItem prefItem = (StringValueSettingsItem) item;
            // A non-empty key chooses its own formatting in the switch. A key that matches no case
            // shows an empty summary.
            if (!TextUtils.isEmpty(prefItem.prefKey)) {
                switch (prefItem.prefKey) {
                    case "DISTANCE_UNIT":
                        // The unit comes from GoogleFitConstants and is not read from preferences
                        // here.
                        DistanceUnit distanceUnit = GoogleFitConstants.getDistanceUnit(context);
                        value = context.getString(distanceUnit.getResourceId());
                        break;
                    case "WEATHER_UNIT":
                        value = PreferencesUtil.getPrefs(context, prefItem.prefKey, (String) WeatherConstants.getInstance().getDefaultValue(prefItem.prefKey));
                        // The stored name goes to the enum and then to its localised label.
                        WeatherUnit weatherUnit = WeatherUnit.getUnitByName(value);
                        value = context.getString(weatherUnit.getResourceId());
                        break;
                    case "WEATHER_LOCATION":
                        value = PreferencesUtil.getPrefs(context, prefItem.prefKey, (String) WeatherConstants.getInstance().getDefaultValue(prefItem.prefKey));
                        WeatherLocation location = WeatherLocation.getLocationByName(value);
                        // A custom location shows the stored city name, or an empty string if none
                        // is saved.
                        if (WeatherLocation.CUSTOM.equals(location)) {
                            value = PreferencesUtil.getPrefs(context, "SELECTED_CITY", "");
                        } else {
                            value = context.getString(location.getResourceId());
                        }
                        break;
                    default:
                        value = "";
                        break;
                }
            } else {
                // Reached only when the key is empty, so it reads the preference under that empty
                // key.
                value = PreferencesUtil.getPrefs(context, prefItem.prefKey, (String) WatchConstants.getInstance().getDefaultValue(prefItem.prefKey));
            }
            holder.setSummary(value);
        } else if (item instanceof NumberValueSettingsItem) {
            NumberValueSettingsItem prefItem = (NumberValueSettingsItem) item;
            int prefs_val = PreferencesUtil.getPrefs(context, prefItem.prefKey, (int) WatchConstants.getInstance().getDefaultValue(prefItem.prefKey));
            holder.setSummary(String.valueOf(prefs_val));
        } else if (item instanceof ColorSettingsItem) {
            ColorSettingsItem colorItem = (ColorSettingsItem) item;
            // The swatch shows the item's own colorCode, not a stored preference.
            holder.setImageTintColor(colorItem.colorCode);
            holder.setCircleBackgroundColor(colorItem.colorCode);
        } else if (item instanceof PendingIntentSettingsItem) {
            PendingIntentSettingsItem prefItem = (PendingIntentSettingsItem) item;
            if (!TextUtils.isEmpty(prefItem.prefKey)) {
                String result = "";
                switch (prefItem.prefKey) {
                    // These four colour keys set only the swatch. result stays "", so the summary
                    // becomes an empty string.
                    case "BG_AMBIENT_COLOR":
                    case "TEXT_AMBIENT_COLOR":
                    case "BG_INTERACTIVE_COLOR":
                    case "TEXT_INTERACTIVE_COLOR":
                        int prefsColor = PreferencesUtil.getPrefs(context, prefItem.prefKey, (int) ColorConstants.getInstance().getDefaultValue(prefItem.prefKey));
                        holder.setCircleBackgroundColor(prefsColor);
                        break;
                    case "PRESET_AMBIENT_COLOR":
                    case "PRESET_INTERACTIVE_COLOR":
                        int prefsPresetColor = PreferencesUtil.getPrefs(context, prefItem.prefKey, (int) ColorConstants.getInstance().getDefaultValue(prefItem.prefKey));
                        // The stored preset id gives one enum value, which supplies both the label
                        // and the swatch colour.
                        PresetColor presetColor = PresetColor.getPresetColorById(prefsPresetColor);
                        result = context.getString(presetColor.getResourceId());
                        holder.setCircleBackgroundColor(presetColor.getBgColor());
                        break;
                    case "BG_HOVER_NUMBER":
                        String hoverNumbers = PreferencesUtil.getPrefs(context, prefItem.prefKey, (String) WatchConstants.getInstance().getDefaultValue(prefItem.prefKey));
                        result = context.getString(BgHoverTypes.getNumbersByName(hoverNumbers).getResourceId());
                        break;
                    case "WEATHER_PROVIDER":
                        String provider = PreferencesUtil.getPrefs(context, prefItem.prefKey, (String) WeatherConstants.getInstance().getDefaultValue(prefItem.prefKey));
                        WeatherProviders weatherProvider = WeatherProviders.getProviderByName(provider);
                        result = context.getString(weatherProvider.getResourceId());
                        break;
                    case "GOOGLE_UPDATE_TIME":
                        result = context.getString(GoogleFitConstants.getGoogleUpdateTime(context).getResourceId());
                        break;
                    case "WEATHER_UPDATE_TIME":
                        String value = PreferencesUtil.getPrefs(context, prefItem.prefKey, (String) WeatherConstants.getInstance().getDefaultValue(prefItem.prefKey));
                        WeatherUpdateTime weatherUpdateTime = WeatherUpdateTime.getTimeByName(value);
                        result = context.getString(weatherUpdateTime.getResourceId());
                        break;
                    case "KEY_GOALS_STEPS":
                        int stepGoal = PreferencesUtil.getPrefs(context, prefItem.prefKey, (int) GoogleFitConstants.getInstance().getDefaultValue(prefItem.prefKey));
                        // For example, a stored goal of 10000 shows as "10000" followed by the
                        // steps title.
                        result = stepGoal + " " + context.getString(R.string.title_steps);
                        break;
                    case "KEY_GOALS_DISTANCE":
                        // The unit comes from ConfigData, not preferences. A goal of 5 with KM
                        // shows as "5" followed by the km title, and any other unit name shows the
                        // miles title.
                        boolean isKm = DistanceUnit.KM.name().equals(ConfigData.get().distanceUnit);
                        int distanceGoal = PreferencesUtil.getPrefs(context, prefItem.prefKey, (int) GoogleFitConstants.getInstance().getDefaultValue(prefItem.prefKey));
                        result = distanceGoal + " " + context.getString(isKm ? R.string.title_settings_km : R.string.title_settings_miles);
                        break;
                    case "KEY_GOALS_CALORIES":
                        int caloriesGoal = PreferencesUtil.getPrefs(context, prefItem.prefKey, (int) GoogleFitConstants.getInstance().getDefaultValue(prefItem.prefKey));
                        result = caloriesGoal + " " + context.getString(R.string.title_calories);
                        break;
                    case "KEY_GOALS_BIKING":
                        int bikingGoal = PreferencesUtil.getPrefs(context, prefItem.prefKey, (int) GoogleFitConstants.getInstance().getDefaultValue(prefItem.prefKey));
                        result = bikingGoal + " " + context.getString(R.string.title_settings_minutes);
                        break;
                    case "KEY_GOALS_WALKING":
                        int walkingGoal = PreferencesUtil.getPrefs(context, prefItem.prefKey, (int) GoogleFitConstants.getInstance().getDefaultValue(prefItem.prefKey));
                        result = walkingGoal + " " + context.getString(R.string.title_settings_minutes);
                        break;
                    case "KEY_GOALS_RUNNING":
                        int runningGoal = PreferencesUtil.getPrefs(context, prefItem.prefKey, (int) GoogleFitConstants.getInstance().getDefaultValue(prefItem.prefKey));
                        result = runningGoal + " " + context.getString(R.string.title_settings_minutes);
                        break;
                    case "KEY_GOOGLE_LOGIN":
                        boolean signed = PreferencesUtil.getPrefs(context, prefItem.prefKey, false);
                        // isWear2 returns true as shown, so the upper-cased signed or not-signed
                        // label is always filled in.
                        if (WearDeviceUtil.isWear2()) {
                            int signedStringId = signed ? R.string.title_settings_google_signed : R.string.title_settings_google_not_signed;
                            result = context.getString(signedStringId);
                            result = result.toUpperCase();
                        }
                        break;
                    case "SCREEN_TIME":
                        String screenTime = PreferencesUtil.getPrefs(context, prefItem.prefKey, (String) ColorConstants.getInstance().getDefaultValue(prefItem.prefKey));
                        ScreenTime selectedScreenTime = ScreenTime.getScreenTimeByName(screenTime);
                        result = context.getString(selectedScreenTime.getResourceId());
                        break;
                    // Keys "0" to "3" are complication slots. An EXTERNAL complication shows the
                    // provider name saved under a per-slot key; for example, slot "2" reads
                    // "EXTRA_COMPLICATION_PROVIDER_NAME_2", with an empty default.
                    case "0":
                    case "1":
                    case "2":
                    case "3":
                        String complicationTypeName = ComplicationConstants.getInstance().getComplicationTypeName(context, prefItem.prefKey);
                        ComplicationType complicationType = ComplicationType.getComplicationByName(complicationTypeName);
                        if (ComplicationType.EXTERNAL.equals(complicationType)) {
                            result = PreferencesUtil.getPrefs(context, "EXTRA_COMPLICATION_PROVIDER_NAME_" + prefItem.prefKey, "");
                        } else {
                            result = context.getString(complicationType.getResourceId());
                        }
                        break;
                }
                // Keys that match no case still get a summary here, and it is the empty string.
                holder.setSummary(result);
            }
        } else {
            // The summary was already cleared above, so item types with no branch end up with a
            // null summary.
            holder.setSummary(null);
        }

    }

    public static void onItemClicked(Context context, SettingsItem item) {
        Log.d(TAG, "onItemClicked() called with: item = [" + item.title + "]");
        if (item instanceof BoolPrefSettingsItem) {
            BoolPrefSettingsItem boolItem = (BoolPrefSettingsItem) item;
            boolean prefs_val = PreferencesUtil.getPrefs(context, boolItem.prefKey, (boolean) WatchConstants.getInstance().getDefaultValue(boolItem.prefKey));
            // Flips the stored boolean. When nothing is stored, it flips the default.
            PreferencesUtil.savePrefs(context, boolItem.prefKey, !prefs_val);
        } else if (item instanceof StringValueSettingsItem) {
            StringValueSettingsItem stringValueItem = (StringValueSettingsItem) item;
            // Reads the stored string, or the default when unset, and saves it back, so an unset
            // key ends up stored with its default value.
            String prefs_val = PreferencesUtil.getPrefs(context, stringValueItem.prefKey, (String) WatchConstants.getInstance().getDefaultValue(stringValueItem.prefKey));
            PreferencesUtil.savePrefs(context, stringValueItem.prefKey, prefs_val);
        } else if (item instanceof ColorSettingsItem) {
            ColorSettingsItem colorSettingsItem = (ColorSettingsItem) item;
            // Stores the item's enumOrderId under the key, not its colorCode.
            PreferencesUtil.savePrefs(context, colorSettingsItem.prefKey, colorSettingsItem.enumOrderId);
        } else if (item instanceof EnumSettingsItem) {
            EnumSettingsItem enumSettingsItem = (EnumSettingsItem) item;
            // The enum is stored by toString, so readers must parse that same form.
            PreferencesUtil.savePrefs(context, enumSettingsItem.prefKey, enumSettingsItem.anEnum.toString());
        } else if (item instanceof ActionPrefSettingsItem) {
            ActionPrefSettingsItem actionPrefSettingsItem = (ActionPrefSettingsItem) item;
            // The toast appears for every action item, including keys that the switch does not
            // handle.
            Toast.makeText(context, "Resetting ...", Toast.LENGTH_SHORT).show();
            // Only the in-memory ConfigData counters are zeroed; no preference is written here.
            switch (actionPrefSettingsItem.prefKey) {
                case "RESET_WATER":
                    ConfigData.get().currentWater = 0;
                    break;
                case "RESET_COFFEE":
                    ConfigData.get().currentCoffee = 0;
                    break;
            }
        } else if (item instanceof PendingIntentSettingsItem) {
            PendingIntent intent = ((PendingIntentSettingsItem) item).intent;
            try {
                // If the intent was cancelled, the exception's stack trace is printed and the
                // click has no other effect.
                intent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
    }
}
