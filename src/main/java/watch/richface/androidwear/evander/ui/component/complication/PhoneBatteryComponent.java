/*
 * Draws the phone battery level as a watch-face complication, read from
 * ConfigData.get().phoneBatteryLevel on every frame. initComponent loads the bitmaps, sets up the
 * paints and stores the position, so it has to run before any draw call. onColorChange runs from
 * init and again on each ambient switch, and retints the paints. Ambient drawing reuses the
 * interactive path unchanged. In the LEFT slot the component draws a percentage label, icons, an
 * overlay and a rotating hand; in every other slot it draws only the icon and the label.
 */
package watch.richface.androidwear.evander.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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

public class PhoneBatteryComponent extends BaseComponent {

    private Bitmap componentIcon;
    private Bitmap componentOverlay;
    private Bitmap componentHand;
    private Bitmap numbersBitmap;

    /**
     * Offset of the complication from the watch centre, in unscaled units; every draw step passes
     * it through getScaledSize.
     */
    private Position batteryPosition;
    private Position positionPremium;

    private Paint textPaint = new Paint();
    private Paint valuePaint = new Paint();
    private Paint numbersPaint = new Paint();

    /**
     * Rectangle inset by the scaled padding on each side of the circle background's bounds.
     */
    private RectF mRectPosition = new RectF();

    /**
     * Reused on each frame: setLength(0) clears it before the new label is built.
     */
    private StringBuilder batteryValue = new StringBuilder();
    /**
     * Field initializers run after the super constructor returns, so this copies
     * complicationPosition as it stands once BaseComponent's constructor has finished.
     */
    private ComplicationPosition complicationPositionType = complicationPosition;

    public PhoneBatteryComponent(Context context, ComplicationPosition complicationPosition) {
        super(context, complicationPosition);
    }

    @Override
    public void initComponent(Position position) {
        Typeface watchLetters = WatchModel.get().getSecondaryTypeface();
        this.batteryPosition = position;

        textPaint.setTextSize(getScaledSize(WatchModel.get().getPrimaryTextSize()));
        textPaint.setAntiAlias(true);
        // setFlags replaces the whole flag set; ANTI_ALIAS_FLAG is included so the earlier
        // anti-alias setting survives, and DITHER_FLAG is added.
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        textPaint.setFilterBitmap(true);

        // Unlike textPaint, the label size is a fixed 16 and is not run through getScaledSize.
        valuePaint.setTextSize(16F);
        valuePaint.setAntiAlias(true);
        valuePaint.setTypeface(watchLetters);

        // Replaces the field-initialized Paint with a copy of valuePaint's current size,
        // anti-alias and typeface; later changes to valuePaint do not carry over.
        numbersPaint = new Paint(valuePaint);

        componentIcon = ImageUtil.get().getBitmap("battery_images", 0);
        componentOverlay = ImageUtil.get().getBitmap("battery_images", 7);
        componentHand = ImageUtil.get().getBitmap("battery_images", 5);

        numbersBitmap = ImageUtil.get().getBitmap("additional_images", 8);

        //TODO check if the scale is needed
        float padding = getScaledSize(6);
        mRectPosition.set(padding, padding,
                ComplicationBgRender.get().getCircleBgWidth() - padding,
                ComplicationBgRender.get().getCircleBgHeight() - padding);

        // Applies the non-ambient colors so the paints are tinted before the first frame.
        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... data) {
        drawInteractiveMode(canvas, data);
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas,Object... data) {
        drawPhoneBatteryData(canvas);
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

        ColorData colorData = getColorData(ambient);

        // textPaint is the paint used to draw most bitmaps below, so this hue, saturation and
        // brightness filter tints the icons and the hand.
        textPaint.setColorFilter(ColorUtil.adjustColor(colorData.hueValue, colorData.satValue, colorData.brightnessValue));
        valuePaint.setColor(colorData.textColor2);
        numbersPaint.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor2));
    }

    private void drawPhoneBatteryData(Canvas canvas) {
        // Bitmap centre is the watch centre plus the scaled offset.
        float centerX = WatchModel.get().getCenterX() + getScaledSize(batteryPosition.getX());
        float centerY = WatchModel.get().getCenterY() + getScaledSize(batteryPosition.getY());

        int batteryLevel = ConfigData.get().phoneBatteryLevel;
        batteryValue.setLength(0);
        // A level of 75 gives the label "75%".
        batteryValue.append(batteryLevel).append("%");


        if (complicationPosition == ComplicationPosition.LEFT) {
            // The label takes only the scaled offset, moved 20 left and 45 down before scaling,
            // while the bitmaps below add the watch centre.
            drawText(canvas, valuePaint, batteryValue.toString(), getScaledSize(batteryPosition.getX() -20), getScaledSize(batteryPosition.getY() + 45));

            //Draw the background
            canvas.save();
            canvas.drawBitmap(componentIcon, centerX - componentIcon.getWidth()*0.5F, centerY - componentIcon.getHeight()*0.5F - getScaledSize(40F), textPaint);
            canvas.restore();


            canvas.save();
            // Drawn with a null paint, so the overlay gets no color filter.
            canvas.drawBitmap(componentOverlay, centerX - componentOverlay.getWidth()*0.5F, centerY - componentOverlay.getHeight()*0.5F, null);
            canvas.restore();

            //Draw the hand
            canvas.save();
            // Base angle of 240 degrees plus 2.4 degrees per percent: 0% gives 240, 50% gives 360,
            // 100% gives 480 (that is, 120). The hand therefore sweeps 240 degrees. The restore
            // after the draw undoes both rotations for later steps.
            canvas.rotate(240F, centerX, centerY);
            canvas.rotate((batteryLevel) * 2.4F, centerX, centerY);
            canvas.drawBitmap(componentHand, centerX - componentHand.getWidth()*0.5F, centerY - componentHand.getHeight()*0.5F,textPaint);

            canvas.restore();

            //Draw the middle point
            canvas.save();
            // The same icon is drawn again, 10 scaled units left of and 8 above the centred spot.
            canvas.drawBitmap(componentIcon, centerX - componentIcon.getWidth()*0.5F - getScaledSize(10F), centerY - componentIcon.getHeight()*0.5F - getScaledSize(8F), textPaint);
            canvas.restore();

        } else {
            canvas.save();
            canvas.drawBitmap(componentIcon, centerX - componentIcon.getWidth()*0.5F - getScaledSize(10F), centerY - componentIcon.getHeight()*0.5F - getScaledSize(8F), textPaint);
            canvas.restore();

            // In non-LEFT slots the label moves 30 left and 16 down from the offset before
            // scaling.
            drawText(canvas, valuePaint, batteryValue.toString(), getScaledSize(batteryPosition.getX()-30F), getScaledSize(batteryPosition.getY() + 16));

        }
    }
}
