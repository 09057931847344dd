/*
 * Step-count fit complication: it chooses between the phone-reported count and the built-in count,
 * then draws it through BaseFitComponent against the step goal. Ambient drawing uses the
 * interactive path.
 */
package watch.richface.androidwear.evander.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import watch.richface.androidwear.evander.util.ImageUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;

public class StepsComponent extends BaseFitComponent {

    public StepsComponent(Context context, ComplicationPosition complicationPosition) {
        super(context, complicationPosition);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... data) {
        drawInteractiveMode(canvas, data);
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas,Object... data) {
        drawData(canvas);
    }

    private void drawData(Canvas canvas) {
        float advancedSteps = Float.valueOf(ConfigData.get().currentSteps);
        // Casting to int means any count below 1 (such as 0.5) counts as no data from the phone.
        boolean googleFitReturnedValues = (int) advancedSteps > 0;

        // Uses the phone count, truncated, only for premium users who have a positive count;
        // otherwise it uses builtInSteps. For example, premium with 0 phone steps still falls back
        // to the built-in count.
        drawFitData(canvas,
                (ConfigData.get().isPremium() && googleFitReturnedValues) ?
                        Float.valueOf(ConfigData.get().currentSteps).intValue() :
                        ConfigData.get().builtInSteps,
                ConfigData.get().goalSteps);
    }

    @Override
    protected Bitmap getIcon() {
        return ImageUtil.get().getBitmap("placeholder_small_images", 18);
    }

    @Override
    protected void setValue(float value) {
        // Truncates rather than rounds: 1234.9 is shown as "1234".
        sbValue.append((int) value);
    }

    @Override
    protected String getTitle() {
        return "STEPS";
    }
}
