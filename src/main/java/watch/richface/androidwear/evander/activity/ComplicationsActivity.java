/*
 * Lists the top, bottom and left complication slots. Each slot opens ComplicationPickerActivity
 * through a PendingIntent whose extras carry the slot's preference key, its position ordinal and
 * the data types it accepts. The picker reads those extras to build its list and to label the
 * provider chooser's result.
 */
package watch.richface.androidwear.evander.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.wearable.complications.ComplicationData;

import java.util.ArrayList;
import java.util.List;

import watch.richface.androidwear.evander.R;
import watch.richface.androidwear.evander.settings.PendingIntentSettingsItem;
import watch.richface.androidwear.evander.settings.SettingsItem;
import watch.richface.shared.settings.enums.ComplicationPosition;

public class ComplicationsActivity extends BaseSettingsWearableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics.logEvent("WEAR_COMPLICATION_ACTIVITY", null);

    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.title_settings_complications);
    }

    @Override
    public void loadSettingItems() {
        List<SettingsItem> settingsItems = new ArrayList<>();

        // Each slot gets its own request code (0, 2, 3). Intents to the same activity that differ
        // only in extras count as one PendingIntent, so shared codes would make every slot open
        // the same position.
        final PendingIntent topComplicationIntent = getPendingIntent(0, "0",
                ComplicationPosition.TOP.ordinal(),
                getSupportedTypesLeftRightPosition());
        settingsItems.add(new PendingIntentSettingsItem(R.drawable.ic_settings_top_complication,
                getString(R.string.title_settings_top_complication), topComplicationIntent, "0"));

        // Bottom uses request code and key 2, and position BOTTOM's ordinal.
        final PendingIntent bottomComplicationIntent = getPendingIntent(2, "2",
                ComplicationPosition.BOTTOM.ordinal(),
                getSupportedTypesLeftRightPosition());
        settingsItems.add(new PendingIntentSettingsItem(R.drawable.ic_settings_bottom_complication,
                getString(R.string.title_settings_bottom_complication), bottomComplicationIntent, "2"));

        // Left uses request code and key 3; no item is created for the right slot.
        final PendingIntent leftComplicationIntent = getPendingIntent(3, "3",
                ComplicationPosition.LEFT.ordinal(),
                getSupportedTypesLeftRightPosition());
        settingsItems.add(new PendingIntentSettingsItem(R.drawable.ic_settings_left_complication,
                getString(R.string.title_settings_left_complication), leftComplicationIntent, "3"));

        setSettingsItems(settingsItems);
    }

    /**
     * The extra names must match the ones ComplicationPickerActivity reads in onCreate.
     * FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same request code, so the new
     * extras always take effect.
     */
    private PendingIntent getPendingIntent(int intentId, String keyName, int positionId, int[] supportedTypes) {
        Intent intent = new Intent(this, ComplicationPickerActivity.class);
        intent.putExtra("EXTRA_COMPLICATION_POSITION_PREF", keyName);
        intent.putExtra("EXTRA_COMPLICATION_POSITION_ID", positionId);
        intent.putExtra("EXTRA_COMPLICATION_SUPPORTED_TYPES", supportedTypes);
        return PendingIntent.getActivity(
                this,
                intentId,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private int[] getAllSupportedTypes() {
        return new int[] {
                ComplicationData.TYPE_RANGED_VALUE,
                ComplicationData.TYPE_LONG_TEXT,
                ComplicationData.TYPE_SHORT_TEXT,
                ComplicationData.TYPE_SMALL_IMAGE,
                ComplicationData.TYPE_ICON,
                ComplicationData.TYPE_EMPTY
        };
    }

    /**
     * Five types: ranged value, short text, icon, small image and empty; long text is not offered.
     */
    private int[] getSupportedTypesLeftRightPosition() {
        return new int[] {
                ComplicationData.TYPE_RANGED_VALUE,
                ComplicationData.TYPE_SHORT_TEXT,
                ComplicationData.TYPE_ICON,
                ComplicationData.TYPE_SMALL_IMAGE,
                ComplicationData.TYPE_EMPTY
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected boolean loadItemsOnCreateView() {
        return false;
    }
}
