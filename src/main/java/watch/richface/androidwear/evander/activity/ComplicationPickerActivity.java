/*
 * Shows the complication kinds that may be placed at one watch-face position and saves the user's
 * choice. The calling intent supplies the preference key, the position id and the ComplicationData
 * types that the position accepts. Each position's list is chosen by position and by Wear version.
 * Tapping a kind saves its enum name under the preference key. For EXTERNAL it then opens the
 * system provider chooser, and on an OK result stores the chosen provider's name under a key built
 * from the position id before closing.
 */
package watch.richface.androidwear.evander.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.complications.ComplicationHelperActivity;
import android.support.wearable.complications.ComplicationProviderInfo;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import watch.richface.androidwear.evander.R;
import watch.richface.androidwear.evander.service.CoreWatchFace;
import watch.richface.androidwear.evander.settings.EnumSettingsItem;
import watch.richface.androidwear.evander.settings.SettingsItem;
import watch.richface.androidwear.evander.util.WearDeviceUtil;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.ComplicationType;

public class ComplicationPickerActivity extends BaseSettingsWearableActivity {

    /**
     * Request code for the provider chooser; onActivityResult acts only on results that carry this
     * code.
     */
    private static final int PROVIDER_CHOOSER_REQUEST_CODE = 1000;
    /**
     * Preference key from the intent extra; each list item carries it, so a tap saves the chosen
     * enum name under this key.
     */
    private String complicationPositionPref;
    /**
     * Position id from the intent, defaulting to -1. It selects the list in complicationTypeArray,
     * forms the suffix of the provider-name preference key and is passed to the chooser as the
     * complication id.
     */
    private int complicationPositionId;
    /**
     * ComplicationData type codes from the intent; they are passed unchanged to the provider
     * chooser.
     */
    private int[] supportedTypes;

    /**
     * Maps a ComplicationPosition ordinal to the ordered list of types offered at that position;
     * array order is display order.
     */
    private SparseArray<ComplicationType[]> complicationTypeArray = new SparseArray<>();

    public ComplicationPickerActivity() {
    }

    /**
     * Stores one list per position, keyed by ordinal. This matches the position ids that
     * ComplicationsActivity puts in its intents, so a lookup by complicationPositionId finds the
     * right list.
     */
    public void loadComplicationTypes() {
        complicationTypeArray.put(ComplicationPosition.TOP.ordinal(), getComplicationTypes(ComplicationPosition.TOP));
        complicationTypeArray.put(ComplicationPosition.RIGHT.ordinal(), getComplicationTypes(ComplicationPosition.RIGHT));
        complicationTypeArray.put(ComplicationPosition.BOTTOM.ordinal(), getComplicationTypes(ComplicationPosition.BOTTOM));
        complicationTypeArray.put(ComplicationPosition.LEFT.ordinal(), getComplicationTypes(ComplicationPosition.LEFT));
    }

    /**
     * LEFT and RIGHT share one list. Any other position value falls back to every
     * ComplicationType.
     */
    private ComplicationType[] getComplicationTypes(ComplicationPosition position) {
        switch (position) {
            case BOTTOM:
                return WearDeviceUtil.isWear2() ? getComplicationTypesBottomForWear20() : getComplicationTypesBottomForWear10();
            case LEFT:
            case RIGHT:
                return WearDeviceUtil.isWear2() ? getComplicationTypesLeftForWear20() : getComplicationTypesLeftForWear10();
            case TOP:
                return WearDeviceUtil.isWear2() ? getComplicationTypesTopForWear20() : getComplicationTypesTopForWear10();
            default:
                return ComplicationType.values();
        }
    }

    /**
     * Top list for Wear 2 has 14 entries, from watch battery through built-in steps and ending
     * with NONE. It has no EXTERNAL entry.
     */
    private ComplicationType[] getComplicationTypesTopForWear20() {
        return new ComplicationType[]{ComplicationType.WATCH_BATTERY, ComplicationType.PHONE_BATTERY,
                ComplicationType.FIT_STEPS, ComplicationType.FIT_WALKING, ComplicationType.FIT_RUNNING,
                ComplicationType.FIT_BIKING, ComplicationType.FIT_DISTANCE, ComplicationType.FIT_CALORIES,
                ComplicationType.FIT_STATS, ComplicationType.WATER_COUNTER,
                ComplicationType.COFFEE_COUNTER, ComplicationType.HEART_RATE, ComplicationType.BUILT_IN_STEPS,
                ComplicationType.NONE
        };
    }

    /**
     * The left/right list for Wear 2 is the only list that starts with EXTERNAL. It is therefore
     * the only place the provider chooser can be reached; the other 14 entries match the top list.
     */
    private ComplicationType[] getComplicationTypesLeftForWear20() {
        return new ComplicationType[]{ComplicationType.EXTERNAL, ComplicationType.WATCH_BATTERY, ComplicationType.PHONE_BATTERY,
                ComplicationType.FIT_STEPS, ComplicationType.FIT_WALKING, ComplicationType.FIT_RUNNING,
                ComplicationType.FIT_BIKING, ComplicationType.FIT_DISTANCE, ComplicationType.FIT_CALORIES,
                ComplicationType.FIT_STATS, ComplicationType.WATER_COUNTER,
                ComplicationType.COFFEE_COUNTER, ComplicationType.HEART_RATE, ComplicationType.BUILT_IN_STEPS,
                ComplicationType.NONE
        };
    }

    /**
     * Bottom list omits FIT_STATS and EXTERNAL, leaving 13 entries; it is identical to the Wear
     * 1.0 bottom list.
     */
    private ComplicationType[] getComplicationTypesBottomForWear20() {
        return new ComplicationType[]{ComplicationType.WATCH_BATTERY, ComplicationType.PHONE_BATTERY,
                ComplicationType.FIT_STEPS, ComplicationType.FIT_WALKING, ComplicationType.FIT_RUNNING,
                ComplicationType.FIT_BIKING, ComplicationType.FIT_DISTANCE, ComplicationType.FIT_CALORIES,
                ComplicationType.WATER_COUNTER,
                ComplicationType.COFFEE_COUNTER, ComplicationType.HEART_RATE, ComplicationType.BUILT_IN_STEPS,
                ComplicationType.NONE
        };
    }

    /**
     * Left/right list for Wear 1.0 has the same 14 entries as the top lists, without EXTERNAL.
     */
    private ComplicationType[] getComplicationTypesLeftForWear10() {
        return new ComplicationType[]{ComplicationType.WATCH_BATTERY, ComplicationType.PHONE_BATTERY,
                ComplicationType.FIT_STEPS, ComplicationType.FIT_WALKING, ComplicationType.FIT_RUNNING,
                ComplicationType.FIT_BIKING, ComplicationType.FIT_DISTANCE, ComplicationType.FIT_CALORIES,
                ComplicationType.FIT_STATS, ComplicationType.WATER_COUNTER,
                ComplicationType.COFFEE_COUNTER, ComplicationType.HEART_RATE, ComplicationType.BUILT_IN_STEPS,
                ComplicationType.NONE
        };
    }

    /**
     * Same 13 entries as the Wear 2 bottom list.
     */
    private ComplicationType[] getComplicationTypesBottomForWear10() {
        return new ComplicationType[]{ComplicationType.WATCH_BATTERY, ComplicationType.PHONE_BATTERY,
                ComplicationType.FIT_STEPS, ComplicationType.FIT_WALKING, ComplicationType.FIT_RUNNING,
                ComplicationType.FIT_BIKING, ComplicationType.FIT_DISTANCE, ComplicationType.FIT_CALORIES,
                ComplicationType.WATER_COUNTER,
                ComplicationType.COFFEE_COUNTER, ComplicationType.HEART_RATE, ComplicationType.BUILT_IN_STEPS,
                ComplicationType.NONE
        };
    }

    /**
     * Same entries as the Wear 2 top list.
     */
    private ComplicationType[] getComplicationTypesTopForWear10() {
        return new ComplicationType[]{ComplicationType.WATCH_BATTERY, ComplicationType.PHONE_BATTERY,
                ComplicationType.FIT_STEPS, ComplicationType.FIT_WALKING, ComplicationType.FIT_RUNNING,
                ComplicationType.FIT_BIKING, ComplicationType.FIT_DISTANCE, ComplicationType.FIT_CALORIES,
                ComplicationType.FIT_STATS, ComplicationType.WATER_COUNTER,
                ComplicationType.COFFEE_COUNTER, ComplicationType.HEART_RATE, ComplicationType.BUILT_IN_STEPS,
                ComplicationType.NONE
        };
    }

    @Override @SuppressWarnings("ConstantConditions")
    protected void onCreate(Bundle savedInstanceState) {
        // The type table and the intent extras are set before super.onCreate, so anything the base
        // class does during creation already sees them.
        loadComplicationTypes();
        complicationPositionPref = getIntent().getStringExtra("EXTRA_COMPLICATION_POSITION_PREF");
        complicationPositionId = getIntent().getIntExtra("EXTRA_COMPLICATION_POSITION_ID", -1);
        supportedTypes = getIntent().getIntArrayExtra("EXTRA_COMPLICATION_SUPPORTED_TYPES");
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics.logEvent("WEAR_COMPLICATION_PICK_ACTIVITY", null);
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.title_settings_complication_choose);
    }

    @Override
    public void loadSettingItems() {
        List<SettingsItem> settingsItems = new ArrayList<>();
        // Each type becomes an item tied to the position's preference key. Items appear in the
        // order of the position's array.
        for(ComplicationType type: complicationTypeArray.get(complicationPositionId)) {
            if (ComplicationType.EXTERNAL.equals(type)) {
                settingsItems.add(new EnumSettingsItem(type.getIconId(),
                        getString(type.getResourceId()), type, complicationPositionPref));
            } else {
                settingsItems.add(new EnumSettingsItem(type.getIconId(),
                        getString(type.getResourceId()), type, complicationPositionPref));
            }
        }
        setSettingsItems(settingsItems);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled chooser or any other request code is ignored, and the picker stays open.
        if (requestCode == PROVIDER_CHOOSER_REQUEST_CODE && resultCode == RESULT_OK) {
            ComplicationProviderInfo providerInfo = data.getParcelableExtra("android.support.wearable.complications.EXTRA_PROVIDER_INFO");
            Log.d("BaseSettingsWActivity", "Selected Provider: " + providerInfo);
            Log.d("BaseSettingsWActivity", "complicationPositionId: " + complicationPositionId);
            // For example, position id 2 gives the key EXTRA_COMPLICATION_PROVIDER_NAME_2, which
            // is then paired with the provider's name.
            if (providerInfo != null) {
                // Selected provider info updated.
                PreferencesUtil.savePrefs(this, "EXTRA_COMPLICATION_PROVIDER_NAME_" +
                        complicationPositionId, providerInfo.providerName);
            } else {
                // With no provider info, the NONE type's label is stored under the same key
                // instead.
                PreferencesUtil.savePrefs(this, "EXTRA_COMPLICATION_PROVIDER_NAME_" +
                        complicationPositionId, getString(ComplicationType.NONE.getResourceId()));

            }
            // Closes only after an OK result from the chooser.
            finish();
        }
    }

    @Override
    public void onItemClicked(SettingsItem settingsItem) {
        // Only enum items are handled; other item kinds do nothing here.
        if (settingsItem instanceof EnumSettingsItem) {
            EnumSettingsItem enumSettingsItem = (EnumSettingsItem) settingsItem;
            Log.d("BaseSettingsWActivity", "onItemClicked() called with: settingsItem = [" + enumSettingsItem.prefKey + "]");
            // The enum name is saved before branching, so EXTERNAL is stored even if the user
            // later cancels the chooser.
            PreferencesUtil.savePrefs(this, enumSettingsItem.prefKey, enumSettingsItem.anEnum.toString());
            if (enumSettingsItem.anEnum instanceof ComplicationType) {
                ComplicationType complicationType = (ComplicationType) enumSettingsItem.anEnum;
                if (ComplicationType.EXTERNAL.equals(complicationType)) {
                    // Identifies CoreWatchFace to the chooser. The chooser receives the position
                    // id as the complication id, and the supported types limit which providers it
                    // lists.
                    ComponentName watchFace = new ComponentName(getApplicationContext(), CoreWatchFace.class);
                    startActivityForResult(
                            ComplicationHelperActivity.createProviderChooserHelperIntent(
                                    getApplicationContext(),
                                    watchFace,
                                    complicationPositionId,
                                    supportedTypes
                            ),
                            PROVIDER_CHOOSER_REQUEST_CODE
                    );
                } else {
                    // Any non-external type needs no further step, so the activity closes through
                    // finishWithDelay.
                    finishWithDelay();
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

}
