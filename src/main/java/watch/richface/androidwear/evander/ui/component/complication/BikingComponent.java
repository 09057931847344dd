/*
 * Biking-time complication on the fit layout: it passes the stored biking duration and the minute
 * goal, converted to milliseconds, to drawFitData so the two are compared in the same unit.
 */
package watch.richface.androidwear.evander.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.concurrent.TimeUnit;

import watch.richface.androidwear.evander.util.ImageUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.time.TimeUtil;

public class BikingComponent extends BaseFitComponent {

    public BikingComponent(Context context, ComplicationPosition complicationPosition) {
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
        // Example: a 30-minute goal becomes 1,800,000, so a duration of 900,000 gives 50 percent.
        drawFitData(canvas,  ConfigData.get().currentBikingDuration, TimeUnit.MINUTES.toMillis(ConfigData.get().goalBiking));
    }

    @Override
    protected Bitmap getIcon() {
        return ImageUtil.get().getBitmap("placeholder_small_images", 21);
    }

    @Override
    protected void setValue(float value) {
        // Ignores the argument and formats the stored duration with TimeUtil, so the text comes
        // from the same source as the percentage.
        this.sbValue.append(TimeUtil.formatTimeUnit(ConfigData.get().currentBikingDuration));
    }

    @Override
    protected String getTitle() {
        return "BIKE";
    }
}
