// Stand-in for the Google account picker and Fitness consent screen of Google Sign-In (not served
// here): the account screen where the user signs in to Google Fit (see FitAccount).
package googlefit.standin;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows the account and a sign-in button; signing in finishes with RESULT_OK, going back with
 * RESULT_CANCELED.
 */
public class FitSignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        TextView account = new TextView(this);
        account.setText("Google Fit stand-in account");
        Button signIn = new Button(this);
        signIn.setId(android.R.id.button1);
        signIn.setText("Sign in");
        signIn.setOnClickListener(v -> {
            // One tap signs in here; Google Sign-In would ask for an account and consent.
            FitAccount.signIn(this);
            setResult(RESULT_OK);
            finish();
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(account);
        layout.addView(signIn);
        setContentView(layout);
    }
}
