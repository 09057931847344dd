/*
 * Takes one heart rate reading from the device's heart rate sensor and publishes it to a listener
 * and to the shared ConfigData. register subscribes at the fastest rate and schedules a 30-second
 * timeout that calls unRegister. onSensorChanged passes every event on, clamping non-positive
 * values to zero. The first positive value ends the session. While a session runs, inProcess and
 * ConfigData.readingHeartRate are both true, and unRegister clears both. The Handler binds to the
 * constructing thread's Looper, so the manager must be built on a thread that has one.
 */
package watch.richface.androidwear.evander.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import watch.richface.shared.settings.ConfigData;

public class HeartRateManager implements SensorEventListener {

    private static final String TAG = "HeartRateManager";
    /**
     * 30 seconds, i.e. 30000 ms, after which a reading attempt is abandoned even if no positive
     * value arrived.
     */
    private static final long DELAY_TIME = TimeUnit.SECONDS.toMillis(30);

    private SensorManager mSensorManager;
    private Sensor mSensor;
    private HeartRateListener mHeartRateListener;
    /**
     * True from a successful register until unRegister. It is not set when no sensor exists.
     */
    private boolean inProcess;
    /**
     * The no-argument Handler uses the constructing thread's Looper, so the timeout Runnable runs
     * on that thread.
     */
    private final Handler handler = new Handler();

    public HeartRateManager(Context context, HeartRateListener listener) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            // Stays null on devices without a heart rate sensor. register then only clears the
            // reading flag, and isAvailable reports false.
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_HEART_RATE);
        }
        this.mHeartRateListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Log.d(TAG, "onSensorChanged() called with: event = [" + event + "]");
        float value = event.values[0];
        // Keep listening until a positive reading arrives
        if (value <= 0) {
            value = 0;
        } else {
            unRegister();
        }
        // The cast truncates the reading, so 72.8 is stored as 72, while the listener still gets
        // the float value.
        ConfigData.get().heartRate = (int) value;
        mHeartRateListener.setHeartRateValue(value);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
        Log.d(TAG, "accuracy changed: " + i);
    }

    public void register() {
        Log.d(TAG, "register: HeartRateManager");
        if (mSensor == null) {
            Log.d(TAG, "register() called but heart rate is null!");
            // Clearing the flag here keeps ConfigData from showing a reading in progress when none
            // can start.
            ConfigData.get().readingHeartRate = false;
            return;
        }
        inProcess = true;
        ConfigData.get().readingHeartRate = true;
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_FASTEST);

        // The timeout fires even if a reading already arrived; unRegister then runs a second time.
        // An earlier call's timeout is dropped, so it cannot end this reading early.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "unregister heart rate sensor after some time");
                unRegister();
            }
        }, DELAY_TIME);
    }

    public void unRegister() {
        inProcess = false;
        ConfigData.get().readingHeartRate = false;
        if (mSensorManager != null && mSensor != null) {
            Log.d(TAG, "unRegister: HeartRateManager");
            mSensorManager.unregisterListener(this, mSensor);
        } else {
            Log.d(TAG, "unRegister() called but sensor manager or sensor is null!");
        }
    }

    public boolean isAvailable() {
        return mSensor != null;
    }

    public boolean isInProcess() {
        return inProcess;
    }
}
