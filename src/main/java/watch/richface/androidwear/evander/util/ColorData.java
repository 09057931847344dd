/*
 * Holds one shared set of public int color fields; init creates the object on its first call and
 * returns that same object on every later call.
 */
package watch.richface.androidwear.evander.util;

/**
 * Struct to represent color data entry
 * */
public class ColorData {

    private static ColorData instance;

    public int textColor;
    public int textColor2;
    public int bgColor;
    public int brightnessValue;
    public int satValue;
    public int hueValue;

    public static ColorData init(){
        if (instance ==null)
            instance = new ColorData();
        return instance;
    }
}
