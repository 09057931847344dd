/*
 * Lists five background color choices, each carrying hue, saturation and brightness values, a
 * swatch color, a title string, a background color and a text color, all parsed by
 * Color.parseColor when the enum class loads. Two lookups turn a stored constant name or a
 * position index back into a choice, and both fall back to BG_COLOR_1 on a miss.
 */
package watch.richface.shared.settings.enums;

import android.graphics.Color;

import watch.richface.shared.R;

public enum BgHueSatColors {
    BG_COLOR_1(0, 0, 0, Color.parseColor("#FFA130"), R.string.title_settings_bg_color_1, Color.parseColor("#9FAFA1"), Color.parseColor("#9FAFA1")),
    BG_COLOR_2(130, 0, 0, Color.parseColor("#DDDDDD"), R.string.title_settings_bg_color_2, Color.parseColor("#eeeeee"), Color.parseColor("#9FAFA1")),
    BG_COLOR_3(50, -10, 0, Color.parseColor("#63BBFF"), R.string.title_settings_bg_color_3, Color.parseColor("#BFEFFF"), Color.parseColor("#9FAFA1")),
    BG_COLOR_4(-20, -10, 0, Color.parseColor("#FF8CFF"), R.string.title_settings_bg_color_4, Color.parseColor("#E8D1EB"), Color.parseColor("#9FAFA1")),
    BG_COLOR_5(-60, 30, 0, Color.parseColor("#02EDFF"), R.string.title_settings_bg_color_5, Color.parseColor("#ffffff"), Color.parseColor("#9FAFA1"));

    private int hueValue;
    private int satValue;
    private int brightnessValue;
    private int colorId;
    private int resourceId;
    /**
     * bgColor and textColor are final, while the hue, saturation, brightness and title fields have
     * setters; every constant passes the same textColor.
     */
    private final int bgColor;
    private final int textColor;

    BgHueSatColors(int hueValue, int satValue, int brightnessValue, int colorId, int resourceId, int bgColor, int textColor) {
        this.hueValue = hueValue;
        this.satValue = satValue;
        this.brightnessValue = brightnessValue;
        this.colorId = colorId;
        this.resourceId = resourceId;
        this.bgColor = bgColor;
        this.textColor = textColor;
    }

    /**
     * Matches on toString(), which this enum leaves as the constant name, so null or a renamed
     * constant yields BG_COLOR_1.
     */
    public static BgHueSatColors getHueSatByName(String name){
        for(BgHueSatColors type: values()){
            if(type.toString().equals(name)) return type;
        }
        return BG_COLOR_1;
    }

    /**
     * Relies on ordinal, so ids follow declaration order: 2 gives BG_COLOR_3, while -1 or 5 fall
     * through to BG_COLOR_1; reordering constants changes what stored ids mean.
     */
    public static BgHueSatColors getHueSatById(int id){
        for(BgHueSatColors type: values()){
            if(type.ordinal() == id) return type;
        }
        return BG_COLOR_1;
    }


    public int getBgColor() {
        return bgColor;
    }

    public int getBrightnessValue() {
        return brightnessValue;
    }

    public int getColorId() {
        return colorId;
    }

    public int getHueValue() {
        return hueValue;
    }

    public int getResourceId() {
        return resourceId;
    }

    public int getSatValue() {
        return satValue;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Enum constants are single shared instances, so these setters change the value every user of
     * the constant sees for the rest of the process.
     */
    public void setBrightnessValue(int brightnessValue) {
        this.brightnessValue = brightnessValue;
    }

    public void setHueValue(int hueValue) {
        this.hueValue = hueValue;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public void setSatValue(int satValue) {
        this.satValue = satValue;
    }
}
