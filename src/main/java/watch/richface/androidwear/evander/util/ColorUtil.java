package watch.richface.androidwear.evander.util;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * Builds the colour filters the components put on their paints and drawables.
 */
public final class ColorUtil {

    /**
     * Luminance weights of red, green and blue. They add up to 1 (0.213 + 0.715 + 0.072), so each
     * row of the hue matrix sums to 1 and greys pass through the rotation unchanged.
     */
    private static final float LUM_R = 0.213f;
    private static final float LUM_G = 0.715f;
    private static final float LUM_B = 0.072f;

    private ColorUtil() {
    }

    /**
     * Tints an image to the given colour; the image's own alpha is kept, so its shape stays.
     */
    public static ColorFilter getSimpleColorFilter(int color) {
        // SRC_IN takes only the colour and draws it where the image has alpha.
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Recolours an image: the hue turns by the given degrees, saturation and brightness shift by
     * the given amounts (-100..100, 0 = unchanged). All three at 0 leave the image as it is.
     */
    public static ColorFilter adjustColor(int hue, int saturation, int brightness) {
        ColorMatrix colorMatrix = new ColorMatrix();

        // Hue rotation that keeps the luminance of each colour.
        float degrees = Math.max(-180f, Math.min(180f, hue));
        double radians = Math.toRadians(degrees);
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        // postConcat applies each matrix after those already added, so hue comes first, then
        // saturation, then brightness.
        colorMatrix.postConcat(new ColorMatrix(new float[]{
                LUM_R + cos * (1 - LUM_R) + sin * (-LUM_R), LUM_G + cos * (-LUM_G) + sin * (-LUM_G), LUM_B + cos * (-LUM_B) + sin * (1 - LUM_B), 0, 0,
                LUM_R + cos * (-LUM_R) + sin * (0.143f), LUM_G + cos * (1 - LUM_G) + sin * (0.140f), LUM_B + cos * (-LUM_B) + sin * (-0.283f), 0, 0,
                LUM_R + cos * (-LUM_R) + sin * (-(1 - LUM_R)), LUM_G + cos * (-LUM_G) + sin * (LUM_G), LUM_B + cos * (1 - LUM_B) + sin * (LUM_B), 0, 0,
                0, 0, 0, 1, 0}));

        // Saturation: -100 is grey, 100 doubles it.
        ColorMatrix saturationMatrix = new ColorMatrix();
        // Maps -100..100 to a factor of 0..2: -100 gives 0 (grey), 0 gives 1, 50 gives 1.5.
        saturationMatrix.setSaturation(1f + Math.max(-100, Math.min(100, saturation)) / 100f);
        colorMatrix.postConcat(saturationMatrix);

        // Brightness: adds up to a full channel (255) to red, green and blue.
        float offset = Math.max(-100, Math.min(100, brightness)) * 2.55f;
        colorMatrix.postConcat(new ColorMatrix(new float[]{
                1, 0, 0, 0, offset,
                0, 1, 0, 0, offset,
                0, 0, 1, 0, offset,
                0, 0, 0, 1, 0}));

        return new ColorMatrixColorFilter(colorMatrix);
    }
}
