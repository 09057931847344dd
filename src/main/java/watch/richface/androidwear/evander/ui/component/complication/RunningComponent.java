/*
 * Running-time fit complication: it hands BaseFitComponent the current running duration and the
 * goal, plus an icon, a title and a formatted value string. Ambient drawing uses the interactive
 * path.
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

public class RunningComponent extends BaseFitComponent {
	
	public RunningComponent(Context context, ComplicationPosition complicationPosition) {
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

		// The goal is stored in minutes and converted to milliseconds so that both arguments share
		// a unit; a 30-minute goal becomes 1,800,000.
		drawFitData(canvas, ConfigData.get().currentRunningDuration,
				TimeUnit.MINUTES.toMillis(ConfigData.get().goalRunning));
	}

	@Override
	protected Bitmap getIcon() {
		return ImageUtil.get().getBitmap("placeholder_small_images", 20);
	}

	@Override
	protected void setValue(float value) {
		// Ignores the value argument and formats currentRunningDuration through TimeUtil,
		// appending to the inherited sbValue.
		sbValue.append(TimeUtil.formatTimeUnit(ConfigData.get().currentRunningDuration));
	}

	@Override
	protected String getTitle() {
		return "RUN";
	}
}
