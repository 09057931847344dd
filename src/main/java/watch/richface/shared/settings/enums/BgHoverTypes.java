/*
 * Pairs each of two background numeral styles with a title string and an icon drawable, and maps a
 * stored constant name back to its style, falling back to Arabic numerals for anything unknown.
 */
package watch.richface.shared.settings.enums;

import watch.richface.shared.R;

public enum BgHoverTypes {
    BG_ARAB_NUMBER(R.string.title_settings_bg_arab_numbers, R.drawable.ic_settings_arab_numbers),
    BG_ROME_NUMBER(R.string.title_settings_bg_rome_numbers, R.drawable.ic_settings_rome_numbers);

    private int resourceId;
    private int drawableId;

    BgHoverTypes(int resourceId, int drawableId) {
        this.resourceId = resourceId;
        this.drawableId = drawableId;
    }

    /**
     * Compares against name(), so null, an unknown string or a renamed constant simply misses and
     * yields BG_ARAB_NUMBER.
     */
    public static BgHoverTypes getNumbersByName(String name){
        for(BgHoverTypes type : values()){
            if(type.name().equals(name)) return type;
        }
        return BG_ARAB_NUMBER;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }
}
