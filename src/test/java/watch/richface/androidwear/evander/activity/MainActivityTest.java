/*
 * Robolectric tests that start MainActivity with the wearable data layer and WorkManager replaced
 * by Mockito static mocks. A MockWebServer answers paths under /json.php with two watch faces and
 * every other path with a single Oslo city result. Each test works a control and then checks the
 * saved preferences and the DataMaps put to the mocked DataClient, read back through sent and
 * lastSentWith. setUp opens the static mocks and tearDown closes them, because Mockito allows only
 * one static mock per class on a thread.
 */
package watch.richface.androidwear.evander.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeast;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.florent37.materialviewpager.MaterialViewPager;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.DataClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.limurse.iap.IapConnector;
import com.squareup.picasso.PicassoProvider;

import googlefit.standin.FitAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import watch.richface.androidwear.evander.R;
import watch.richface.androidwear.evander.component.ColorPickerDialog;
import watch.richface.shared.http.RetrofitHttpUtil;
import watch.richface.shared.location.LocationUtil;
import watch.richface.shared.preference.PreferencesUtil;

/**
 * The phone app's settings screen, started as MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final DataClient dataClient = mock(DataClient.class);
    private final MockWebServer server = new MockWebServer();
    /**
     * One mock is returned by both getInstance forms, so work enqueued either way can be verified
     * on it.
     */
    private final WorkManager worker = mock(WorkManager.class);
    private MockedStatic<Wearable> wearable;
    private MockedStatic<WorkManager> workManager;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        wearable = mockStatic(Wearable.class);
        wearable.when(() -> Wearable.getDataClient(any(Context.class))).thenReturn(dataClient);
        // putDataItem returns an already completed task, so code that waits on or chains from the
        // put gets a result.
        when(dataClient.putDataItem(any())).thenReturn(Tasks.forResult(null));
        // The device's part: WorkManager and Picasso start from their providers.
        workManager = mockStatic(WorkManager.class);
        workManager.when(() -> WorkManager.getInstance(any(Context.class))).thenReturn(worker);
        // Covers the no-argument getInstance, which UpdateWeatherService.startOneTime calls.
        workManager.when(WorkManager::getInstance).thenReturn(worker);
        Robolectric.setupContentProvider(PicassoProvider.class);

        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The watch-face list request gets two entries. Every other request, such as the
                // city search, gets one city.
                if (request.getPath().startsWith("/json.php")) {
                    return new MockResponse().setBody("[{\"name\":\"Face A\",\"packageName\":\"a.face\"},"
                            + "{\"name\":\"Face B\",\"packageName\":\"b.face\"}]");
                }
                return new MockResponse().setBody("{\"results\":[{\"name\":\"Oslo\",\"country\":\"Norway\","
                        + "\"latitude\":59.91,\"longitude\":10.75}]}");
            }
        });
        server.start();
        RetrofitHttpUtil.setBaseUrl(server.url("/").toString());
        // The city search goes under /v1/, the prefix that the delayed dispatcher in the
        // late-answer test matches.
        LocationUtil.BASE_URL = server.url("/v1/").toString();
    }

    @After
    public void tearDown() throws Exception {
        wearable.close();
        workManager.close();
        // Closing both static mocks here lets the next test register them again on the same
        // thread.
        server.shutdown();
    }

    private void start() {
        // setup() runs the full start-up lifecycle, and the idle that follows runs what the
        // activity posted.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private void idle() {
        // Runs every main-thread task due within the next 600 ms of Robolectric's clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Idles the main thread until the condition holds or 5 seconds pass (HTTP answers arrive on other threads). */
    private void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times with 50 ms of real sleep each, so about 5 seconds, idling the
        // looper each time so callbacks posted from HTTP threads run.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        // If the condition still does not hold, the test fails here.
        assertTrue(condition.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // in the caller.
        return (T) activity.findViewById(id);
    }

    /** The DataMaps sent to the watch, oldest first. */
    private List<DataMap> sent() {
        ArgumentCaptor<PutDataRequest> captor = ArgumentCaptor.forClass(PutDataRequest.class);
        // atLeast(0) lets verification pass even with no puts, while the captor still collects
        // every request in call order.
        verify(dataClient, atLeast(0)).putDataItem(captor.capture());
        List<DataMap> maps = new ArrayList<>();
        for (PutDataRequest request : captor.getAllValues()) maps.add(DataMap.fromByteArray(request.getData()));
        return maps;
    }

    private DataMap lastSentWith(String key) {
        DataMap found = null;
        // A later map with the key replaces an earlier one, so the newest send wins. The result is
        // null when no map has the key.
        for (DataMap map : sent()) if (map.containsKey(key)) found = map;
        return found;
    }

    @Test
    public void startsShowingTheStoredSettingsAndSendsNothingBack() {
        // These are saved before start so the activity reads them while it is being created.
        PreferencesUtil.savePrefs(context, "24_DIGITAL_CLOCK", true);
        PreferencesUtil.savePrefs(context, "WEATHER_UNIT", "CELSIUS");
        PreferencesUtil.savePrefs(context, "KEY_GOALS_STEPS", 9000);

        start();

        assertTrue(((Switch) view(R.id.use24HourFormat)).isChecked());
        assertEquals("Celsius", ((TextView) ((Spinner) view(R.id.weatherUnitSpinner)).getSelectedView()).getText().toString());
        assertEquals("9000", ((EditText) view(R.id.goalSteps)).getText().toString());
        // Showing stored values must not echo them back to the watch.
        verify(dataClient, never()).putDataItem(any());
    }

    @Test
    public void switchAndSpinnerSendTheirKeysAndValues() {
        start();

        view(R.id.use24HourFormat).performClick();
        assertTrue(lastSentWith("24_DIGITAL_CLOCK").getBoolean("24_DIGITAL_CLOCK"));

        ((Spinner) view(R.id.weatherUnitSpinner)).setSelection(0);
        // The spinner's selection listener runs from the looper, so the test idles before reading
        // what was sent.
        idle();
        assertEquals("CELSIUS", lastSentWith("WEATHER_UNIT").getString("WEATHER_UNIT"));
    }

    @Test
    public void animationSwitchShowsAndSendsItsSetting() {
        start();
        Switch animation = view(R.id.useAnimation);
        // Checked with no stored value, so animation is on by default.
        assertTrue(animation.isChecked());

        animation.performClick();
        assertFalse(lastSentWith("USE_ANIMATION").getBoolean("USE_ANIMATION", true));
    }

    @Test
    public void goalFieldSendsItsValueButNotOneTooLargeForAnInt() {
        start();
        EditText steps = view(R.id.goalSteps);

        steps.setText("12000");
        assertEquals(12000, lastSentWith("KEY_GOALS_STEPS").getInt("KEY_GOALS_STEPS"));
        // 99999999999 is larger than Integer.MAX_VALUE, 2147483647, so no new value is sent and
        // the last one stays 12000.
        steps.setText("99999999999");
        assertEquals(12000, lastSentWith("KEY_GOALS_STEPS").getInt("KEY_GOALS_STEPS"));
    }

    @Test
    public void onlyACompletedPurchaseUnlocksPremium() throws Exception {
        start();
        assertFalse(view(R.id.fullAmbient).isEnabled());

        view(R.id.btnPremium1).performClick();
        idle();
        // Pressing the buy button alone leaves premium locked and sends nothing.
        assertFalse(view(R.id.fullAmbient).isEnabled());
        assertNull(lastSentWith("EVANDER_BUY_PREMIUM"));

        // Completes the purchase through the connector held inside the activity.
        connector().completePurchase("premium_evander_sku");
        idle();
        assertTrue(view(R.id.fullAmbient).isEnabled());
        assertEquals(View.INVISIBLE, view(R.id.btnPremium1).getVisibility());
        assertTrue(PreferencesUtil.getPrefs(context, "EVANDER_BUY_PREMIUM", false));
        assertTrue(lastSentWith("EVANDER_BUY_PREMIUM").getBoolean("EVANDER_BUY_PREMIUM"));
    }

    @Test
    public void syncGoogleFitStartsTheFitUpdateFromThePhone() {
        PreferencesUtil.savePrefs(context, "EVANDER_BUY_PREMIUM", true);
        // Premium and a phone Fit login are both saved so that the sync button starts enabled.
        PreferencesUtil.savePrefs(context, "KEY_GOOGLE_FIT_LOGGED_IN_ON_PHONE", true);
        start();
        assertTrue(view(R.id.btnGoogleFitSync).isEnabled());

        view(R.id.btnGoogleFitSync).performClick();

        ArgumentCaptor<OneTimeWorkRequest> work = ArgumentCaptor.forClass(OneTimeWorkRequest.class);
        verify(worker).enqueueUniqueWork(eq("GoogleFitUpdateService"), any(), work.capture());
        // The request must carry FIT_DATA_FROM_PHONE set to true in its input data.
        assertTrue(work.getValue().getWorkSpec().input.getBoolean("FIT_DATA_FROM_PHONE", false));
    }

    private IapConnector connector() throws Exception {
        // Reads the private fields iapUtil and iapConnector by reflection; renaming either field
        // makes this throw NoSuchFieldException.
        Field iapUtil = MainActivity.class.getDeclaredField("iapUtil");
        iapUtil.setAccessible(true);
        Object util = iapUtil.get(activity);
        Field connector = util.getClass().getDeclaredField("iapConnector");
        connector.setAccessible(true);
        return (IapConnector) connector.get(util);
    }

    @Test
    public void resetRestoresTheDefaults() {
        PreferencesUtil.savePrefs(context, "24_DIGITAL_CLOCK", true);
        start();

        view(R.id.btnResetDefaultOptions).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();

        assertFalse(((Switch) view(R.id.use24HourFormat)).isChecked());
        assertFalse(PreferencesUtil.getPrefs(context, "24_DIGITAL_CLOCK", true));
        // The map that holds WEATHER_PROVIDER is taken as the full settings map sent by the reset.
        DataMap all = lastSentWith("WEATHER_PROVIDER");
        assertFalse(all.getBoolean("24_DIGITAL_CLOCK"));
    }

    @Test
    public void aCityPickedInTheDialogBecomesTheLocation() throws Exception {
        start();

        view(R.id.textViewLocation).performClick();
        View dialog = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        // Choosing the custom-location radio button shows the city query field.
        dialog.findViewById(R.id.selectedLocationRadioBtn).performClick();
        ((EditText) dialog.findViewById(R.id.location_query)).setText("Osl");
        ListView cities = dialog.findViewById(android.R.id.list);
        // Search results arrive from an HTTP thread; the server's single city gives one row.
        await(() -> cities.getAdapter().getCount() == 1);
        // The row view is built from the adapter and clicked, as a tap on the list would do.
        cities.getAdapter().getView(0, null, cities).performClick();
        idle();

        assertEquals("Oslo", PreferencesUtil.getPrefs(context, "SELECTED_CITY", ""));
        assertEquals("CUSTOM", PreferencesUtil.getPrefs(context, "WEATHER_LOCATION", ""));
        assertEquals("Oslo", ((TextView) view(R.id.textViewLocation)).getText().toString());
        assertEquals("Oslo", lastSentWith("SELECTED_CITY").getString("SELECTED_CITY"));
    }

    @Test
    public void aCitySearchAnsweredAfterTheScreenClosedIsDropped() throws Exception {
        // asked opens when the city search reaches the server; answer holds the server's reply for
        // up to 5 seconds.
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch answer = new CountDownLatch(1);
        Dispatcher served = server.getDispatcher();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Only requests under /v1/ are held; everything is then answered by the original
                // dispatcher.
                if (request.getPath().startsWith("/v1/")) {
                    asked.countDown();
                    answer.await(5, TimeUnit.SECONDS);
                }
                return served.dispatch(request);
            }
        });
        // on a device an exception uncaught on the HTTP thread ends the app
        AtomicReference<Throwable> crash = new AtomicReference<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Records any exception uncaught on another thread instead of ending the run; the previous
        // handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
        try {
            start();
            view(R.id.textViewLocation).performClick();
            View dialog = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
            dialog.findViewById(R.id.selectedLocationRadioBtn).performClick();
            ((EditText) dialog.findViewById(R.id.location_query)).setText("Osl");
            idle();
            assertTrue(asked.await(5, TimeUnit.SECONDS));

            // The activity is destroyed while the search answer is still held back.
            controller.pause().stop().destroy();
            answer.countDown();
            // Releases the answer and gives its callback one second of real time to run on the
            // HTTP thread.
            Thread.sleep(1000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        // Null means the late answer raised no uncaught exception.
        assertNull(crash.get());
    }

    @Test
    public void marketingListShowsTheServersWatchFaces() throws Exception {
        start();
        RecyclerView list = view(R.id.recyclerView_marketing);

        // Waits for the two faces from /json.php.
        await(() -> list.getAdapter().getItemCount() == 2);
        // Measuring and laying out the list binds its rows, because
        // findViewHolderForAdapterPosition returns null for a position that is not bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, list.getMeasuredHeight());
        TextView name = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.watchName);
        assertEquals("Face B", name.getText().toString());

        view(R.id.btnMoreWatches).performClick();
        // The more-watches button switches the pager to its second page, index 1.
        assertEquals(1, ((MaterialViewPager) view(R.id.materialViewPager)).getViewPager().getCurrentItem());
    }

    @Test
    public void textColourChosenInThePickerIsSavedAndSent() {
        start();

        view(R.id.textColor).performClick();
        ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        // Accepts the picker with the colour it opened with.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The same colour must be both saved and sent.
        assertEquals(picker.getColor(), PreferencesUtil.getPrefs(context, "TEXT_INTERACTIVE_COLOR", 0));
        assertEquals(picker.getColor(), lastSentWith("TEXT_INTERACTIVE_COLOR").getInt("TEXT_INTERACTIVE_COLOR"));
    }

    @Test
    public void googleFitSignInIsSavedAndSentToTheWatch() {
        GoogleFitActivity fitActivity = Robolectric.buildActivity(GoogleFitActivity.class).setup().get();
        // Starting GoogleFitActivity immediately starts sign-in for a result; that intent is kept
        // to answer it.
        Intent signIn = shadowOf(fitActivity).getNextStartedActivityForResult().intent;
        // the user signs in on the stand-in's account screen
        FitAccount.signIn(context);
        // Returns RESULT_OK to the activity as the sign-in screen would.
        shadowOf(fitActivity).receiveResult(signIn, Activity.RESULT_OK, null);

        assertTrue(PreferencesUtil.getPrefs(context, "KEY_GOOGLE_FIT_LOGGED_IN_ON_PHONE", false));
        assertTrue(lastSentWith("KEY_GOOGLE_FIT_LOGGED_IN_ON_PHONE").getBoolean("KEY_GOOGLE_FIT_LOGGED_IN_ON_PHONE"));
        // Some unique work must be enqueued after sign-in, whatever its name.
        verify(worker).enqueueUniqueWork(any(String.class), any(), any(OneTimeWorkRequest.class));
        // The activity closes itself once sign-in is handled.
        assertTrue(fitActivity.isFinishing());
    }
}
