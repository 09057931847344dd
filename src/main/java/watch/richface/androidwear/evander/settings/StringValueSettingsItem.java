/*
 * A settings list entry that adds one preference key to the icon and title it inherits.
 */
package watch.richface.androidwear.evander.settings;

public class StringValueSettingsItem extends SettingsItem {
    public final String prefKey;

    public StringValueSettingsItem(int iconResId, String title, String prefKey) {
        super(iconResId, title);
        this.prefKey = prefKey;

    }
}
