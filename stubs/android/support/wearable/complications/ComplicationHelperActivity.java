// Stand-in for the Wear support library's ComplicationHelperActivity: the library is not served;
// only the members this project calls. Showing the provider chooser or the permission request is
// the host's part, so the activity itself only finishes.
package android.support.wearable.complications;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Builds the intents a watch face starts to let the user pick a provider for a slot, or to ask
 * for the permission to receive complication data.
 */
public class ComplicationHelperActivity extends Activity {

    private static final String ACTION_START_PROVIDER_CHOOSER =
            "android.support.wearable.complications.ACTION_START_PROVIDER_CHOOSER";
    private static final String ACTION_REQUEST_PERMISSION =
            "android.support.wearable.complications.ACTION_REQUEST_PERMISSION";
    private static final String EXTRA_WATCH_FACE_COMPONENT_NAME =
            "android.support.wearable.complications.EXTRA_WATCH_FACE_COMPONENT_NAME";
    private static final String EXTRA_COMPLICATION_ID =
            "android.support.wearable.complications.EXTRA_COMPLICATION_ID";
    private static final String EXTRA_SUPPORTED_TYPES =
            "android.support.wearable.complications.EXTRA_SUPPORTED_TYPES";

    /**
     * Intent to start for a result: the chosen provider comes back in the extra
     * "android.support.wearable.complications.EXTRA_PROVIDER_INFO".
     */
    public static Intent createProviderChooserHelperIntent(Context context, ComponentName watchFace,
            int watchFaceComplicationId, int... supportedTypes) {
        Intent intent = new Intent(context, ComplicationHelperActivity.class);
        intent.setAction(ACTION_START_PROVIDER_CHOOSER);
        intent.putExtra(EXTRA_WATCH_FACE_COMPONENT_NAME, watchFace);
        intent.putExtra(EXTRA_COMPLICATION_ID, watchFaceComplicationId);
        intent.putExtra(EXTRA_SUPPORTED_TYPES, supportedTypes);
        return intent;
    }

    /**
     * Intent asking the user to let the watch face receive complication data.
     */
    public static Intent createPermissionRequestHelperIntent(Context context, ComponentName watchFace) {
        Intent intent = new Intent(context, ComplicationHelperActivity.class);
        intent.setAction(ACTION_REQUEST_PERMISSION);
        intent.putExtra(EXTRA_WATCH_FACE_COMPONENT_NAME, watchFace);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes without showing anything or setting a result, so a caller that started it for a
        // result gets RESULT_CANCELED. The library's activity shows the chooser or the permission
        // request.
        finish();
    }
}
