/*
 * WorkManager worker that gathers fitness history and either sends it to the wear device or keeps
 * it locally. The two start methods enqueue one unique job whose input flag records which side
 * called. doWork builds a FitnessDataSummary from History (the daily list, the month total and the
 * today total; the week total is left unset). On the phone path it turns the summary into JSON
 * inside a DataMap for Sender; otherwise it stores the summary in ConfigData, calls
 * ConstantsDataUtil.parseFitData and saves a timestamp preference.
 */
package watch.richface.shared.fit.service;

import android.content.Context;
import android.util.Log;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.android.gms.wearable.DataMap;
import com.google.gson.Gson;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import watch.richface.shared.fit.DailyFitnessDataSummary;
import watch.richface.shared.fit.FitnessDataSummary;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.ConstantsDataUtil;
import watch.richface.shared.util.Sender;

public class GoogleFitUpdateService extends Worker {
    private static final String TAG = "GoogleFitUpdateService";

    private final Context context;

    public GoogleFitUpdateService(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    public static void startServiceFromPhone() {
        startService(true);
    }

    public static void startServiceFromWear() {
        startService(false);
    }

    /**
     * Unique work under the name TAG with REPLACE means a new request cancels one still pending,
     * so calls made within the 5-second delay collapse into one run with the last caller's flag;
     * if the phone calls and the wear side calls a second later, only the wear run happens.
     */
    private static void startService(boolean fromPhone) {
        // input data flags whether the Google Fit data has to be sent to wear
        Data input = new Data.Builder()
                .putBoolean("FIT_DATA_FROM_PHONE", fromPhone)
                .build();

        OneTimeWorkRequest googleFitWorkRequest=
                new OneTimeWorkRequest.Builder(GoogleFitUpdateService.class)
                .setInputData(input)
                .addTag(TAG)
                .setInitialDelay(5, TimeUnit.SECONDS)
                .build();

        WorkManager.getInstance().enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, googleFitWorkRequest);
    }

    @Override
    public Result doWork() {
        Log.d(TAG, "doWork: Calling GoogleFitUpdateService doWork() ");

        // The flag defaults to false, so a request without it takes the local path.
        boolean fromPhone = getInputData().getBoolean("FIT_DATA_FROM_PHONE", false);

        FitnessDataSummary fitnessDataSummary = new FitnessDataSummary();

        // Any exception during retrieval makes WorkManager schedule a retry under its backoff
        // rules, instead of marking the run as failed.
        try {
            retrieveFitnessData(fitnessDataSummary, fromPhone);
        } catch (Exception e) {
            e.printStackTrace();
            return Result.retry();
        }
        return Result.success();
    }

    private void retrieveFitnessData(FitnessDataSummary fitnessDataSummary, boolean fromPhone) {
        History googleFitHistory = new History(getApplicationContext());

        // Each History call gets its own new Date, so the daily list and the totals are read at
        // slightly different instants.
        List<DailyFitnessDataSummary> dailySummaries = googleFitHistory.getDailySummaryByDays(new Date());
        fitnessDataSummary.setDataSummaries(dailySummaries);
        fitnessDataSummary.setMonthDataSummary(googleFitHistory.getTotalMonthData(new Date()));
        fitnessDataSummary.setTodayDataSummary(googleFitHistory.getTotalTodayData(new Date()));

        // send to wear if called from phone
        if (fromPhone) {
            Log.d(TAG, "retrieveFitnessData: send data from phone to wear");
            // convert data to string
            Gson gson = new Gson();
            // Gson leaves out null fields by default, so metrics that were never set do not appear
            // in the JSON at all.
            String gFitData = gson.toJson(fitnessDataSummary);
            // build data map
            DataMap dataMap = new DataMap();
            dataMap.putString("GOOGLE_FIT_DATA", gFitData);
            Sender.sendGoogleFitDataToWear(getApplicationContext(), dataMap);

        } else {
            // keep the data locally and save the update time
            Log.d(TAG, "retrieveFitnessData: send data to wear locally ");
            // The summary goes onto the shared ConfigData object before parseFitData runs, and the
            // current time in epoch milliseconds is saved under INVALIDATE_ONLY_WEAR after that.
            ConfigData.get().fitnessDataSummary = fitnessDataSummary;
            ConstantsDataUtil.parseFitData();
            PreferencesUtil.savePrefs(getApplicationContext(), "INVALIDATE_ONLY_WEAR", new Date().getTime());
        }
    }
}
