// Stand-in for the Wear support library's CanvasWatchFaceService (android.support.wearable.watchface):
// the library is not served. It is the host's part of a watch face, kept plain: a wallpaper service
// whose engine the watch (here a launcher or a test playing the watch) drives with the surface,
// visibility, ambient, time-tick, tap and complication-data calls; invalidate() draws one frame
// into the surface the host gave.
package android.support.wearable.watchface;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.support.wearable.complications.ComplicationData;
import android.util.Log;
import android.view.SurfaceHolder;

import java.util.Arrays;

/**
 * A watch face drawn on a Canvas.
 */
public abstract class CanvasWatchFaceService extends WallpaperService {

    private static final String TAG = "CanvasWatchFaceService";

    /** Tap types passed to {@link Engine#onTapCommand}. */
    public static final int TAP_TYPE_TOUCH = 0;
    public static final int TAP_TYPE_TOUCH_CANCEL = 1;
    public static final int TAP_TYPE_TAP = 2;

    /** Wallpaper commands the watch sends to the engine (see {@link Engine#onCommand}). */
    public static final String COMMAND_TAP = "android.wallpaper.tap";
    public static final String COMMAND_TOUCH = "android.wallpaper.touch";
    public static final String COMMAND_TOUCH_CANCEL = "android.wallpaper.touch_cancel";
    public static final String COMMAND_BACKGROUND_ACTION = "com.google.android.wearable.action.BACKGROUND_ACTION";
    public static final String COMMAND_AMBIENT_UPDATE = "com.google.android.wearable.action.AMBIENT_UPDATE";
    public static final String EXTRA_AMBIENT_MODE = "ambient_mode";
    public static final String EXTRA_TAP_TIME = "tap_time";

    @Override
    public Engine onCreateEngine() {
        return new Engine();
    }

    public class Engine extends WallpaperService.Engine {

        private final Handler handler = new Handler(Looper.getMainLooper());
        private SurfaceHolder surface;
        private boolean ambient;
        private boolean drawPending;

        private final Runnable drawRunnable = new Runnable() {
            @Override
            public void run() {
                drawPending = false;
                drawFrame();
            }
        };

        /**
         * Decodes the watch's commands: taps and touches, ambient on/off and the ambient time tick.
         */
        @Override
        public Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
            long time = extras == null ? 0 : extras.getLong(EXTRA_TAP_TIME);
            if (COMMAND_TAP.equals(action)) {
                onTapCommand(TAP_TYPE_TAP, x, y, time);
            } else if (COMMAND_TOUCH.equals(action)) {
                onTapCommand(TAP_TYPE_TOUCH, x, y, time);
            } else if (COMMAND_TOUCH_CANCEL.equals(action)) {
                onTapCommand(TAP_TYPE_TOUCH_CANCEL, x, y, time);
            } else if (COMMAND_BACKGROUND_ACTION.equals(action) && extras != null) {
                boolean inAmbientMode = extras.getBoolean(EXTRA_AMBIENT_MODE, ambient);
                if (inAmbientMode != ambient) {
                    ambient = inAmbientMode;
                    onAmbientModeChanged(inAmbientMode);
                }
            } else if (COMMAND_AMBIENT_UPDATE.equals(action)) {
                if (ambient) onTimeTick();
            }
            return null;
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            surface = holder;
            invalidate();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            surface = null;
        }

        @Override
        public void onDestroy() {
            handler.removeCallbacks(drawRunnable);
            super.onDestroy();
        }

        /**
         * Asks for a frame; several requests before it is drawn give one frame.
         */
        public void invalidate() {
            if (!drawPending) {
                drawPending = true;
                handler.post(drawRunnable);
            }
        }

        private void drawFrame() {
            if (surface == null) return;
            Canvas canvas = surface.lockCanvas();
            if (canvas == null) return;
            try {
                onDraw(canvas, surface.getSurfaceFrame());
            } finally {
                surface.unlockCanvasAndPost(canvas);
            }
        }

        public void onDraw(Canvas canvas, Rect bounds) {
        }

        @Override
        public boolean isInAmbientMode() {
            return ambient;
        }

        public void onAmbientModeChanged(boolean inAmbientMode) {
        }

        /** Called by the watch at least once a minute in ambient mode. */
        public void onTimeTick() {
        }

        public void onTapCommand(int tapType, int x, int y, long eventTime) {
        }

        /** The watch delivers each active slot's data from its provider here. */
        public void onComplicationDataUpdate(int watchFaceComplicationId, ComplicationData data) {
        }

        /** Names the slots the watch should send data for. */
        public void setActiveComplications(int... watchFaceComplicationIds) {
            // Only logs. The library asks the system to send data for these ids, so here no data
            // arrives unless the host calls onComplicationDataUpdate itself.
            Log.d(TAG, "setActiveComplications: " + Arrays.toString(watchFaceComplicationIds));
        }
    }
}
