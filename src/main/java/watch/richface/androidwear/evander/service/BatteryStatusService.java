/*
 * A WorkManager worker that reads the phone's battery percentage and sends it to the watch under
 * KEY_PHONE_BATTERY_LEVEL. startPeriodic enqueues it as unique periodic work named by TAG.
 * sendBatteryLevel is static, so it can also be called directly without going through the worker.
 */
package watch.richface.androidwear.evander.service;

import android.content.Context;
import android.os.BatteryManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

import watch.richface.shared.util.Sender;

/**
 * Sends the phone's battery level to the watch, periodically and when the watch asks for it.
 */
public class BatteryStatusService extends Worker {
    private static final String TAG = "BatteryStatusService";

    public BatteryStatusService(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Every 15 minutes, the shortest period WorkManager allows; an already queued work is kept.
     */
    public static void startPeriodic(Context context) {
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(BatteryStatusService.class, 15, TimeUnit.MINUTES)
                .addTag(TAG)
                .build();
        // KEEP leaves an existing schedule with the same name untouched, so calling startPeriodic
        // again does not restart the 15-minute period.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(TAG, ExistingPeriodicWorkPolicy.KEEP, request);
    }

    @NonNull
    @Override
    public Result doWork() {
        sendBatteryLevel(getApplicationContext());
        // Always reports success, so WorkManager never retries; the next run comes from the
        // period.
        return Result.success();
    }

    public static void sendBatteryLevel(Context context) {
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // The capacity property is the remaining charge in percent, for example 73, and is logged
        // and sent without further conversion.
        int level = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        Log.d(TAG, "sendBatteryLevel: " + level);
        Sender.sendData(context, "KEY_PHONE_BATTERY_LEVEL", level);
    }
}
