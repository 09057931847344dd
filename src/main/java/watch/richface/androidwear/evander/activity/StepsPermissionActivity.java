package watch.richface.androidwear.evander.activity;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;

/**
 * Started by the watch face: asks for the ACTIVITY_RECOGNITION permission the built-in step
 * counter needs, then finishes so the face is shown again.
 */
public class StepsPermissionActivity extends Activity {

    /**
     * Only one request is ever made, so the result does not check the code.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Finishes whether or not the permission was granted; the grant results are not read here.
        finish();
    }
}
