/*
 * Lists six Google Fit goals: steps, walking, running, biking, distance and calories. Each item
 * opens GoogleFitGoalsEditActivity through a PendingIntent that carries the goal's preference key,
 * and the same key is attached to the item. The edit screen reads that key to choose its unit
 * label and to load and save the goal.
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

public class GoogleFitGoalsActivity extends BaseSettingsWearableActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics.logEvent("WEAR_GOALS_ACTIVITY", null);
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.title_settings_google_fit_goals);
    }

    @Override
    public void loadSettingItems() {
        List<SettingsItem> settingsItems = new ArrayList<>();

        // Request codes 0 to 5 follow the order of the items; each key is passed both into the
        // intent and to the item.
        settingsItems.add(new PendingIntentSettingsItem(R.drawable.ic_settings_steps,
                getString(R.string.title_steps), getEditGoalsIntent(0, "KEY_GOALS_STEPS"), "KEY_GOALS_STEPS"));
        settingsItems.add(new PendingIntentSettingsItem(R.drawable.ic_settings_walking,
                getString(R.string.title_walking), getEditGoalsIntent(1, "KEY_GOALS_WALKING"), "KEY_GOALS_WALKING"));

        settingsItems.add(new PendingIntentSettingsItem(R.drawable.ic_settings_running,
                getString(R.string.title_running), getEditGoalsIntent(2, "KEY_GOALS_RUNNING"), "KEY_GOALS_RUNNING"));

        settingsItems.add(new PendingIntentSettingsItem(R.drawable.ic_settings_biking,
                getString(R.string.title_biking), getEditGoalsIntent(3, "KEY_GOALS_BIKING"), "KEY_GOALS_BIKING"));

        settingsItems.add(new PendingIntentSettingsItem(R.drawable.ic_settings_distance,
                getString(R.string.title_distance), getEditGoalsIntent(4, "KEY_GOALS_DISTANCE"), "KEY_GOALS_DISTANCE"));

        settingsItems.add(new PendingIntentSettingsItem(R.drawable.ic_settings_calories,
                getString(R.string.title_calories), getEditGoalsIntent(5, "KEY_GOALS_CALORIES"), "KEY_GOALS_CALORIES"));

        setSettingsItems(settingsItems);
    }

    /**
     * Every goal opens the same activity with only a different extra, so a distinct intentId is
     * what keeps the six PendingIntents separate. FLAG_CANCEL_CURRENT replaces any earlier one
     * with the same code.
     */
    private PendingIntent getEditGoalsIntent(int intentId, String prefKey) {
        return PendingIntent.getActivity(
                this,
                intentId,
                getGoalsEditIntent(prefKey),
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }


    /**
     * The intent that opens GoogleFitGoalsEditActivity for one goal's preference key.
     */
    private Intent getGoalsEditIntent(String prefKey) {
        Intent intent = new Intent(this, GoogleFitGoalsEditActivity.class);
        // The extra name must match the one GoogleFitGoalsEditActivity reads in onCreate.
        intent.putExtra("GOALS_PREF", prefKey);
        return intent;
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
