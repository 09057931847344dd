/*
 * Helpers that read Android system state from a passed Context or from Build: whether a network is
 * connected, whether a given service is running, a string from the app's manifest meta-data, and
 * the device manufacturer, plus one for showing a short toast. The methods share no state, and
 * each one fetches the system service it needs on every call.
 */
package watch.richface.shared.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

public class DeviceUtil {

    private final static String TAG = "DeviceUtil";

    /**
     * Wi-Fi is checked first, and mobile is queried only when Wi-Fi is not reported or not
     * connected; when neither type is reported, the result stays false.
     */
    public static final boolean isOnline(Context context) {
        // check if there is a Wi-Fi Connection
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean isNetworkAvailable = false;
        if (wifiNetworkInfo != null) {
            isNetworkAvailable = wifiNetworkInfo.isConnected();
        }

        // check if there is a Mobile Connection
        if (!isNetworkAvailable) {
            NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileNetworkInfo != null) {
                isNetworkAvailable = mobileNetworkInfo.isConnected();
            }
        }
        return isNetworkAvailable;
    }


    /**
     * Returns on the first network found connected and available whose type name is WIFI,
     * COMPANION_PROXY or MOBILE, matched without regard to case; other type names are ignored, and
     * no match gives false.
     */
    public static boolean isConnect(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        for (Network network : connectivityManager.getAllNetworks()) {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);

            // A network that gives no info (e.g. one that disconnected during the scan) is skipped.
            if (networkInfo == null)
                continue;

            if (("WIFI".equalsIgnoreCase(networkInfo.getTypeName())
                    || "COMPANION_PROXY".equalsIgnoreCase(networkInfo.getTypeName())
                    || "MOBILE".equalsIgnoreCase(networkInfo.getTypeName()))
                    && networkInfo.isConnected() && networkInfo.isAvailable()) {
                Log.d(TAG, "Network: " + networkInfo.getTypeName());
                return true;
            }
        }
        return false;
    }

    /**
     * Compares the fully qualified class name against each running service reported, with
     * Integer.MAX_VALUE asking for no cap on the list size.
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the meta-data bundle of this app's own package; a failed package lookup or a null
     * bundle is caught and logged, and both give null, as does a key that is absent or not a
     * string.
     */
    public static String getStringMetaData(Context context, String metaData) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            return bundle.getString(metaData);
        } catch (PackageManager.NameNotFoundException ex) {
            Log.e(TAG, "Failed to load meta-data, NameNotFound: " + ex.getMessage());
        } catch (NullPointerException ex) {
            Log.e(TAG, "Failed to load meta-data, NullPointer: " + ex.getMessage());
        }
        return null;
    }

    /**
     * Unlike the other helpers this is an instance method, so a DeviceUtil object is needed to
     * call it.
     */
    public void showInAppToast(Context context, String message) {
        int duration = Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(context, message, duration);
        toast.show();
    }

    public static boolean isSamsungWear() {
        String manufacturer = Build.MANUFACTURER;
        // The compare is exact and case-sensitive, so a value such as "Samsung" returns false.
        if (manufacturer.equals("samsung")) {
            return true;
        }
        return false;
    }
}
