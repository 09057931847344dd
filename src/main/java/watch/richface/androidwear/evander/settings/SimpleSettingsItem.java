/*
 * A concrete settings entry with only the inherited icon and title.
 */
package watch.richface.androidwear.evander.settings;

public class SimpleSettingsItem extends SettingsItem {

    public SimpleSettingsItem(int iconResId, String title) {
        super(iconResId, title);
    }
}
