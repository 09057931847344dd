/*
 * A settings list entry that adds a single preference key to the inherited icon and title.
 */
package watch.richface.androidwear.evander.settings;

public class NumberValueSettingsItem extends SettingsItem {
    public final String prefKey;

    public NumberValueSettingsItem(int iconResId, String title, String prefKey) {
        super(iconResId, title);
        this.prefKey = prefKey;

    }
}
