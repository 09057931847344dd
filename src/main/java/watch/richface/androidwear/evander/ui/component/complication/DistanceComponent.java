/*
 * Fit-style complication that shows today's distance against a goal, with drawing and text handled
 * by BaseFitComponent. The stored current distance is converted to kilometres when the configured
 * unit equals the KM name, and to miles for any other value. That conversion is done both for
 * drawing and for the text value.
 */
package watch.richface.androidwear.evander.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import watch.richface.androidwear.evander.util.ImageUtil;
import watch.richface.shared.fit.DistanceUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.DistanceUnit;

public class DistanceComponent extends BaseFitComponent {

    public DistanceComponent(Context context, ComplicationPosition position) {
        super(context, position);
    }
    
    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        drawInteractiveMode(canvas, params);
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {
        drawData(canvas);
    }
    
    private void drawData(Canvas canvas) {
        float currentDistance;
        float goal;

        // Any unit string other than exactly "KM", including null, falls through to miles.
        if(DistanceUnit.KM.name().equals(ConfigData.get().distanceUnit)) {
            currentDistance = DistanceUtil.convertDistanceInKm(ConfigData.get().currentDistance);
        } else {
            currentDistance = DistanceUtil.convertDistanceInMiles(ConfigData.get().currentDistance);
        }

        // The goal is passed as stored and is not converted, unlike the current distance.
        goal = ConfigData.get().goalDistance;

        drawFitData(canvas, currentDistance, goal);
    }

    @Override
    protected Bitmap getIcon() {
        // The icon is picked by index from the shared small-images strip.
        return ImageUtil.get().getBitmap("placeholder_small_images", 17);
    }

    @Override
    protected void setValue(float currentDistance) {
        float distanceValue;

        if(DistanceUnit.KM.name().equals(ConfigData.get().distanceUnit)) {
            distanceValue = DistanceUtil.convertDistanceInKm(ConfigData.get().currentDistance);
        } else {
            distanceValue = DistanceUtil.convertDistanceInMiles(ConfigData.get().currentDistance);
        }
        // Appends the number and a trailing space; the final append of an empty string adds
        // nothing.
        sbValue.append(distanceValue).append(" ").append("");
    }

    @Override
    protected String getTitle() {
        return "DIST.";
    }
}
