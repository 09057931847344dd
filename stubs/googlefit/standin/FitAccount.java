// Stand-in for the Google account sign-in with the Fitness scopes (play-services-auth with
// play-services-fitness, which are not served here). A plain stand-in of the sign-in service: it
// keeps whether this device's account is signed in to Google Fit, starts signed out, and is signed
// in only by the user's own action on its account screen (FitSignInActivity), or by a test.
package googlefit.standin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * The Google Fit sign-in state of this device's account.
 */
public final class FitAccount {

    static final String PREFS_NAME = "googlefit_standin";
    private static final String KEY_SIGNED_IN = "signed_in";

    private FitAccount() {
    }

    public static boolean isSignedIn(Context context) {
        return prefs(context).getBoolean(KEY_SIGNED_IN, false);
    }

    /**
     * Opens the account screen, where the user signs in; the activity started for a result gets
     * RESULT_OK when the user signed in, RESULT_CANCELED when they went back.
     */
    public static Intent getSignInIntent(Context context) {
        return new Intent(context, FitSignInActivity.class);
    }

    /**
     * The user's sign-in on the account screen. Called by that screen, or by a test.
     */
    public static void signIn(Context context) {
        prefs(context).edit().putBoolean(KEY_SIGNED_IN, true).apply();
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
