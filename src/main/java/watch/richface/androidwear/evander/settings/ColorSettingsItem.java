/*
 * A settings list entry for a colour choice, carrying a preference key, a colour code, an int
 * colour title and an order number alongside the inherited icon and title.
 */
package watch.richface.androidwear.evander.settings;

public class ColorSettingsItem extends SettingsItem {

    public final int colorCode;

    public final String prefKey;
    public final int enumOrderId;
    public final int colorTitle;

    public ColorSettingsItem(int iconResId, String title, String prefKey, int colorCode, int colorTitle, int enumOrderId) {
        super(iconResId, title);
        this.prefKey = prefKey;
        this.colorCode = colorCode;
        this.colorTitle = colorTitle;
        this.enumOrderId = enumOrderId;
    }
}
