/*
 * Feeds message events to the phone-side WearConnectionService and checks its replies: a battery
 * request turns into a data item carrying the phone's battery level, and the two open requests
 * start the matching phone activities. The Wearable static mock routes getDataClient to a mock
 * whose putDataItem returns a completed task, so the service's sends finish at once. Each test
 * builds its messages through receive, which sets only the path.
 */
package watch.richface.androidwear.evander.service;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.BatteryManager;

import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.DataClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import watch.richface.androidwear.evander.activity.GoogleFitActivity;
import watch.richface.androidwear.evander.activity.MainActivity;

/**
 * The watch's requests to the phone, handled by the phone's WearConnectionService.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneRequestsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final DataClient dataClient = mock(DataClient.class);
    private MockedStatic<Wearable> wearable;
    private WearConnectionService service;

    @Before
    public void setUp() {
        wearable = mockStatic(Wearable.class);
        wearable.when(() -> Wearable.getDataClient(any(Context.class))).thenReturn(dataClient);
        // Without this stub the mock would return a null Task, and any listener the service adds
        // to it would fail.
        when(dataClient.putDataItem(any())).thenReturn(Tasks.forResult(null));
        // setupService runs the service's onCreate before any message is delivered.
        service = Robolectric.setupService(WearConnectionService.class);
    }

    @After
    public void tearDown() {
        wearable.close();
    }

    private void receive(String path) {
        // Only getPath is stubbed, so getData on this event returns null; these handlers must act
        // on the path alone.
        MessageEvent event = mock(MessageEvent.class);
        when(event.getPath()).thenReturn(path);
        service.onMessageReceived(event);
    }

    @Test
    public void batteryRequestSendsThePhoneBatteryLevel() {
        // Robolectric's BatteryManager shadow reports a capacity of 57 percent for the service to
        // read.
        shadowOf((BatteryManager) context.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 57);

        receive("/evander_wear_phone_battery_data");

        ArgumentCaptor<PutDataRequest> captor = ArgumentCaptor.forClass(PutDataRequest.class);
        // verify with no count means exactly one putDataItem call.
        verify(dataClient).putDataItem(captor.capture());
        assertEquals(57, DataMap.fromByteArray(captor.getValue().getData()).getInt("KEY_PHONE_BATTERY_LEVEL"));
    }

    @Test
    public void watchOpensSettingsAndGoogleFitOnThePhone() {
        receive("/evander_wear_open_settings_on_phone");
        // getNextStartedActivity removes the activity from Robolectric's queue, so the second
        // check sees only the activity started by the second message.
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        receive("/evander_wear_open_google_fit_on_phone");
        assertEquals(GoogleFitActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
