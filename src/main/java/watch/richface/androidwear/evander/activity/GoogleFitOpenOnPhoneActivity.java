/*
 * Shows a prompt; tapping its content or value view logs an analytics event, sends a message to
 * the phone on the open-Google-Fit path, shows the open-on-phone confirmation and closes. The
 * analytics instance is created in onCreate, and the click handler uses it.
 */
package watch.richface.androidwear.evander.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.wear.activity.ConfirmationActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.wearable.DataMap;
import com.google.firebase.analytics.FirebaseAnalytics;

import watch.richface.androidwear.evander.R;
import watch.richface.shared.connection.WearConnectionHelper;

public class GoogleFitOpenOnPhoneActivity extends Activity {

    private static final String TAG = "GoogleFitOpenOnPhoneActivity";

    private FirebaseAnalytics mFirebaseAnalytics;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_fit_open_phone);
        ButterKnife.bind(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * Both views trigger the same handler.
     */
    @OnClick({R.id.content, R.id.dataValue})
    public void openOnPhone() {
        mFirebaseAnalytics.logEvent("WEAR_GOOGLE_FIT_OPEN_PHONE", null);
        // The message is sent asynchronously with an empty DataMap, so only the path carries
        // meaning.
        WearConnectionHelper.getInstance(true).sendMessageAsync(this, new DataMap(), "/evander_wear_open_google_fit_on_phone");
        Intent intent = new Intent(this, ConfirmationActivity.class);
        intent.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, ConfirmationActivity.OPEN_ON_PHONE_ANIMATION);
        startActivity(intent);
        // Closes right away without waiting for the message send to finish.
        finish();
    }
}
