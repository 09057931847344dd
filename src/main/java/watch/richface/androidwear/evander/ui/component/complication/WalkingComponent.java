/*
 * Walking-time fit complication: it gives BaseFitComponent the current walking duration and the
 * walking goal in the same unit, along with an icon, a title and a formatted value. Ambient
 * drawing goes through the interactive path.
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

public class WalkingComponent extends BaseFitComponent {

    public WalkingComponent(Context context, ComplicationPosition complicationPosition) {
        super(context, complicationPosition);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas,Object... data) {
        drawInteractiveMode(canvas, data);
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas,Object... data) {
        drawData(canvas);
    }

    private void drawData(Canvas canvas) {
        // goalWalking is in minutes and TimeUnit turns it into milliseconds: a goal of 45 becomes
        // 2,700,000.
        drawFitData(canvas,
                ConfigData.get().currentWalkingDuration,
                TimeUnit.MINUTES.toMillis(ConfigData.get().goalWalking));
    }

    @Override
    protected Bitmap getIcon() {
        return ImageUtil.get().getBitmap("placeholder_small_images", 19);
    }

    @Override
    protected void setValue(float value) {
        // The value argument is ignored; the stored walking duration is formatted by TimeUtil and
        // appended to the inherited sbValue.
        sbValue.append(TimeUtil.formatTimeUnit(ConfigData.get().currentWalkingDuration));
    }

    @Override
    protected String getTitle() {
        return "WALK.";
    }
}
