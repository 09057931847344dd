/*
 * Runs the phone app's launcher activity under Robolectric and saves what it draws. main runs the
 * single test through JUnitCore, prints each failure's trace and exits with status 0 or 1. The
 * test finds the launcher activity through the package manager, drives it to resumed, then draws
 * its decor view into a bitmap.
 */
package watch.richface.androidwear.evander;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start of the phone app under Robolectric: starts the activity the launcher starts, as the
 * launcher would, and writes its screen to target/phone-launcher.png.
 * Run: mvn -q test-compile exec:java@phone
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-port-mdpi")
public class PhoneLauncher {

    public static void main(String[] args) {
        // This is set before the runner starts, because Robolectric reads it when the test class
        // is loaded.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(PhoneLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // The device's part: WorkManager starts from its provider in the merged manifest.
        WorkManager.initialize(application, new Configuration.Builder().build());

        Intent launchIntent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Class<? extends Activity> activityClass =
                Class.forName(launchIntent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives create, start, postCreate, resume and visible, as a launch from the home
        // screen would.
        Activity activity = Robolectric.buildActivity(activityClass, launchIntent).setup().get();
        // Runs the work that was posted during startup, so the layout is done before drawing.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view: 411 by 891 dp at mdpi gives 411 by 891
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and target/ must already exist because it
        // is not created here.
        File png = new File("target/phone-launcher.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Phone screen (" + activityClass.getSimpleName() + "): " + png.getAbsolutePath());
    }
}
