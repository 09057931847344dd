package watch.richface.androidwear.evander.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.wear.widget.WearableLinearLayoutManager;
import androidx.wear.widget.WearableRecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import watch.richface.androidwear.evander.R;
import watch.richface.androidwear.evander.settings.CustomScrollingLayoutCallback;
import watch.richface.androidwear.evander.settings.SettingsAdapter;
import watch.richface.androidwear.evander.settings.SettingsItem;
import watch.richface.androidwear.evander.util.SettingsItemUtil;

/**
 * A watch settings list: a header and a curved list of settings items, whose summaries show the
 * stored values. Subclasses build the items in loadSettingItems.
 */
public abstract class BaseSettingsWearableActivity extends Activity {

    /**
     * Long enough for the tapped row's new state to be seen before the screen closes.
     */
    private static final long FINISH_DELAY_MS = 300;

    protected FirebaseAnalytics mFirebaseAnalytics;

    private SettingsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setContentView(getLayoutId());

        ((TextView) findViewById(R.id.settings_header)).setText(getHeaderTitle());

        WearableRecyclerView recyclerView = findViewById(R.id.settings_list);
        recyclerView.setEdgeItemsCenteringEnabled(true);
        recyclerView.setLayoutManager(new WearableLinearLayoutManager(this, new CustomScrollingLayoutCallback()));
        // Starts empty; loadSettingItems fills it through setSettingsItems, so that must not be
        // called before this line runs.
        adapter = new SettingsAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(adapter);

        // Exactly one path loads the items: here when this returns true (the default), otherwise
        // onResume, which always follows onCreate.
        if (loadItemsOnCreateView()) {
            loadSettingItems();
        }
    }

    /**
     * Screens that do not load their items on creation show values changed in their child screens,
     * so they are reloaded each time they come back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!loadItemsOnCreateView()) {
            loadSettingItems();
        }
    }

    public abstract String getHeaderTitle();

    public abstract void loadSettingItems();

    public abstract int getLayoutId();

    protected boolean loadItemsOnCreateView() {
        return true;
    }

    protected void setSettingsItems(List<SettingsItem> settingsItems) {
        adapter.setItems(settingsItems);
    }

    public void onItemClicked(SettingsItem settingsItem) {
        // The tap is applied first; then every row is redrawn so the summaries show the new stored
        // values.
        SettingsItemUtil.onItemClicked(this, settingsItem);
        adapter.notifyDataSetChanged();
    }

    protected void finishWithDelay() {
        // Runs finish on the main thread FINISH_DELAY_MS after the call, whichever thread posted
        // it.
        new Handler(Looper.getMainLooper()).postDelayed(this::finish, FINISH_DELAY_MS);
    }
}
