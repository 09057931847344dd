/*
 * A settings list entry that pairs the inherited icon and title with the preference key it acts
 * on.
 */
package watch.richface.androidwear.evander.settings;

public class ActionPrefSettingsItem extends SettingsItem {
    public final String prefKey;

    public ActionPrefSettingsItem(int iconResId, String title, String prefKey) {
        super(iconResId, title);
        this.prefKey = prefKey;

    }
}
