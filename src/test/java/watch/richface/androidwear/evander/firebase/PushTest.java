/*
 * Tests the push listener service: data-only messages are delivered on a background thread, and
 * the tests check the posted notification, the channel its sound and vibrate flags select, its
 * content intent, the notification switch, and posting a new token to a mock HTTP server. Setup
 * installs a WorkManager that runs work on the calling thread, registers Picasso's content
 * provider, and points the Retrofit base URL at the mock server, which is shut down after each
 * test.
 */
package watch.richface.androidwear.evander.firebase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import watch.richface.androidwear.evander.activity.MainActivity;
import watch.richface.shared.http.RetrofitHttpUtil;
import watch.richface.shared.preference.PreferencesUtil;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A new server per test, because JUnit creates a new test instance for every test method.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        // Both executors run work inline, so enqueued work has finished by the time the test
        // checks its state.
        Configuration config = new Configuration.Builder()
                .setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        // Replaces the WorkManager singleton, so code calling getInstance gets this synchronous
        // one.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, config,
                new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
        Robolectric.setupContentProvider(PicassoProvider.class);
        server.start();
        // The base URL is the server root, so every request the app makes lands on the mock
        // server.
        RetrofitHttpUtil.setBaseUrl(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Arguments alternate key and value; an odd count throws on the missing value. For example
     * ("title", "A new face", "vibrate", "true") adds two data entries.
     */
    private void receive(String... keyValues) throws Exception {
        RemoteMessage.Builder message = new RemoteMessage.Builder("push");
        for (int i = 0; i < keyValues.length; i += 2) message.addData(keyValues[i], keyValues[i + 1]);
        MyFcmListenerService service = Robolectric.setupService(MyFcmListenerService.class);
        // messages arrive off the main thread (Picasso loads the icon there)
        Thread thread = new Thread(() -> service.onMessageReceived(message.build()));
        thread.start();
        // Joining the thread makes the notification visible to the assertions that follow.
        thread.join();
    }

    @Test
    public void pushMessagePostsANotificationThatOpensTheNewWatchFace() throws Exception {
        // The icon request gets a 404; the notification is still expected to be posted without it.
        server.enqueue(new MockResponse().setResponseCode(404));
        receive("title", "A new face", "icon", server.url("/icon.png").toString(), "vibrate", "true");

        ShadowNotificationManager notifications = shadowOf(
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals(1, notifications.size());
        // The content intent is a PendingIntent; the shadow gives back the intent saved inside it.
        Intent intent = shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("SHOW_NEW_WATCHFACE", false));
    }

    @Test
    public void soundAndVibrateFlagsChooseTheChannel() throws Exception {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        receive("title", "A new face", "vibrate", "true", "sound", "false");
        // The channel is looked up by the id the notification carries; vibrate on and sound off
        // gives a five-step pattern of 1000 ms each and no sound.
        NotificationChannel vibrating = manager.getNotificationChannel(shadowOf(manager).getAllNotifications().get(0).getChannelId());
        assertTrue(vibrating.shouldVibrate());
        assertArrayEquals(new long[]{1000, 1000, 1000, 1000, 1000}, vibrating.getVibrationPattern());
        assertNull(vibrating.getSound());

        receive("title", "A new face", "vibrate", "false", "sound", "true");
        NotificationChannel sounding = manager.getNotificationChannel(shadowOf(manager).getAllNotifications().get(0).getChannelId());
        assertFalse(sounding.shouldVibrate());
        // Sound on and vibrate off gives a channel with the default notification sound and no
        // vibration.
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, sounding.getSound());
    }

    @Test
    public void noNotificationWhenNotificationsAreOff() throws Exception {
        // With the notification switch off, a message that would otherwise post is dropped.
        PreferencesUtil.savePrefs(context, "ENABLE_NOTIFICATION", false);
        receive("title", "A new face", "vibrate", "true");

        assertEquals(0, shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void newTokenIsPostedToTheServer() throws Exception {
        server.enqueue(new MockResponse().setBody("OK"));

        // A new token triggers registration work, which posts the token to the server.
        Robolectric.setupService(MyFcmListenerService.class).onNewToken("token-1");
        shadowOf(Looper.getMainLooper()).idle();

        // Blocks until the server has received the request, so its method, path and form body can
        // be checked.
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/registerRotax.php", request.getPath());
        assertEquals("token=token-1", request.getBody().readUtf8());
        // The registration work is tagged RegIntentService and has succeeded because the server
        // answered "OK".
        WorkInfo work = WorkManagerImpl.getInstance(context).getWorkInfosByTag("RegIntentService").get().get(0);
        assertEquals(WorkInfo.State.SUCCEEDED, work.getState());
    }
}
