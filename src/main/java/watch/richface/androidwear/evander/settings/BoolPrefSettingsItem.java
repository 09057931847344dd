/*
 * A settings list entry that adds one preference key to the inherited icon and title.
 */
package watch.richface.androidwear.evander.settings;

public class BoolPrefSettingsItem extends SettingsItem {
    public final String prefKey;

    public BoolPrefSettingsItem(int iconResId, String title, String prefKey) {
        super(iconResId, title);
        this.prefKey = prefKey;

    }
}
