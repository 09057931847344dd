/*
 * Defines six complete color presets, each bundling hue, saturation and brightness values, a
 * background color, a title string, colorId, two text colors and an additional color, all parsed
 * with Color.parseColor when the class loads. Presets are found again by constant name or by
 * ordinal index, and either lookup falls back to PRESET_COLOR_1. There are no setters, so every
 * value stays as constructed.
 */
package watch.richface.shared.settings.enums;

import android.graphics.Color;

import watch.richface.shared.R;

public enum PresetColor {
    PRESET_COLOR_1(0, 0, 0, Color.parseColor("#041617"), R.string.title_settings_bg_color_1,
            Color.parseColor("#CECEBF"), Color.parseColor("#FF8A14"), Color.parseColor("#FFFFFF"), Color.parseColor("#222222")),
    PRESET_COLOR_2(-30, 0, 0, Color.parseColor("#0F0F1E"), R.string.title_settings_bg_color_2,
            Color.parseColor("#BFEFFF"), Color.parseColor("#FF1A1A"), Color.parseColor("#FFFFFF"), Color.parseColor("#222222")),
    PRESET_COLOR_3(-160, 0, 0, Color.parseColor("#222222"), R.string.title_settings_bg_color_3,
            Color.parseColor("#BFFFBF"), Color.parseColor("#1C43FF"), Color.parseColor("#FFFFFF"), Color.parseColor("#222222")),
    PRESET_COLOR_4(70, 0, 0, Color.parseColor("#092000"), R.string.title_settings_bg_color_4,
            Color.parseColor("#FFE79D"), Color.parseColor("#64FF1A"), Color.parseColor("#FFFFFF"), Color.parseColor("#222222")),
    PRESET_COLOR_5(140, 0, 0, Color.parseColor("#00162D"), R.string.title_settings_bg_color_5,
            Color.parseColor("#FFFFFF"), Color.parseColor("#17FEDA"), Color.parseColor("#FFFFFF"), Color.parseColor("#222222")),
    PRESET_COLOR_6(30, 0, 0, Color.parseColor("#202013"), R.string.title_settings_bg_color_6,
            Color.parseColor("#FFFFFF"), Color.parseColor("#FEFF22"), Color.parseColor("#FFFFFF"), Color.parseColor("#222222"));


    private int hueValue;
    private int satValue;
    private int brightnessValue;
    /**
     * Holds a color int from Color.parseColor, as does colorId; getBgColor returns it.
     */
    private int bgColorId;
    private int resourceId;
    private int colorId;
    private int textColor;
    private int textColor2;
    private int additionalColor;

    /**
     * Arguments arrive as hue, saturation, brightness, background, title, colorId, text, second
     * text, additional; since all are int, swapping neighbours compiles without complaint.
     */
    PresetColor(int hueValue, int satValue, int brightnessValue, int bgColorId, int resourceId, int colorId, int textColor, int textColor2, int additionalColor) {
        this.hueValue = hueValue;
        this.satValue = satValue;
        this.brightnessValue = brightnessValue;
        this.bgColorId = bgColorId;
        this.resourceId = resourceId;
        this.colorId = colorId;
        this.textColor = textColor;
        this.textColor2 = textColor2;
        this.additionalColor = additionalColor;
    }

    public static PresetColor getPresetByName(String name){
        for(PresetColor type: values()){
            if(type.toString().equals(name)) return type;
        }
        return PRESET_COLOR_1;
    }


    /**
     * Ids follow declaration order, so 0 gives PRESET_COLOR_1 and 5 gives PRESET_COLOR_6; anything
     * outside 0 to 5 returns PRESET_COLOR_1, and reordering constants remaps stored ids.
     */
    public static PresetColor getPresetColorById(int id){
        for(PresetColor type: values()){
            if(type.ordinal() == id) return type;
        }
        return PRESET_COLOR_1;
    }

    public int getAdditionalColor() {
        return additionalColor;
    }

    public int getBgColor() {
        return bgColorId;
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

    /**
     * Returns the same colorId as getColorId, so both getters always agree.
     */
    public int getProgressColorId() {
        return colorId;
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

    public int getTextColor2() {
        return textColor2;
    }
}
