/*
 * Builds the top customize menu: a complications entry that appears only for premium
 * configurations, followed by a colours entry that always appears. The list is rebuilt on every
 * resume, so a change in premium state shows up when the user returns to this screen.
 */
package watch.richface.androidwear.evander.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import watch.richface.androidwear.evander.R;
import watch.richface.androidwear.evander.settings.PendingIntentSettingsItem;
import watch.richface.androidwear.evander.settings.SettingsItem;
import watch.richface.shared.settings.ConfigData;

public class CustomizeActivity extends BaseSettingsWearableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics.logEvent("WEAR_CUSTOMIZE_ACTIVITY", null);
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.title_settings_customize);
    }

    @Override
    public void loadSettingItems() {
        List<SettingsItem> settingsItems = new ArrayList<>();

        // Non-premium users see only the colours entry.
        if (ConfigData.get().isPremium()) {
            // Both entries use request code 0, but their intents target different activities, so
            // the two PendingIntents stay distinct.
            final PendingIntent intent = PendingIntent.getActivity(this, 0, new Intent(this, ComplicationsActivity.class), PendingIntent.FLAG_IMMUTABLE);
            settingsItems.add(new PendingIntentSettingsItem(R.drawable.ic_settings_complications,
                    getString(R.string.title_settings_complications), intent, null));
        }

        final PendingIntent colorsIntent = PendingIntent.getActivity(this, 0, new Intent(this, ColorsActivity.class), PendingIntent.FLAG_IMMUTABLE);
        settingsItems.add(new PendingIntentSettingsItem(R.drawable.ic_settings_colors,
                getString(R.string.title_settings_colors), colorsIntent, null));



        setSettingsItems(settingsItems);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the list each time the screen returns to the foreground, so the premium check
        // runs again.
        loadSettingItems();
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
