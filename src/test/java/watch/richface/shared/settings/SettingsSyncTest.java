/*
 * Checks the settings path between ConfigData, saved preferences and the data layer. init reads
 * preferences into the ConfigData singleton, Sender puts a data item through the mocked
 * DataClient, and WearConnectionService applies a received item, saves it and posts an
 * OnSettingsChangeEvent on the default EventBus. ConstantsDataUtil restores defaults and sends all
 * preferences in one item. sentRequest verifies a single putDataItem call, so any test that uses
 * it must send exactly one item.
 */
package watch.richface.shared.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import android.content.Context;


import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.DataClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.gson.JsonSyntaxException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import watch.richface.androidwear.evander.WatchHost;
import watch.richface.androidwear.evander.event.OnSettingsChangeEvent;

import watch.richface.androidwear.evander.service.WearConnectionService;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.constants.CommonConstants;
import watch.richface.shared.settings.constants.GoogleFitConstants;
import watch.richface.shared.settings.constants.WatchConstants;
import watch.richface.shared.settings.constants.WeatherConstants;
import watch.richface.shared.util.Sender;

@RunWith(RobolectricTestRunner.class)
public class SettingsSyncTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private MockedStatic<Wearable> wearable;
    private final DataClient dataClient = mock(DataClient.class);

    @Before
    public void setUp() {
        wearable = mockStatic(Wearable.class);
        wearable.when(() -> Wearable.getDataClient(any(Context.class))).thenReturn(dataClient);
        // A completed task keeps senders that add listeners to the result from failing on null.
        when(dataClient.putDataItem(any())).thenReturn(Tasks.forResult(null));
    }

    @After
    public void tearDown() {
        wearable.close();
    }

    private PutDataRequest sentRequest() {
        ArgumentCaptor<PutDataRequest> captor = ArgumentCaptor.forClass(PutDataRequest.class);
        // verify with no count requires exactly one putDataItem call.
        verify(dataClient).putDataItem(captor.capture());
        return captor.getValue();
    }

    @Test
    public void initLoadsSavedPreferences() {
        // Preferences are saved before init, which reads them once into the singleton.
        PreferencesUtil.savePrefs(context, WatchConstants.KEY_24_DIGITAL_CLOCK, true);
        PreferencesUtil.savePrefs(context, GoogleFitConstants.KEY_GOALS_STEPS, 9000);
        PreferencesUtil.savePrefs(context, WeatherConstants.KEY_WEATHER_UNIT, "CELSIUS");

        ConfigData.init(context);

        assertTrue(ConfigData.get().use24hFormat);
        assertEquals(9000, ConfigData.get().goalSteps);
        assertEquals("CELSIUS", ConfigData.get().weatherUnit);
    }

    @Test
    public void purchaseSentByPhoneUnlocksPremiumOnWatch() {
        ConfigData.init(context);
        // Premium starts off, so the later true comes only from the delivered item.
        assertFalse(ConfigData.get().isPremium());

        Sender.sendData(context, CommonConstants.KEY_BUY_PREMIUM, true);
        PutDataRequest request = sentRequest();
        // Settings items travel on this data path.
        assertEquals("/evander_wear_settings_data", request.getUri().getPath());

        SettingsListener listener = new SettingsListener();
        // The listener is registered only around the delivery, so it collects only the keys of
        // this one change.
        EventBus.getDefault().register(listener);
        // WatchHost turns the sent request into a changed data item, so the same bytes the phone
        // sent are what the service reads.
        Robolectric.setupService(WearConnectionService.class).onDataChanged(WatchHost.changedItem(request));
        EventBus.getDefault().unregister(listener);

        assertTrue(PreferencesUtil.getPrefs(context, CommonConstants.KEY_BUY_PREMIUM, false));
        assertTrue(ConfigData.get().isPremium());
        // The event must carry exactly the one changed key.
        assertEquals(Collections.singletonList(CommonConstants.KEY_BUY_PREMIUM), listener.keys);
    }

    /** Stands for the phone's settings screen, which refreshes the received keys. */
    public static class SettingsListener {
        /**
         * Accumulates the keys of every event received while registered.
         */
        final List<String> keys = new ArrayList<>();

        @Subscribe
        public void onSettingsChanged(OnSettingsChangeEvent event) {
            keys.addAll(event.getKeys());
        }
    }

    @Test
    public void resetRestoresDefaultsAndSendsThemAll() {
        PreferencesUtil.savePrefs(context, WatchConstants.KEY_24_DIGITAL_CLOCK, true);
        PreferencesUtil.savePrefs(context, GoogleFitConstants.KEY_GOALS_STEPS, 9000);
        PreferencesUtil.savePrefs(context, CommonConstants.KEY_BUY_PREMIUM, true);

        // Restoring must come before sending; in the other order the item would carry the saved,
        // non-default values.
        ConstantsDataUtil.restoreDataOnPhone(context);
        ConstantsDataUtil.sendAllPreferencesDataToWatch(context);

        DataMap sent = DataMap.fromByteArray(sentRequest().getData());
        assertFalse(sent.getBoolean(WatchConstants.KEY_24_DIGITAL_CLOCK));
        assertEquals(GoogleFitConstants.DEFAULT_VALUE_GOALS_STEPS, sent.getInt(GoogleFitConstants.KEY_GOALS_STEPS));
        // YR is the default weather provider after a reset.
        assertEquals("YR", sent.getString(WeatherConstants.KEY_WEATHER_PROVIDER));
        assertTrue(sent.containsKey("0"));
        // the purchase is no setting: a reset keeps it
        assertTrue(sent.getBoolean(CommonConstants.KEY_BUY_PREMIUM));
    }

    @Test
    public void weatherTextThatIsNoWeatherKeepsTheStoredWeather() {
        ConfigData.init(context);
        DataMap map = new DataMap();
        // A valid weather JSON is stored first, so there is a value to keep.
        map.putString("WEATHER_DATA", "{\"city\":\"Oslo\",\"symbol\":3}");
        ConstantsDataUtil.setWeatherData(map);
        map.putString("WEATHER_DATA", "not json");
        // Gson throws on text that is not JSON, and the exception reaches the caller.
        assertThrows(JsonSyntaxException.class, () -> ConstantsDataUtil.setWeatherData(map));

        // The failed parse must leave the weather stored before it in place.
        assertEquals("Oslo", ConfigData.get().currentWeatherData.city);
    }
}
