/*
 * Turns the cumulative hardware step counter into a running total, builtInSteps, kept in the
 * shared ConfigData. previousSteps holds the last counter value, and zero there means no baseline
 * yet. The first event only sets the baseline, and later events add the increase since the
 * previous event. A counter value at or below the stored one, as after a counter reset, becomes
 * the new baseline and adds nothing. The listener receives the raw counter value, not the computed
 * total.
 */
package watch.richface.androidwear.evander.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import watch.richface.shared.settings.ConfigData;

public class StepCounterManager implements SensorEventListener {

    private static final String TAG = "StepCounterManager";
    private SensorManager sensorManager;
    private Sensor mSensor;
    private CountStepListener mCountStepListener;

    public StepCounterManager(Context context, CountStepListener countStepListener) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (null != sensorManager) {
            mSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        }
        this.mCountStepListener = countStepListener;
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        final float value = event.values[0];
        Log.d(TAG, "setStepsValue() called with: value = [" + value + "] and prev steps " + ConfigData.get().previousSteps);
        // No baseline yet: a first event of 5000 sets previousSteps to 5000 and starts
        // builtInSteps at 1 instead of counting all 5000.
        if (ConfigData.get().previousSteps == 0) {
            ConfigData.get().previousSteps = (int) value;
            ConfigData.get().builtInSteps = 1;
        } else {
            // A negative total is reset to 1 before the new difference is added.
            if (ConfigData.get().builtInSteps < 0) {
                ConfigData.get().builtInSteps = 1;
            }
            // A counter value not above the stored one is taken as the new baseline
            if (value <= ConfigData.get().previousSteps) {
                ConfigData.get().previousSteps = (int) value;
            }
            // With previousSteps 5000 and value 5012, diff is 12 and builtInSteps goes from 1 to
            // 13. With value 300, previousSteps was first lowered to 300, so diff is 0.
            float diff = value - ConfigData.get().previousSteps;
            ConfigData.get().builtInSteps += diff;
            ConfigData.get().previousSteps = (int) value;
        }
        // The raw cumulative counter is passed on, so listeners needing the session total must
        // read builtInSteps from ConfigData.
        mCountStepListener.setStepsValue(value);
        Log.d(TAG, "sensor event: " + event.accuracy + " = " + event.values[0]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
        Log.d(TAG, "accuracy changed: " + i);
    }

    public void register() {
        if (null == mSensor) {
            Log.d(TAG, "register() called but step sensor is null");
            return;
        }
        // Without a step counter sensor, register logs and returns, so no events and no total
        // updates occur.
        sensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void unregister() {
        if (null == sensorManager || null == mSensor) {
            Log.d(TAG, "register() called but step sensor is null");
            return;
        }
        sensorManager.unregisterListener(this, mSensor);
    }
}
