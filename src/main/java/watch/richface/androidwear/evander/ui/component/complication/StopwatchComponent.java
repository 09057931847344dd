/*
 * Renders a stopwatch as MM:SS:hh text over a pill background at the position named "stopwatch".
 * Elapsed time is timeSwap, the total from earlier runs, plus the span since startTime while
 * ConfigData's isStopWatchRunning flag is set. play, stop, pause and resetStopWatch change that
 * state, and stopOrPlay switches between stop and play. The draw step recomputes the digits only
 * while the stopwatch runs, so a stopped stopwatch keeps showing the last digits computed.
 */
package watch.richface.androidwear.evander.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import watch.richface.androidwear.evander.model.Position;
import watch.richface.androidwear.evander.model.WatchModel;
import watch.richface.androidwear.evander.ui.component.base.BaseComponent;
import watch.richface.androidwear.evander.util.ComplicationBgRender;
import watch.richface.androidwear.evander.util.ImageUtil;
import watch.richface.androidwear.evander.util.PositionUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;

public class StopwatchComponent extends BaseComponent {

    private Paint stopwatchPaint;
    private Position stopwatchPosition;

    private Bitmap startBitmap;
    private Bitmap pauseBitmap;
    private Bitmap stopwatchBitmap;

    /**
     * Start of the current run; play sets it again before each run.
     */
    private long startTime = System.currentTimeMillis();
    private long timeInMillis = 0;
    /**
     * Milliseconds gathered from earlier runs, which stop adds to.
     */
    private long timeSwap = 0;
    private long finalTime = 0;

    private int seconds = 0;
    private int minutes = 0;
    private int hundredths = 0;

    StringBuilder sbValue = new StringBuilder();

    public StopwatchComponent(Context context, ComplicationPosition complicationPosition) {
        super(context, complicationPosition);
    }

    @Override
    public void initComponent(Position position) {
        // Takes the position from PositionUtil, not from the argument.
        stopwatchPosition = PositionUtil.getInstance().getPosition("stopwatch");
        Typeface watchLetters = WatchModel.get().getPrimaryTypeface();

        startBitmap = ImageUtil.get().getBitmap("stopwatch_images", 0);
        pauseBitmap = ImageUtil.get().getBitmap("stopwatch_images", 1);
        stopwatchBitmap = ImageUtil.get().getBitmap("stopwatch_images", 2);

        stopwatchPaint = new Paint();
        stopwatchPaint.setTypeface(watchLetters);
        stopwatchPaint.setColor(Color.WHITE);
        stopwatchPaint.setAntiAlias(true);
        stopwatchPaint.setTextSize(WatchModel.get().getScale() * 44);

        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... data) {
        drawInteractiveMode(canvas, data);
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas,Object... data) {
        // The background is drawn first so the digits appear on top of it.
        ComplicationBgRender.get().drawPillBackground(canvas, stopwatchPosition, true, complicationPosition);
        drawStopwatchData(canvas);
    }

    @Override
    public void onAmbientModeChange(boolean isAmbient) {
        super.onAmbientModeChange(isAmbient);
        switchAntialias(isAmbient, stopwatchPaint);
        onColorChange(isAmbient);
    }

    @Override
    public void onColorChange(boolean ambient) {
        super.onColorChange(ambient);
        if (ambient) {
            stopwatchPaint.setColor(ConfigData.get().textColorAmbient);
        } else {
            stopwatchPaint.setColor(ConfigData.get().textColor);
        }
    }

    private void drawStopwatchData(Canvas canvas) {
        boolean isStopWatchRunning = ConfigData.get().isStopWatchRunning;

        sbValue.setLength(0);

        // When the stopwatch is stopped the fields keep their last values, so the display freezes
        // instead of resetting.
        if (isStopWatchRunning) {
            timeInMillis = System.currentTimeMillis() - startTime;
            finalTime = timeSwap + timeInMillis;

            // For example, 754,321 ms gives 754 s, so minutes 12, seconds 34, hundredths 75432 %
            // 100 = 32, shown as "12:34:32".
            seconds = (int) (finalTime / 1000);
            minutes = seconds / 60;
            seconds = seconds % 60;
            // Hundredths of a second stay within 0 to 99 and fit two digits.
            hundredths = (int) (finalTime / 10) % 100;
        }

        // Only values below 10 get a leading zero, and minutes are not capped at 60: 125 minutes
        // shows as "125".
        if (minutes < 10) {
            sbValue.append("0").append(minutes);
        } else {
            sbValue.append(minutes);
        }

        if (seconds < 10) {
            sbValue.append(":").append("0").append(seconds);
        } else {
            sbValue.append(":").append(seconds);
        }

        if (hundredths < 10) {
            sbValue.append(":").append("0").append(hundredths);
        } else {
            sbValue.append(":").append(hundredths);
        }
        drawTextInCenterHorizontal(canvas, stopwatchPaint, sbValue.toString(), stopwatchPosition.getX(), stopwatchPosition.getY());
    }

    /**
     * Switches on the shared flag, so the same call alternates between stop and play.
     */
    public void stopOrPlay() {
        if (ConfigData.get().isStopWatchRunning) {
            stop();
        } else {
            play();
        }
    }

    public void stop() {
        ConfigData.get().isStopWatchRunning = false;
        // Keeps the span run since the last play().
        timeInMillis = System.currentTimeMillis() - startTime;
        // Adding to timeSwap makes the next play resume from the total instead of from zero.
        timeSwap += timeInMillis;
    }

    public void pause() {
        // Stops the stopwatch and discards the accumulated time
        ConfigData.get().isStopWatchRunning = false;
        // Only timeSwap is cleared; the shown digits stay as they are until the next running frame
        // recomputes them.
        timeSwap = 0;
    }

    public void play() {
        // startTime is set before the flag so that the first running frame measures from this
        // moment.
        startTime = System.currentTimeMillis();
        ConfigData.get().isStopWatchRunning = true;
    }

    public void resetStopWatch() {
        timeInMillis = 0;
        timeSwap = 0;
        finalTime = 0;
        startTime = 0;
        seconds = 0;
        minutes = 0;
        hundredths = 0;
        // With the flag cleared and every field zeroed, the next draw shows "00:00:00".
        ConfigData.get().isStopWatchRunning = false;
    }
}
