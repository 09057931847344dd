/*
 * Hosts a two-page pager, with the settings fragment at position 0 and the watch-face list at
 * position 1. It jumps to the second page when the launching intent, or one delivered later, has
 * SHOW_NEW_WATCHFACE set to true. Purchases go through IapUtil, which reports back through
 * onProductPurchased; a premium result is saved to preferences and announced on the EventBus. The
 * layout's colour buttons call onColorChange here, which forwards the view to each attached
 * MainFragment.
 */
package watch.richface.androidwear.evander.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.github.florent37.materialviewpager.MaterialViewPager;

import org.greenrobot.eventbus.EventBus;

import watch.richface.androidwear.evander.R;
import watch.richface.androidwear.evander.event.OnPremiumSetEvent;
import watch.richface.androidwear.evander.fragment.MainFragment;
import watch.richface.androidwear.evander.fragment.WatchFacesFragment;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.util.iab.IapPurchaseListener;
import watch.richface.shared.util.iab.IapUtil;

/**
 * The phone app: the settings page (MainFragment) and the watch-face page in a MaterialViewPager,
 * and the premium purchase.
 */
public class MainActivity extends AppCompatActivity implements IapPurchaseListener {

    private static final int PAGE_SETTINGS = 0;
    private static final int PAGE_WATCH_FACES = 1;

    private MaterialViewPager materialViewPager;
    private IapUtil iapUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        iapUtil = new IapUtil(this, this);
        materialViewPager = findViewById(R.id.materialViewPager);
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps off-screen pages below RESUMED, so only the
        // visible page reaches onResume.
        materialViewPager.getViewPager().setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than PAGE_SETTINGS yields the watch-face page; getCount
                // limits the positions to 0 and 1.
                return position == PAGE_SETTINGS ? new MainFragment() : new WatchFacesFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // Handles the launching intent; onNewIntent covers intents delivered to the already
        // running instance.
        showNewWatchFace(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showNewWatchFace(intent);
    }

    /**
     * A new-watch-face notification opens the watch-face page.
     */
    private void showNewWatchFace(Intent intent) {
        if (intent.getBooleanExtra("SHOW_NEW_WATCHFACE", false)) showMarketingTab();
    }

    public void showMarketingTab() {
        materialViewPager.getViewPager().setCurrentItem(PAGE_WATCH_FACES);
    }

    public void startPurchase() {
        iapUtil.purchase(this);
    }

    @Override
    public void onProductPurchased(boolean isPremium) {
        // A non-premium result saves nothing, so a stored true is never cleared here.
        // OnPremiumSetEvent lets screens that listen for it react without reloading.
        if (isPremium) {
            PreferencesUtil.savePrefs(this, "EVANDER_BUY_PREMIUM", true);
            EventBus.getDefault().post(new OnPremiumSetEvent());
        }
    }

    /**
     * The text-colour buttons' android:onClick, which Android looks up on the activity: handed to
     * the settings page.
     */
    public void onColorChange(View view) {
        // getFragments lists only fragments the manager has attached, so the view reaches the
        // settings page only once that page has been created.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainFragment) ((MainFragment) fragment).onColorChange(view);
        }
    }
}
