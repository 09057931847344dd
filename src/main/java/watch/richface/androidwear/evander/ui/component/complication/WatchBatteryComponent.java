/*
 * Draws the watch battery level as a complication, using the value in
 * ConfigData.watchBatteryLevel. initComponent must run first: it stores the position, loads the
 * bitmaps, builds the two paints and applies the starting colors through onColorChange. Both draw
 * modes go through drawBattery, which picks a layout by complicationPosition. The LEFT slot shows
 * a rotating hand over an overlay, an icon and the percentage text, and any other slot shows only
 * the icon and the text. onAmbientModeChange swaps the hand bitmap and the anti-aliasing, then
 * recolors.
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
import watch.richface.androidwear.evander.util.ColorData;
import watch.richface.androidwear.evander.util.ColorUtil;
import watch.richface.androidwear.evander.util.ComplicationBgRender;
import watch.richface.androidwear.evander.util.ImageUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;

public class WatchBatteryComponent extends BaseComponent {

    /**
     * Inset from the circle background size by mComponentPadding on each side; it is set in
     * initComponent.
     */
    private RectF mRectPosition = new RectF();

    private float mComponentPadding;

    /**
     * All three bitmaps come from the "battery_images" set; componentHand is replaced again in
     * onAmbientModeChange, so which index it holds depends on the ambient state.
     */
    private Bitmap componentIcon;
    private Bitmap componentOverlay;
    private Bitmap componentHand;

    /**
     * Reused buffer for the percentage label, cleared and refilled on each draw.
     */
    private StringBuilder batteryValue = new StringBuilder();

    private Paint textPaint;
    private Paint valuePaint;

    /**
     * Offset from the watch center in unscaled units, given to initComponent; drawBattery reads it
     * every frame, so initComponent must run before any draw.
     */
    private Position batteryPosition;

    public WatchBatteryComponent(Context context, ComplicationPosition complicationPosition) {
        super(context, complicationPosition);
    }

    @Override
    public void initComponent(Position position) {

        this.batteryPosition = position;

        Typeface faceSecondary = WatchModel.get().getSecondaryTypeface();

        componentIcon = ImageUtil.get().getBitmap("battery_images", 1);
        componentOverlay = ImageUtil.get().getBitmap("battery_images", 7);
        componentHand = ImageUtil.get().getBitmap("battery_images", 5);

        mComponentPadding = getScaledSize(6);

        mRectPosition.set(
                mComponentPadding,
                mComponentPadding,
                ComplicationBgRender.get().getCircleBgWidth() - mComponentPadding,
                ComplicationBgRender.get().getCircleBgHeight() - mComponentPadding
        );

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        textPaint.setFilterBitmap(true);

        // Copied before onColorChange gives textPaint its color filter, so the percentage text is
        // drawn in plain white with no hue adjustment. Its text size of 16 is not passed through
        // getScaledSize.
        valuePaint = new Paint(textPaint);
        valuePaint.setTextSize(16f);
        valuePaint.setAntiAlias(true);
        valuePaint.setTypeface(faceSecondary);

        // Applies the interactive colors once; both paints must already exist, because
        // onColorChange writes to them.
        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        drawBattery(canvas);
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {
        drawBattery(canvas);
    }

    @Override
    public void onAmbientModeChange(boolean inAmbient) {
        super.onAmbientModeChange(inAmbient);

        // Anti-aliasing is off only in reduced ambient and on in interactive mode and in full
        // ambient.
        textPaint.setAntiAlias(ConfigData.get().fullAmbient || !inAmbient);
        // The hand bitmap follows the same rule as the anti-aliasing: index 6 only in reduced
        // ambient, index 5 in every other case.
        componentHand = ImageUtil.get().getBitmap("battery_images", !ConfigData.get().fullAmbient && inAmbient ? 6 : 5);

        // Recolors for the new mode, since getColorData depends on the ambient flag.
        onColorChange(inAmbient);
    }

    @Override
    public void onColorChange(boolean inAmbient) {
        super.onColorChange(inAmbient);

        ColorData colorData = getColorData(inAmbient);

        // This filter tints the icon and the hand, which are both drawn with textPaint; the
        // overlay is drawn with a null paint and keeps its own colors.
        textPaint.setColorFilter(ColorUtil.adjustColor(colorData.hueValue, colorData.satValue, colorData.brightnessValue));

        valuePaint.setColor(Color.WHITE);
    }

    private void drawBattery(Canvas canvas) {

        float centerX = (WatchModel.get().getCenterX() + getScaledSize(batteryPosition.getX()));
        float centerY = (WatchModel.get().getCenterY() + getScaledSize(batteryPosition.getY()));
        // The same value feeds the label and the hand angle; for example, 85 gives the text "85%".
        int realValue = ConfigData.get().watchBatteryLevel;

        batteryValue.setLength(0);
        batteryValue.append(realValue).append("%");

        // LEFT layout: the text sits 20 left of and 45 below the position, and the icon sits 40
        // above the gauge center, with all offsets scaled.
        if (complicationPosition == ComplicationPosition.LEFT) {

            drawText(canvas, valuePaint, batteryValue.toString(), getScaledSize(batteryPosition.getX() - 20), getScaledSize(batteryPosition.getY() + 45));

            canvas.save();
            canvas.drawBitmap(
                    componentIcon,
                    centerX - componentIcon.getWidth() * 0.5f,
                    centerY - componentIcon.getHeight() * 0.5f - getScaledSize(40),
                    textPaint);
            canvas.restore();

            canvas.save();
            canvas.drawBitmap(
                    componentOverlay,
                    centerX - componentOverlay.getWidth() * 0.5f,
                    centerY - componentOverlay.getHeight() * 0.5f,
                    null);
            canvas.restore();

            canvas.save();
            // The hand starts at 240 degrees and turns 2.4 degrees per percent, so 0 to 100 covers
            // 240 degrees: 0% gives 240, 50% gives 360 and 100% gives 480, which is 120. Both
            // rotations pivot on the gauge center, and restore undoes them.
            canvas.rotate(240, centerX, centerY);
            canvas.rotate(realValue * 2.4f, centerX, centerY);
            canvas.drawBitmap(
                    componentHand,
                    centerX - componentHand.getWidth() * 0.5f,
                    centerY - componentHand.getHeight() * 0.5f,
                    textPaint);
            canvas.restore();

        } else {

            // Other slots: the icon is shifted 10 left and 8 up from the center, both scaled, and
            // the text is drawn 30 left of and 16 below the position.
            canvas.save();
            canvas.drawBitmap(
                    componentIcon,
                    centerX - componentIcon.getWidth() * 0.5f - getScaledSize(10),
                    centerY - componentIcon.getHeight() * 0.5f - getScaledSize(8),
                    textPaint);
            canvas.restore();

            drawText(canvas, valuePaint, batteryValue.toString(), getScaledSize(batteryPosition.getX() - 30), getScaledSize(batteryPosition.getY() + 16));
        }
    }
}
