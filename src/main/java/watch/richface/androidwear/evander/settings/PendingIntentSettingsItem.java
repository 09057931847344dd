/*
 * A settings list entry that bundles a PendingIntent and a preference key with the inherited icon
 * and title, exposed as public fields.
 */
package watch.richface.androidwear.evander.settings;

import android.app.PendingIntent;

public class PendingIntentSettingsItem extends SettingsItem {
    public final PendingIntent intent;
    public final String prefKey;

    public PendingIntentSettingsItem(int iconResId, String title, PendingIntent intent, String prefKey) {
        super(iconResId, title);
        this.intent = intent;
        this.prefKey = prefKey;
    }
}
