/*
 * A CanvasWatchFaceService base whose inner Engine drives the face. On the first surface size it
 * sets the scale, images and positions, then has each component place itself. After that it
 * forwards ambient, colour, complication and settings changes to the component list the subclass
 * supplies. A main-thread handler redraws each second, or at the faster animation rate while an
 * animation setting is on, but only while the face is visible and not ambient. Every tick, and
 * every minute tick, also sends the phone whichever data requests are due. onDestroy releases the
 * receiver, EventBus, sensor listeners, components and shared instances.
 */
package watch.richface.androidwear.evander.service;

import android.Manifest;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.AlarmClock;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationHelperActivity;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.util.Log;
import android.view.SurfaceHolder;

import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import watch.richface.androidwear.evander.event.OnSettingsChangeEvent;
import watch.richface.androidwear.evander.listener.CountStepListener;
import watch.richface.androidwear.evander.listener.HeartRateListener;
import watch.richface.androidwear.evander.listener.HeartRateManager;
import watch.richface.androidwear.evander.listener.StepCounterManager;
import watch.richface.androidwear.evander.model.WatchModel;
import watch.richface.androidwear.evander.ui.component.base.Component;
import watch.richface.androidwear.evander.util.ComplicationBgRender;
import watch.richface.androidwear.evander.util.ComplicationDataUtil;
import watch.richface.androidwear.evander.util.ImageUtil;
import watch.richface.androidwear.evander.util.PositionUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.ConstantsDataUtil;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.WatchOption;
import watch.richface.shared.util.JobTrigger;
import watch.richface.shared.util.Sender;

/**
 * Base of the watch face: runs the engine, owns the components the subclass registers and hands
 * them the size, ambient, colour, complication and sensor events; the subclass draws and handles
 * taps.
 */
public abstract class WatchFace extends CanvasWatchFaceService implements HeartRateListener, CountStepListener {

    private static final String TAG = "WatchFace";
    private static final long INTERACTIVE_UPDATE_RATE_MS = TimeUnit.SECONDS.toMillis(1);
    /**
     * Smooth seconds, the stopwatch and the heart and water animations move between seconds.
     */
    private static final long ANIMATION_UPDATE_RATE_MS = TimeUnit.SECONDS.toMillis(1) / 30;
    /**
     * The action of the wearable stopwatch app; startShortcut logs and ignores a watch that has
     * none.
     */
    private static final String ACTION_STOPWATCH = "com.google.android.wearable.action.STOPWATCH";
    /**
     * Complication ids are the slot ordinals; only these slots have a component.
     */
    private static final int[] COMPLICATION_IDS = {ComplicationPosition.TOP.ordinal(),
            ComplicationPosition.BOTTOM.ordinal(), ComplicationPosition.LEFT.ordinal()};

    /**
     * Set in onCreateEngine and null before that, so each use goes through a null check.
     */
    private Engine engine;
    private HeartRateManager heartRateManager;
    private StepCounterManager stepCounterManager;

    /**
     * Watch battery level and time zone changes.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // level is counted in units of scale: level 45 of scale 50 stores 90 percent. A
                // missing level gives -1 and is skipped, which keeps the last stored value.
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                if (level >= 0 && scale > 0) {
                    ConfigData.get().watchBatteryLevel = level * 100 / scale;
                }
            } else {
                // Only the time-zone action reaches this branch, because the filter holds just
                // these two actions.
                WatchModel.get().getCalendar().setTimeZone(TimeZone.getDefault());
            }
            // Redraws after either broadcast, so the new battery level or time zone shows at once.
            invalidate();
        }
    };

    protected abstract void onCreateComponents();

    protected abstract void onDraw(Canvas canvas, Rect bounds, boolean isAmbient);

    protected abstract List<Component> getComponents();

    @Override
    public void onCreate() {
        super.onCreate();
        // Components are created before any engine exists; they are sized later, in
        // initComponents, once the surface reports its size.
        onCreateComponents();
        heartRateManager = new HeartRateManager(this, this);
        stepCounterManager = new StepCounterManager(this, this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current level right away.
        registerReceiver(receiver, filter);
        // Registers onSettingsChanged; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        Sender.startWatchFaceActionDataMap(this);
    }

    /**
     * Settings received from the phone are in the preferences already; the components and slots
     * take them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingsChanged(OnSettingsChangeEvent event) {
        // Events that arrive before the components are placed are dropped, since there is nothing
        // to update yet.
        if (engine != null && engine.componentsInitialised) engine.updateComponents();
    }

    @Override
    public CanvasWatchFaceService.Engine onCreateEngine() {
        // Keeps the engine so that service-level methods such as invalidate and isAmbient can
        // reach it.
        engine = new Engine();
        return engine;
    }

    protected void addComponent(Component component) {
        // Adds to the subclass's list, so getComponents must return the same modifiable list every
        // time.
        getComponents().add(component);
    }

    /**
     * Places every component; runs once, after the watch size and scale, images and positions are
     * known.
     */
    public void onInitComponents() {
        for (Component component : getComponents()) {
            // Runs from initComponents after WatchModel, ImageUtil and PositionUtil are set up, so
            // components can read them while placing themselves.
            component.initComponent(null);
        }
    }

    protected void onTapCommand(int tapType, int x, int y, long eventTime) {
    }

    public boolean isAmbient() {
        // False before an engine exists.
        return engine != null && engine.isInAmbientMode();
    }

    public void invalidate() {
        if (engine != null) engine.invalidate();
    }

    protected void setOptionView(WatchOption option) {
        ConfigData.get().viewOption = option;
        invalidate();
    }

    /**
     * Fires the provider's tap action of an external complication, or asks for the permission to
     * receive complication data when the watch sent none.
     */
    protected void onComplicationTap(int complicationId) {
        ComplicationData data = ComplicationDataUtil.get().getComplicationData(complicationId);
        // A slot with no stored data ignores the tap.
        if (data == null) {
            Log.d(TAG, "onComplicationTap: no data for " + complicationId);
            return;
        }
        // A tap action comes first. Only data without one and of type TYPE_NO_PERMISSION opens the
        // permission request; any other type does nothing.
        if (data.getTapAction() != null) {
            try {
                data.getTapAction().send();
            } catch (PendingIntent.CanceledException e) {
                Log.e(TAG, "onComplicationTap: tap action cancelled", e);
            }
        } else if (data.getType() == ComplicationData.TYPE_NO_PERMISSION) {
            Intent intent = ComplicationHelperActivity.createPermissionRequestHelperIntent(this,
                    new ComponentName(this, getClass()));
            // NEW_TASK is required to start an activity from a service context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * One heart-rate reading; the caller has checked the permission.
     */
    protected void startHeartRate() {
        heartRateManager.register();
        // Reschedules right away, so the rate is picked again from the current settings instead of
        // after the pending delay of up to a second.
        updateTimer();
        invalidate();
    }

    protected void openStopwatch() {
        startShortcut(new Intent(ACTION_STOPWATCH));
    }

    protected void openAlarm() {
        startShortcut(new Intent(AlarmClock.ACTION_SHOW_ALARMS));
    }

    private void startShortcut(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "startShortcut: no app for " + intent.getAction(), e);
        }
    }

    /**
     * Lets every component pick up the current colours.
     */
    protected void onColorChange() {
        for (Component component : getComponents()) {
            component.onColorChange(isAmbient());
        }
        invalidate();
    }

    @Override
    public void setHeartRateValue(float value) {
        // A new reading may change whether an animation runs, so the timer is rescheduled to apply
        // the rate at once.
        updateTimer();
        invalidate();
    }

    @Override
    public void setStepsValue(float value) {
        invalidate();
    }

    /**
     * Sends the weather, Fit and phone battery requests whose time has come.
     */
    private void requestDataIfDue() {
        // Each JobTrigger check decides on its own, so any mix of the three requests can go out in
        // one call.
        if (JobTrigger.get().shouldTriggerWeatherRequest()) Sender.sendRequestForWeatherData(this);
        if (JobTrigger.get().shouldTriggerGoogleFitRequest()) Sender.sendRequestForGoogleFitData(this);
        if (JobTrigger.get().shouldTriggerBatteryRequest()) Sender.sendBatteryLevelRequest(this);
    }

    private void updateTimer() {
        if (engine != null) engine.updateTimer();
    }

    @Override
    public void onDestroy() {
        // The receiver and EventBus are released first, so no broadcast or settings event reaches
        // components that are being destroyed.
        unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
        heartRateManager.unRegister();
        stepCounterManager.unregister();
        for (Component component : getComponents()) {
            component.onDestroy();
        }
        // These shared instances are cleared so that a later face in the same process starts from
        // fresh state.
        ComplicationBgRender.get().onDestroy();
        ImageUtil.get().onDestroy();
        ComplicationDataUtil.get().resetData();
        WatchModel.get().onDestroy();
        // Pairs with startWatchFaceActionDataMap in onCreate.
        Sender.stopWatchFaceActionDataMap(this);
        super.onDestroy();
    }

    /**
     * Owns the redraw timer and turns surface, visibility, ambient, tap and complication callbacks
     * into calls on the service and its components.
     */
    private class Engine extends CanvasWatchFaceService.Engine {

        /**
         * Uses the main looper, so ticks run on the same thread as drawing and as MAIN-mode
         * EventBus events.
         */
        private final Handler updateTimeHandler = new Handler(Looper.getMainLooper());
        /**
         * Set after the first initComponents; it stops later surface changes from placing the
         * components again and lets settings updates through.
         */
        private boolean componentsInitialised;
        /**
         * The last value from onVisibilityChanged; together with ambient mode it decides whether
         * the timer runs.
         */
        private boolean visible;

        private final Runnable updateTimeRunnable = new Runnable() {
            @Override
            public void run() {
                invalidate();
                // Due requests are checked on every tick while the face is interactive; in
                // ambient, onTimeTick does the same once a minute.
                requestDataIfDue();
                if (shouldTimerBeRunning()) {
                    // The delay runs to the next whole multiple of the rate. At 1250 ms past a
                    // second with a rate of 1000, it waits 750 ms, so redraws land on second
                    // boundaries. The animation rate is 1000 / 30 in long arithmetic, which is 33
                    // ms.
                    long rate = isAnimating() ? ANIMATION_UPDATE_RATE_MS : INTERACTIVE_UPDATE_RATE_MS;
                    updateTimeHandler.postDelayed(this, rate - System.currentTimeMillis() % rate);
                }
            }
        };

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            // Tells the system which slots to send data for; only these ids reach
            // onComplicationDataUpdate.
            setActiveComplications(COMPLICATION_IDS);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Only the first size sets up the components; later size changes keep that first scale
            // and those positions.
            if (!componentsInitialised) {
                initComponents(width, height);
            }
            super.onSurfaceChanged(holder, format, width, height);
        }

        private void initComponents(int width, int height) {
            // The real width as a ratio of WatchModel.DEFAULT_WIDTH; images are scaled by it, and
            // it is stored for components.
            float scale = width / WatchModel.DEFAULT_WIDTH;
            WatchModel.get().setWatchSize(new RectF(0, 0, width, height));
            WatchModel.get().setScale(scale);
            ImageUtil.get().initImages(getResources());
            ImageUtil.get().scaleImages(scale);
            PositionUtil.getInstance().initPositions(getResources());
            onInitComponents();
            componentsInitialised = true;
            // Some components start with the ambient colours.
            for (Component component : getComponents()) {
                component.onAmbientModeChange(isInAmbientMode());
                component.onColorChange(isInAmbientMode());
            }
        }

        @Override
        public void onDraw(Canvas canvas, Rect bounds) {
            // The time is fixed once per frame, so every component draws the same instant.
            WatchModel.get().setNow(System.currentTimeMillis());
            WatchFace.this.onDraw(canvas, bounds, isInAmbientMode());
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            this.visible = visible;
            if (visible) {
                WatchModel.get().getCalendar().setTimeZone(TimeZone.getDefault());
                // The step permission may have been granted and a slot's type picked meanwhile.
                if (ContextCompat.checkSelfPermission(WatchFace.this, Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED) {
                    // Step counting runs only while the face is visible and the permission is
                    // held; it is checked on every show.
                    stepCounterManager.register();
                }
                // Settings saved by the watch's own screens are picked up when the face comes back
                // into view.
                if (componentsInitialised) updateComponents();
            } else {
                // Unregistered while hidden, so the step sensor is not held while the face is off
                // screen.
                stepCounterManager.unregister();
            }
            // Starts or stops the timer to match the new visibility.
            updateTimer();
        }

        /**
         * The components and slots take the settings again: the watch's settings screens save to the
         * preferences only.
         */
        void updateComponents() {
            // Reloads the settings from preferences before the colour and update calls, so both
            // see the new values.
            ConstantsDataUtil.refreshConfigData(WatchFace.this);
            onColorChange();
            for (Component component : getComponents()) {
                component.onUpdate();
                // Sends the stored data for each slot again, which may be null, so components pick
                // up a slot whose type changed.
                for (int id : COMPLICATION_IDS) {
                    component.onComplicationUpdate(id, ComplicationDataUtil.get().getComplicationData(id));
                }
            }
        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);
            for (Component component : getComponents()) {
                // Components switch their look before the redraw, so the next frame is already
                // drawn in the new mode.
                component.onAmbientModeChange(inAmbientMode);
            }
            invalidate();
            // Entering ambient stops the timer and leaving it restarts it; in ambient, onTimeTick
            // redraws once a minute.
            updateTimer();
        }

        @Override
        public void onTimeTick() {
            super.onTimeTick();
            // In ambient this is the only redraw path, once a minute.
            requestDataIfDue();
            invalidate();
        }

        @Override
        public void onTapCommand(int tapType, int x, int y, long eventTime) {
            WatchFace.this.onTapCommand(tapType, x, y, eventTime);
        }

        @Override
        public void onComplicationDataUpdate(int watchFaceComplicationId, ComplicationData data) {
            // Stored first, so later taps and updateComponents read the latest data for the slot.
            ComplicationDataUtil.get().onComplicationDataUpdate(watchFaceComplicationId, data);
            for (Component component : getComponents()) {
                component.onComplicationUpdate(watchFaceComplicationId, data);
            }
            invalidate();
        }

        @Override
        public void onDestroy() {
            // Removes the pending tick so the handler stops scheduling redraws for a destroyed
            // engine.
            updateTimeHandler.removeCallbacks(updateTimeRunnable);
            super.onDestroy();
        }

        private void updateTimer() {
            // Removing first keeps a single chain of ticks; without it each call would start
            // another loop.
            updateTimeHandler.removeCallbacks(updateTimeRunnable);
            if (shouldTimerBeRunning()) {
                updateTimeHandler.post(updateTimeRunnable);
            }
        }

        private boolean shouldTimerBeRunning() {
            return visible && !isInAmbientMode();
        }

        private boolean isAnimating() {
            ConfigData config = ConfigData.get();
            // Any one of these settings switches the next scheduling to the 33 ms rate.
            return config.smoothSeconds || config.isStopWatchRunning || config.readingHeartRate || config.waterAnimate;
        }
    }
}
