/*
 * Draws a combined battery gauge: one overlay with two copies of the same hand, one for the phone
 * level and one for the watch level, read from ConfigData on each frame. initComponent sets the
 * paints, loads the bitmaps and applies the non-ambient colors, and it must run before drawing.
 * Each frame first draws a rectangle background through ComplicationBgRender, then the gauge. In
 * ambient mode with fullAmbient off, the only difference is the false flag passed for that
 * background. All bitmaps use textPaint, so its color filter tints the whole gauge.
 */
package watch.richface.androidwear.evander.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import watch.richface.androidwear.evander.model.Position;
import watch.richface.androidwear.evander.model.WatchModel;
import watch.richface.androidwear.evander.ui.component.base.BaseComponent;
import watch.richface.androidwear.evander.util.ColorUtil;
import watch.richface.androidwear.evander.util.ComplicationBgRender;
import watch.richface.androidwear.evander.util.ImageUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.PresetColor;

public class WatchAndPhoneBatteryComponent extends BaseComponent {

    private Bitmap componentOverlay;
    private Bitmap componentHand;

    private Position batteryPosition;

    private Paint circlePaint = new Paint();
    private Paint textPaint = new Paint();
    /**
     * Hides the BaseComponent field of the same name; switchAntialias below receives this class's
     * copy.
     */
    private Paint complicationBgPaint;

    private RectF mRectPosition = new RectF();

    public WatchAndPhoneBatteryComponent(Context context, ComplicationPosition complicationPosition) {
        super(context, complicationPosition);
    }

    @Override
    public void initComponent(Position position) {
        Typeface watchLetters = WatchModel.get().getPrimaryTypeface();

        this.batteryPosition = position;

        textPaint.setTypeface(watchLetters);
        textPaint.setColor(Color.WHITE);
        // Text size is 22 after scaling to the screen.
        textPaint.setTextSize(getScaledSize(22));
        textPaint.setAntiAlias(true);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        textPaint.setFilterBitmap(true);

        circlePaint.setAntiAlias(true);
        circlePaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        circlePaint.setColor(Color.WHITE);
        // Stroke width of 5 scaled units with round caps, drawn as an outline only.
        circlePaint.setStrokeWidth(getScaledSize(5));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        circlePaint.setAntiAlias(true);

        complicationBgPaint = new Paint();
        complicationBgPaint.setAntiAlias(true);
        complicationBgPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        complicationBgPaint.setFilterBitmap(true);


        // The hand comes from a different image set than the overlay.
        componentHand = ImageUtil.get().getBitmap("additional_images", 3);
        componentOverlay = ImageUtil.get().getBitmap("battery_images", 4);

        //TODO check if the scale is needed
        float padding = getScaledSize(6);
        // The rectangle is inset by the scaled padding within the circle background's bounds.
        mRectPosition.set(padding, padding,
                ComplicationBgRender.get().getCircleBgWidth() - padding,
                ComplicationBgRender.get().getCircleBgHeight() - padding);

        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... data) {
        // With fullAmbient set, ambient output matches interactive output, including the true
        // background flag.
        if (ConfigData.get().fullAmbient) {
            drawInteractiveMode(canvas, data);
        } else {
            // Passes false, where the interactive path passes true, for the background.
            ComplicationBgRender.get().drawRectangleBackground(canvas, batteryPosition, false, complicationPosition);
            drawWatchAndPhoneBatteryData(canvas);
        }
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas,Object... data) {
        ComplicationBgRender.get().drawRectangleBackground(canvas, batteryPosition, true, complicationPosition);
        drawWatchAndPhoneBatteryData(canvas);
    }

    @Override
    public void onAmbientModeChange(boolean isAmbient) {
        super.onAmbientModeChange(isAmbient);
        switchAntialias(isAmbient, textPaint, complicationBgPaint);
        onColorChange(isAmbient);
    }

    @Override
    public void onColorChange(boolean ambient) {
        super.onColorChange(ambient);

        PresetColor presetColor = getPresetColor(ambient);

        // This filter reaches the overlay and both hands, because all three are drawn with
        // textPaint.
        textPaint.setColorFilter(ColorUtil.adjustColor(presetColor.getHueValue(), presetColor.getSatValue(), presetColor.getBrightnessValue()));
    }

    private void drawWatchAndPhoneBatteryData(Canvas canvas) {
        float centerX = WatchModel.get().getCenterX() + getScaledSize(batteryPosition.getX());
        float centerY = WatchModel.get().getCenterY() + getScaledSize(batteryPosition.getY());

        //Draw the background
        canvas.save();
        // getWidth()/2 is integer division before conversion to float, so an odd width such as 51
        // is offset by 25, not 25.5.
        canvas.drawBitmap(componentOverlay, centerX - componentOverlay.getWidth()/2, centerY - componentOverlay.getHeight()/2, textPaint);
        canvas.restore();

        //Draw the phone hand
        canvas.save();
        canvas.rotate(210F, centerX, centerY);
        // Phone hand: 210 degrees plus 1.2 degrees per percent, so 0% gives 210, 50% gives 270 and
        // 100% gives 330. Dividing by 100F keeps the fraction; an int division would snap to 0 or
        // 1. The restore removes the rotation before the next hand.
        canvas.rotate(ConfigData.get().phoneBatteryLevel/100F*120F, centerX, centerY);
        canvas.drawBitmap(componentHand,centerX - componentHand.getWidth()/2, centerY- componentHand.getHeight()/2, textPaint);
        canvas.restore();

        //Draw the watch hand
        canvas.save();
        canvas.rotate(150F, centerX, centerY);
        // Watch hand: 150 degrees minus 1.2 degrees per percent, so 0% gives 150, 50% gives 90 and
        // 100% gives 30. This mirrors the phone hand, sweeping the other way from a start 60
        // degrees away.
        canvas.rotate(ConfigData.get().watchBatteryLevel/100F*-120F, centerX, centerY);
        canvas.drawBitmap(componentHand, centerX - componentHand.getWidth()/2, centerY - componentHand.getHeight()/2,textPaint);
        canvas.restore();
    }
}
