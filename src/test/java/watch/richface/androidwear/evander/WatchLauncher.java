/*
 * Renders the watch face to two PNG files under Robolectric. main runs the single test through
 * JUnitCore and exits with its status. The test builds a WatchHost, saves an interactive frame,
 * switches to ambient, saves a second frame, and then destroys the host.
 */
package watch.richface.androidwear.evander;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start (README: mvn -q test-compile exec:java@watch): the watch face under Robolectric, on a
 * 454x454 watch, drawing one interactive and one ambient frame into target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchLauncher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(WatchLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws IOException {
        WatchHost watch = new WatchHost();
        File interactive = save(watch.frame(), "watch-interactive.png");
        // Ambient is switched on before the second frame is requested, so that frame is drawn in
        // ambient mode.
        watch.setAmbient(true);
        File ambient = save(watch.frame(), "watch-ambient.png");
        watch.destroy();
        System.out.println("Interactive frame: " + interactive.getAbsolutePath());
        System.out.println("Ambient frame: " + ambient.getAbsolutePath());
    }

    private static File save(Bitmap frame, String name) throws IOException {
        File file = new File("target", name);
        // Creates target/ when it is missing, so the first run can write its files.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
