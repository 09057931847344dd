package watch.richface.androidwear.evander.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import googlefit.standin.FitAccount;

import watch.richface.shared.fit.service.GoogleFitUpdateService;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.util.Sender;

/**
 * Connects Google Fit on the phone: the user signs in to the account's Fitness data; once
 * connected the phone and the watch know it, and the Fit data is read and sent to the watch.
 */
public class GoogleFitActivity extends AppCompatActivity {
    private static final String TAG = "GoogleFitActivity";
    private static final int REQUEST_SIGN_IN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity has already started sign-in, and its result still arrives in
        // onActivityResult; starting again would open a second sign-in.
        if (savedInstanceState != null) return;
        if (FitAccount.isSignedIn(this)) {
            onConnected();
        } else {
            startActivityForResult(FitAccount.getSignInIntent(this), REQUEST_SIGN_IN);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other requests are ignored.
        if (requestCode != REQUEST_SIGN_IN) return;
        if (resultCode == RESULT_OK) {
            onConnected();
        } else {
            // A cancelled or failed sign-in closes the screen without saving or sending anything.
            Log.d(TAG, "onActivityResult: not signed in");
            finish();
        }
    }

    private void onConnected() {
        // The same key is saved on the phone and sent to the watch, so both agree; the Fit data is
        // fetched only after that.
        PreferencesUtil.savePrefs(this, "KEY_GOOGLE_FIT_LOGGED_IN_ON_PHONE", true);
        Sender.sendData(this, "KEY_GOOGLE_FIT_LOGGED_IN_ON_PHONE", true);
        GoogleFitUpdateService.startServiceFromPhone();
        finish();
    }
}
