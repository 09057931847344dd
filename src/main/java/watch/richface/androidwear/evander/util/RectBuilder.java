/*
 * Builds a 100-by-100 RectF centred on (x, y) and then scales every edge.
 */
package watch.richface.androidwear.evander.util;

import android.graphics.RectF;

public class RectBuilder {

    private static final float RADIUS = 50f;

    /**
     * For example, x=200, y=100 and scale 0.5 give left 75, top 25, right 125 and bottom 75.
     */
    public static RectF createRect(int x, int y, float scaleFactor) {
        return new RectF((x - RADIUS) * scaleFactor, (y - RADIUS) * scaleFactor, (x + RADIUS) * scaleFactor,
                (y + RADIUS) * scaleFactor);
    }

}
