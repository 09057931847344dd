/*
 * Background worker that posts a registration token to the server. startOneTime puts the token
 * into the work's input data and enqueues it as unique work named by TAG with REPLACE, so a newer
 * token cancels an earlier pending request. doWork reads the token back, sends it with a blocking
 * call, and maps the outcome to success, retry or failure for WorkManager.
 */
package watch.richface.androidwear.evander.firebase;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.IOException;

import retrofit2.Response;

import watch.richface.shared.http.RetrofitHttpUtil;

public class RegistrationIntentService extends Worker {
    private static final String TAG = "RegIntentService";

    public RegistrationIntentService(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * execute() runs the request synchronously on the worker's background thread and returns the
     * response, or throws IOException on network failure.
     */
    private Response<String> sendRegistrationToServer(String token) throws IOException {
        return RetrofitHttpUtil.getService().postToken(token).execute();
    }

    @NonNull
    @Override
    public Result doWork() {
        // Null if the input data has no token; it is passed on unchecked.
        String token = getInputData().getString("token");
        try {
            Response<String> res = sendRegistrationToServer(token);
            // A null or unsuccessful response falls through to retry below, so WorkManager posts
            // the token again later; an IOException reports failure.
            if (res != null && res.isSuccessful()) {
                Log.d(TAG, "doWork: Successfully sent token");
                return Result.success();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return Result.failure();
        }
        return Result.retry();
    }

    public static void startOneTime(String token) {
        Log.d(TAG, "New Token received");
        Data data = new Data.Builder().putString("token", token).build();
        OneTimeWorkRequest oneTimeWorkRequest =
                new OneTimeWorkRequest.Builder(RegistrationIntentService.class)
                        .addTag(TAG)
                        .setInputData(data)
                        .build();
        // REPLACE cancels any unfinished request under the same name, so only the latest token is
        // sent.
        WorkManager.getInstance().enqueueUniqueWork(TAG, ExistingWorkPolicy.REPLACE, oneTimeWorkRequest);
    }
}
