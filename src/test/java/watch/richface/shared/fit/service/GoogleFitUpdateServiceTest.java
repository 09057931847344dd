/*
 * Checks the Fit update work end to end: readings recorded for today and the two days before are
 * read by GoogleFitUpdateService, which runs as WorkManager work, and are either sent to the watch
 * as JSON in a message or written into ConfigData when the work is started on the watch. setUp
 * installs a WorkManager whose executors run tasks on the calling thread, stubs the node and
 * message clients so a single node "watch" is connected, signs in to the Fit account and records
 * the readings. runEnqueuedWork then starts every piece of work tagged GoogleFitUpdateService and
 * drains the main looper. The last test checks JobTrigger's interval rule by moving its private
 * last-request time.
 */
package watch.richface.shared.fit.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeClient;
import com.google.android.gms.wearable.Wearable;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import googlefit.standin.FitAccount;
import googlefit.standin.FitHistory;
import watch.richface.androidwear.evander.service.WearConnectionService;
import watch.richface.shared.fit.DailyFitnessDataSummary;
import watch.richface.shared.fit.FitnessDataSummary;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.constants.GoogleFitConstants;
import watch.richface.shared.util.JobTrigger;

@RunWith(RobolectricTestRunner.class)
public class GoogleFitUpdateServiceTest {

    /**
     * One minute in milliseconds; durations below are multiples of it.
     */
    private static final long MINUTE = 60_000L;

    private final Context context = RuntimeEnvironment.getApplication();
    private MockedStatic<Wearable> wearable;
    private final MessageClient messageClient = mock(MessageClient.class);

    @Before
    public void setUp() {
        // the framework's clock (DateUtils.isToday) reads the host's wall clock, as java.util does
        SystemClock.setCurrentTimeMillis(new Date().getTime());
        // Both executors run each task on the calling thread, so enqueued work and its bookkeeping
        // finish before the enqueue call returns.
        Configuration config = new Configuration.Builder()
                .setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        // setDelegate replaces the WorkManager singleton, so code calling
        // WorkManagerImpl.getInstance gets this synchronous instance.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, config,
                new WorkManagerTaskExecutor(config.getTaskExecutor()), true));

        Node node = mock(Node.class);
        // The node id "watch" is what the sendMessage check expects as the target.
        when(node.getId()).thenReturn("watch");
        NodeClient nodeClient = mock(NodeClient.class);
        when(nodeClient.getConnectedNodes()).thenReturn(Tasks.forResult(Collections.singletonList(node)));
        wearable = mockStatic(Wearable.class);
        wearable.when(() -> Wearable.getNodeClient(any(Context.class))).thenReturn(nodeClient);
        wearable.when(() -> Wearable.getMessageClient(any(Context.class))).thenReturn(messageClient);

        // three days of readings: today, yesterday and the day before, at noon
        FitAccount.signIn(context);
        // For daysAgo d from 0 to 2: 1000 × (d + 1) steps, 500 × (d + 1) distance, 100 × (d + 1)
        // calories and 10 × (d + 1) minutes of walking; for example yesterday gets 2000 steps and
        // 20 minutes of walking.
        for (int daysAgo = 0; daysAgo < 3; daysAgo++) {
            long noon = noon(daysAgo);
            FitHistory.recordSteps(context, noon, noon + MINUTE, 1000 * (daysAgo + 1));
            FitHistory.recordDistance(context, noon, noon + MINUTE, 500f * (daysAgo + 1));
            FitHistory.recordCalories(context, noon, noon + MINUTE, 100f * (daysAgo + 1));
            FitHistory.recordActivity(context, "walking", noon, noon + 10 * MINUTE * (daysAgo + 1));
        }
        // Extra running only today, so today's total activity time is 10 + 5 = 15 minutes.
        FitHistory.recordActivity(context, "running", noon(0), noon(0) + 5 * MINUTE);
    }

    @After
    public void tearDown() {
        wearable.close();
    }

    /** Runs the enqueued Fit update now, as when its start delay has passed. */
    private void runEnqueuedWork() throws Exception {
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(context);
        // startWork runs each piece of work right away by its id, so no start delay has to pass.
        for (WorkInfo work : workManager.getWorkInfosByTag("GoogleFitUpdateService").get()) {
            workManager.startWork(work.getId().toString());
        }
        // Drains callbacks posted to the main thread, such as task listeners, so their effects are
        // visible to the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns 12:00:00.000 local time on the day daysAgo days back; Calendar.add also rolls across
     * month and year boundaries.
     */
    private static long noon(int daysAgo) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_YEAR, -daysAgo);
        return calendar.getTimeInMillis();
    }

    @Test
    public void watchRequestSendsTheDaysAndTotalsFromThePhone() throws Exception {
        MessageEvent request = mock(MessageEvent.class);
        when(request.getPath()).thenReturn("/evander_wear_request_google_fit");
        // The phone-side service receives the watch's Fit request and enqueues the update that
        // runEnqueuedWork then runs.
        Robolectric.setupService(WearConnectionService.class).onMessageReceived(request);
        runEnqueuedWork();

        ArgumentCaptor<byte[]> data = ArgumentCaptor.forClass(byte[].class);
        // Verifies a single message to node "watch" on the Fit data path and captures its payload.
        verify(messageClient).sendMessage(eq("watch"), eq("/evander_wear_google_fit_data"), data.capture());
        FitnessDataSummary sent = new Gson().fromJson(
                DataMap.fromByteArray(data.getValue()).getString("GOOGLE_FIT_DATA"), FitnessDataSummary.class);

        List<DailyFitnessDataSummary> days = sent.getDataSummaries();
        // Seven daily summaries, oldest first, so today is index 6 and daysAgo maps to index 6 -
        // daysAgo; for example yesterday is index 5 with 2000 steps.
        assertEquals(7, days.size());
        for (int daysAgo = 0; daysAgo < 3; daysAgo++) {
            DailyFitnessDataSummary day = days.get(6 - daysAgo);
            assertEquals(1000 * (daysAgo + 1), day.getSteps().getStepsCount());
            assertEquals(500f * (daysAgo + 1), day.getDistance().getDistance(), 0.01);
            assertEquals(100f * (daysAgo + 1), day.getCalories().getCalories(), 0.01);
            // For each day the first activity entry is walking, 10 × (d + 1) minutes, within 1 ms;
            // today's running must come after it.
            assertEquals(10 * MINUTE * (daysAgo + 1), day.getActivities().get(0).getValue(), 1);
        }
        // Index 3 is three days back, which has no readings, so its steps summary is null rather
        // than zero.
        assertEquals(null, days.get(3).getSteps());
        assertEquals(1000, sent.getTodayDataSummary().getSteps());
        // Today's duration adds both activities: 10 minutes of walking plus 5 minutes of running.
        assertEquals(15 * MINUTE, sent.getTodayDataSummary().getDuration());
        int monthSteps = 0;
        for (int daysAgo = 0; daysAgo < 3; daysAgo++) {
            // Only recorded days starting on or after the first of the month count; for example on
            // the 2nd, today and yesterday give 1000 + 2000 = 3000 steps.
            if (days.get(6 - daysAgo).getStartTime() >= firstOfMonth()) monthSteps += 1000 * (daysAgo + 1);
        }
        assertEquals(monthSteps, sent.getMonthDataSummary().getSteps());
    }

    /**
     * Midnight at the start of the first day of the current month, local time.
     */
    private static long firstOfMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    @Test
    public void startedOnTheWatchItFillsTheCurrentValues() throws Exception {
        // ConfigData must be initialised first, because the work writes its results into the
        // singleton.
        ConfigData.init(context);
        GoogleFitUpdateService.startServiceFromWear();
        runEnqueuedWork();

        ConfigData config = ConfigData.get();
        // Only today's readings count here: 1000 steps, 500 distance and 100 calories.
        assertEquals(1000, config.currentSteps);
        assertEquals(500f, config.currentDistance, 0.01);
        assertEquals(100f, config.currentCalories, 0.01);
        assertEquals(15 * MINUTE, config.currentDuration);
        assertEquals(10 * MINUTE, config.currentWalkingDuration);
        assertEquals(5 * MINUTE, config.currentRunningDuration);
    }

    @Test
    public void watchAsksForFitDataAtTheChosenInterval() throws Exception {
        ConfigData.init(context);
        // HOUR_4 is the saved update interval, and setConfigValue loads it into the Fit constants
        // that JobTrigger consults.
        PreferencesUtil.savePrefs(context, "GOOGLE_UPDATE_TIME", "HOUR_4");
        GoogleFitConstants.getInstance().setConfigValue(context, "GOOGLE_UPDATE_TIME");
        // the last request went out a while ago (JobTrigger reads the host's clock)
        Field lastRequest = JobTrigger.class.getDeclaredField("lastGoogleFitRequestTime");
        lastRequest.setAccessible(true);

        lastRequest.setLong(JobTrigger.get(), System.currentTimeMillis() - 10 * MINUTE);
        // Ten minutes since the last request is less than the four-hour interval, so no new
        // request is due.
        assertFalse(JobTrigger.get().shouldTriggerGoogleFitRequest());
        lastRequest.setLong(JobTrigger.get(), System.currentTimeMillis() - 5 * 60 * MINUTE);
        // 5 × 60 minutes is five hours, past the four-hour interval, so a request is due.
        assertTrue(JobTrigger.get().shouldTriggerGoogleFitRequest());
    }
}
