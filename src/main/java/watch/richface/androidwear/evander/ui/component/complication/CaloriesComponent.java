/*
 * Calories complication on the fit layout: the stored current calories and the calorie goal go
 * straight to drawFitData, which derives the percentage.
 */
package watch.richface.androidwear.evander.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import watch.richface.androidwear.evander.util.ImageUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;

public class CaloriesComponent extends BaseFitComponent {

    public CaloriesComponent(Context context, ComplicationPosition complicationPosition) {
        super(context, complicationPosition);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... args) {
        drawInteractiveMode(canvas, args);

    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... args) {
        drawData(canvas);

    }

    private void drawData(Canvas canvas) {
        // Example: 450 of a 600 goal gives 75 percent.
        drawFitData(canvas,  ConfigData.get().currentCalories, ConfigData.get().goalCalories);
    }

    @Override
    protected Bitmap getIcon() {
        return ImageUtil.get().getBitmap("placeholder_small_images", 22);
    }

    @Override
    protected void setValue(float value) {
        // Reads the stored value again instead of using the argument; the int cast drops any
        // fraction, so 450.8 shows as 450.
        this.sbValue.append((int) ConfigData.get().currentCalories);
    }

    @Override
    protected String getTitle() {
        return "CAL.";
    }
}
