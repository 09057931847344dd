/*
 * Abstract base for settings list entries, holding the icon resource id and title that each
 * subclass passes up.
 */
package watch.richface.androidwear.evander.settings;

public abstract class SettingsItem {
    public final int iconResId;
    public final String title;

    public SettingsItem(int iconResId, String title) {
        this.iconResId = iconResId;
        this.title = title;
    }
}
