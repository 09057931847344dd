package watch.richface.androidwear.evander.ui.component.base;

import android.graphics.Canvas;
import android.support.wearable.complications.ComplicationData;

import watch.richface.androidwear.evander.model.Position;

/**
 * for all the components of watchface you want to draw on it..
 *
 */

public interface Component {

    /**
     * args is passed straight to the component, so each implementation decides what it expects
     * there.
     */
    void draw(Canvas canvas, boolean isAmbientMode, Object... args);


    void onUpdate();

    void onColorChange(boolean isAmbient);

    /**
     * Sets the starting position of the component before it is first drawn.
     */
    void initComponent(Position initPosition);


    //when destroyed then call this method
    void onDestroy();

    void onComplicationUpdate(int id, ComplicationData complicationData);

    void onAmbientModeChange(boolean isAmbient);
}
