package watch.richface.androidwear.evander.firebase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import watch.richface.shared.http.RetrofitHttpUtil;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        Configuration config = new Configuration.Builder()
                .setExecutor(Runnable::run).setTaskExecutor(Runnable::run).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, config,
                new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
        server.start();
        RetrofitHttpUtil.setBaseUrl(server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void newTokenIsPostedToTheServer() throws Exception {
        server.enqueue(new MockResponse().setBody("OK"));

        RegistrationIntentService.startOneTime("token-1");
        shadowOf(Looper.getMainLooper()).idle();

        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("/registerRotax.php", request.getPath());
        assertEquals("token=token-1", request.getBody().readUtf8());
        WorkInfo work = WorkManagerImpl.getInstance(context).getWorkInfosByTag("RegIntentService").get().get(0);
        assertEquals(WorkInfo.State.SUCCEEDED, work.getState());
    }
}
