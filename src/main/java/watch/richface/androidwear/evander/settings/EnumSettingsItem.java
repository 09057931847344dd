/*
 * A settings list entry holding an enum value, which stays reassignable, together with its
 * preference key.
 */
package watch.richface.androidwear.evander.settings;

public class EnumSettingsItem extends SettingsItem {
    public Enum anEnum;
    public final String prefKey;

    public EnumSettingsItem(int iconResId, String title, Enum anEnum, String prefKey) {
        super(iconResId, title);
        this.anEnum = anEnum;
        this.prefKey = prefKey;
    }
}
