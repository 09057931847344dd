package watch.richface.shared.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks and asks for the location permission the automatic weather location needs.
 */
public class PermissionUtil {

    private PermissionUtil() {
    }

    public static boolean hasLocationPermission(Activity activity) {
        // Either permission is enough, so coarse location alone counts as held.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the location permission unless it is held; the answer goes to the activity's
     * onRequestPermissionsResult with the given request code.
     */
    public static void checkPermissionLocation(Activity activity, int requestCode) {
        if (!hasLocationPermission(activity)) {
            // Both are asked for in one request. The user may grant only the coarse one, so the
            // result handler must check each grant.
            ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, requestCode);
        }
    }
}
