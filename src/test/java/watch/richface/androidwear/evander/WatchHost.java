package watch.richface.androidwear.evander;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.DataClient;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.NodeClient;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import watch.richface.androidwear.evander.model.WatchModel;
import watch.richface.androidwear.evander.service.CoreWatchFace;
import watch.richface.shared.settings.ConstantsDataUtil;
import watch.richface.shared.preference.PreferencesUtil;

/**
 * Plays the watch for the watch face under Robolectric: starts CoreWatchFace and its engine on a
 * round 454 px surface backed by a bitmap, shows it, and sends it taps, ambient changes and
 * complication data the way the watch does.
 */
public class WatchHost implements SurfaceHolder {

    /**
     * Both the bitmap and the reported surface frame use this size.
     */
    public static final int SIZE = 454;

    public final CoreWatchFace face;
    public final CanvasWatchFaceService.Engine engine;
    /** The texts drawn in the last frame. */
    public final List<String> texts = new ArrayList<>();
    private final Bitmap surface = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);

    public WatchHost() {
        // Animation frames run only when a frame is asked for: otherwise idling plays the face's
        // animations on and on, moving the clock past the heart-rate reading's time-out.
        ShadowChoreographer.setPaused(true);
        // Order matters: create the engine, give it the surface and its size, then make it visible
        // so it starts drawing.
        face = Robolectric.setupService(CoreWatchFace.class);
        engine = face.onCreateEngine();
        engine.onCreate(this);
        engine.onSurfaceChanged(this, PixelFormat.RGBA_8888, SIZE, SIZE);
        engine.onVisibilityChanged(true);
        idle();
    }

    /**
     * Runs what the face has posted (frames, its timer's first tick).
     */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Asks for a frame and returns a copy of it.
     */
    public Bitmap frame() {
        // Cleared first, so texts holds only this frame's strings.
        texts.clear();
        engine.invalidate();
        idle();
        // A copy, so later frames do not change a bitmap already handed out.
        return surface.copy(Bitmap.Config.ARGB_8888, false);
    }

    /**
     * A tap at a point of the 480 px design layout.
     */
    public void tap(int x, int y) {
        // Design coordinates are scaled to this surface and rounded; with a scale of 0.5, (240,
        // 101) becomes (120, 51).
        float scale = WatchModel.get().getScale();
        Bundle extras = new Bundle();
        extras.putLong(CanvasWatchFaceService.EXTRA_TAP_TIME, System.currentTimeMillis());
        engine.onCommand(CanvasWatchFaceService.COMMAND_TAP, Math.round(x * scale), Math.round(y * scale), 0, extras, false);
        idle();
    }

    public void setAmbient(boolean ambient) {
        Bundle extras = new Bundle();
        extras.putBoolean(CanvasWatchFaceService.EXTRA_AMBIENT_MODE, ambient);
        // Ambient changes arrive as a background action carrying the ambient flag.
        engine.onCommand(CanvasWatchFaceService.COMMAND_BACKGROUND_ACTION, 0, 0, 0, extras, false);
        idle();
    }

    public void sendComplicationData(int complicationId, ComplicationData data) {
        engine.onComplicationDataUpdate(complicationId, data);
        idle();
    }

    /**
     * The data layer's host (Play services) is not here: sends go to mocks, with no phone connected.
     */
    public static MockedStatic<Wearable> mockDataLayer(DataClient dataClient) {
        // The caller must close the returned mock; Mockito keeps a static mock active on this
        // thread until it is closed.
        MockedStatic<Wearable> wearable = mockStatic(Wearable.class);
        NodeClient nodeClient = mock(NodeClient.class);
        wearable.when(() -> Wearable.getDataClient(any(Context.class))).thenReturn(dataClient);
        wearable.when(() -> Wearable.getNodeClient(any(Context.class))).thenReturn(nodeClient);
        when(dataClient.putDataItem(any())).thenReturn(Tasks.forResult(null));
        // No connected nodes, so sends find no phone.
        when(nodeClient.getConnectedNodes()).thenReturn(Tasks.forResult(Collections.emptyList()));
        return wearable;
    }

    /**
     * The data layer's event for a data item the other side put, as WearConnectionService receives it.
     */
    public static DataEventBuffer changedItem(PutDataRequest request) {
        DataItem item = mock(DataItem.class);
        // The request's path is kept under a fixed host, "node".
        when(item.getUri()).thenReturn(Uri.parse("wear://node" + request.getUri().getPath()));
        when(item.getData()).thenReturn(request.getData());
        // freeze() returns the same mock, for code that keeps an item after the buffer is
        // released.
        when(item.freeze()).thenReturn(item);
        DataEvent event = mock(DataEvent.class);
        when(event.getType()).thenReturn(DataEvent.TYPE_CHANGED);
        when(event.getDataItem()).thenReturn(item);
        DataEventBuffer buffer = mock(DataEventBuffer.class);
        // The same single iterator is returned on every call, so the buffer can be walked only
        // once.
        when(buffer.iterator()).thenReturn(Collections.singletonList(event).iterator());
        return buffer;
    }

    public void destroy() {
        engine.onDestroy();
        face.onDestroy();
    }

    @Override
    public Canvas lockCanvas() {
        // Draws straight into the bitmap, which is why unlockCanvasAndPost has nothing to do. Only
        // this drawText overload is recorded in texts.
        return new Canvas(surface) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
                super.drawText(text, x, y, paint);
            }
        };
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        return lockCanvas();
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
    }

    @Override
    public Rect getSurfaceFrame() {
        return new Rect(0, 0, SIZE, SIZE);
    }

    @Override
    public void addCallback(Callback callback) {
    }

    @Override
    public void removeCallback(Callback callback) {
    }

    @Override
    public boolean isCreating() {
        return false;
    }

    @Override
    public void setType(int type) {
    }

    @Override
    public void setFixedSize(int width, int height) {
    }

    @Override
    public void setSizeFromLayout() {
    }

    @Override
    public void setFormat(int format) {
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
    }

    @Override
    public Surface getSurface() {
        // No real Surface exists here; callers get null.
        return null;
    }

    /**
     * Premium as a purchase leaves it: the phone's purchase key saved, the settings read again.
     */
    public static void buyPremium(Context context) {
        PreferencesUtil.savePrefs(context, "EVANDER_BUY_PREMIUM", true);
        ConstantsDataUtil.refreshConfigData(context);
    }
}
