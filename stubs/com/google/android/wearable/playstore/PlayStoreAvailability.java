// Stand-in for the Wear support library's PlayStoreAvailability: the library is not served; only
// the members this project calls. Knowing the paired phone is the host's part: the host records it
// in the global setting read here.
package com.google.android.wearable.playstore;

import android.content.Context;
import android.provider.Settings;

/**
 * Tells whether the phone paired with this watch has the Play Store.
 */
public class PlayStoreAvailability {

    public static final int PLAY_STORE_ON_PHONE_AVAILABLE = 0;
    private static final int PLAY_STORE_ON_PHONE_ERROR_UNKNOWN = 2;

    private static final String SETTING_PHONE_PLAY_STORE_AVAILABILITY = "phone_play_store_availability";

    /**
     * The availability the host recorded; unknown while it recorded none.
     */
    public static int getPlayStoreAvailabilityOnPhone(Context context) {
        return Settings.Global.getInt(context.getContentResolver(),
                SETTING_PHONE_PLAY_STORE_AVAILABILITY, PLAY_STORE_ON_PHONE_ERROR_UNKNOWN);
    }
}
