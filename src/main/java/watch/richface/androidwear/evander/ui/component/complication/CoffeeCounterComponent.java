/*
 * Coffee counter for the counter layout: a fixed icon, the stored coffee count as its value, and a
 * constant title.
 */
package watch.richface.androidwear.evander.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;

import watch.richface.androidwear.evander.util.ImageUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;

public class CoffeeCounterComponent extends BaseCounterComponent {

    private static final String TITLE = "Coffee";




    public CoffeeCounterComponent(Context context, ComplicationPosition complicationPosition) {
        super(context, complicationPosition);


    }


    @Override
    protected Bitmap getCounterBitmap() {
        // Runs from the superclass constructor, so it touches only ImageUtil and no field of this
        // class.
        return ImageUtil.get().getBitmap("placeholder_small_images", 26);
    }

    @Override
    public int getValue() {
        // Read on every frame, so count changes show without rebuilding the component.
        return ConfigData.get().currentCoffee;
    }

    @Override
    public String getTitle() {
        return  TITLE;
    }
}
