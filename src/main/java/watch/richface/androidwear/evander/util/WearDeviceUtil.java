/*
 * Asks PlayStoreAvailability whether the paired phone has the Play Store, and reports isWear2 as
 * true.
 */
package watch.richface.androidwear.evander.util;

import android.content.Context;

import com.google.android.wearable.playstore.PlayStoreAvailability;

public class WearDeviceUtil {

    public static boolean isPlayStoreOnPhone(Context context) {
        return PlayStoreAvailability.getPlayStoreAvailabilityOnPhone(context) ==
                PlayStoreAvailability.PLAY_STORE_ON_PHONE_AVAILABLE;
    }

    /**
     * Returns true without checking the device, so callers' isWear2 branches always run.
     */
    public static boolean isWear2() {
        return true;
    }
}
