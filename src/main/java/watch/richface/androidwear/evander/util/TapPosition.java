/*
 * Pairs a hit rectangle with an integer id so that a touch point can be matched to a screen
 * region. The ids 1 to 4 name edges, and the ids from 2000 name distinct controls, so the two
 * groups never collide.
 */
package watch.richface.androidwear.evander.util;

import android.graphics.RectF;

public class TapPosition {

    public static final int TOP = 1;
    public static final int RIGHT = 2;
    public static final int BOTTOM = 3;
    public static final int LEFT = 4;
    public static final int CENTER = 2000;
    public static final int TOP_RIGHT = 2001;
    public static final int TOP_LEFT = 2002;
    public static final int BOTTOM_RIGHT = 2003;
    public static final int BOTTOM_LEFT = 2004;
    public static final int VOLUME_DOWN = 2005;
    public static final int VOLUME_UP = 2006;
    public static final int LOCKER = 2007;
    public static final int PLAYER_PREV = 2008;
    public static final int PLAYER_FF = 2009;
    public static final int BACK = 2010;
    public static final int WEATHER = 2011;
    public static final int CHANGE_COLOR = 2012;
    public static final int STOPWATCH = 2013;
    public static final int TIMER = 2014;

    public int positionId;
    public RectF tapRect;

    public TapPosition(RectF tapRect, int positionId) {
        this.tapRect = tapRect;
        this.positionId = positionId;
    }

    public boolean isTouched(float x, float y) {
        // RectF.contains counts the left and top edges but not the right and bottom ones, and it
        // returns false for an empty rect.
        return tapRect.contains(x, y);
    }

}
