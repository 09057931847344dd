/*
 * Draws the built-in step count next to a steps icon. TOP and BOTTOM slots get a small inline
 * icon, and every other slot gets a large icon stacked above the count. initComponent must run
 * first: it sets the position, falling back to a named default when none is given, builds the
 * paints and loads both bitmaps. The count is read from ConfigData on each frame. Ambient and
 * interactive frames draw the same way and differ only in the colors and antialiasing set by
 * onAmbientModeChange and onColorChange.
 */
package watch.richface.androidwear.evander.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import watch.richface.androidwear.evander.model.Position;
import watch.richface.androidwear.evander.model.WatchModel;
import watch.richface.androidwear.evander.ui.component.base.BaseComponent;
import watch.richface.androidwear.evander.util.ColorData;
import watch.richface.androidwear.evander.util.ColorUtil;
import watch.richface.androidwear.evander.util.ImageUtil;
import watch.richface.androidwear.evander.util.PositionUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;

public class BuiltInStepsComponent extends BaseComponent {


    private Position position;
    private Paint iconPaint;
    /**
     * Declared in this class, so every use here refers to this field rather than to any same-named
     * field inherited from BaseComponent.
     */
    private Paint complicationBgPaint;

    private Paint titleBottomPaint;

    private Bitmap stepsIcon;
    private Paint titlePaint;
    private Bitmap stepsLargeIcon;
    private Paint iconBottomPaint;
    /**
     * Reused each frame and cleared before the count is appended.
     */
    private StringBuilder value = new StringBuilder();

    public BuiltInStepsComponent(Context context, ComplicationPosition complicationPosition) {
        super(context, complicationPosition);
    }


    @Override
    public void initComponent(Position position) {
        this.position = position;
        // With no position passed in, the anchor is looked up by a fixed key instead.
        if (position == null) {
            this.position = PositionUtil.getInstance().getPosition("freeBuiltinSteps");
        }

        Typeface primaryTypeface = WatchModel.get().getPrimaryTypeface();
        Typeface secondaryTypeface = WatchModel.get().getSecondaryTypeface();
        titlePaint = new Paint();

        titlePaint.setTypeface(primaryTypeface);
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(getScaledSize(26));
        titleBottomPaint = new Paint();

        titleBottomPaint.setAntiAlias(true);
        titleBottomPaint.setTextSize(getScaledSize(26));
        titleBottomPaint.setTypeface(secondaryTypeface);

        complicationBgPaint = new Paint();
        complicationBgPaint.setAntiAlias(true);
        complicationBgPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        complicationBgPaint.setFilterBitmap(true);
        // The icon paints copy titlePaint and take its antialias; iconPaint tints the bitmaps
        // through a color filter.
        iconPaint = new Paint(titlePaint);
        iconBottomPaint = new Paint(titlePaint);


        stepsIcon = ImageUtil.get().getBitmap("fit_statistic_images", 3);
        stepsLargeIcon = ImageUtil.get().getBitmap("placeholder_small_images", 18);
        // Sets the interactive colors once every paint exists.
        onColorChange(false);


    }


    @Override
    protected void drawAmbientMode(Canvas canvas, Object... args) {
        drawSteps(canvas);

    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... args) {
        drawSteps(canvas);


    }

    @Override
    public void onAmbientModeChange(boolean ambientMode) {
        super.onAmbientModeChange(ambientMode);
        // Only titlePaint switches antialias; titleBottomPaint keeps it on in both modes.
        switchAntialias(ambientMode, titlePaint);


        onColorChange(ambientMode);

    }

    @Override
    public void onColorChange(boolean ambient) {
        super.onColorChange(ambient);
        ColorData colorData = getColorData(ambient);
        // Dim ambient puts every paint on textColor2; otherwise iconBottomPaint and the background
        // switch to textColor, while the title paints and iconPaint keep textColor2.
        if (ambient && !ConfigData.get().fullAmbient) {
            titleBottomPaint.setColor(colorData.textColor2);
            titlePaint.setColor(colorData.textColor2);
            iconPaint.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor2));
            iconBottomPaint.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor2));
            complicationBgPaint.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor2));
        } else {
            titleBottomPaint.setColor(colorData.textColor2);
            titlePaint.setColor(colorData.textColor2);
            iconPaint.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor2));
            iconBottomPaint.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor));
            complicationBgPaint.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor));
        }

    }

    private void drawSteps(Canvas canvas) {

        value.setLength(0);
        // Slots other than TOP and BOTTOM stack the large icon 22 units above the position over
        // the count, which sits 20 units below in the secondary typeface.
        if (ComplicationPosition.TOP != complicationPosition && ComplicationPosition.BOTTOM != complicationPosition) {

            drawBitmapNoScale(canvas, stepsLargeIcon,
                    getScaledSize(position.getX()) - 0.5f * stepsLargeIcon.getWidth(),
                    getScaledSize(position.getY() - 22) - 0.5f * stepsLargeIcon.getHeight(), iconPaint);
            value.append(ConfigData.get().builtInSteps);
            drawTextInCenterHorizontal(canvas, titleBottomPaint, this.value.toString(), position.getX(),
                    position.getY() + 20);


        } else {
            // TOP and BOTTOM: small icon centered 30 units left of the position, count on
            // titlePaint at the position and 8 units down.
            drawBitmapNoScale(canvas, stepsIcon,
                    getScaledSize(position.getX() - 30) - 0.5f * stepsIcon.getWidth(),
                    getScaledSize(position.getY()) - 0.5f * stepsIcon.getHeight(), iconPaint);
            value.append(ConfigData.get().builtInSteps);
            drawTextInCenterHorizontal(canvas, titlePaint, this.value.toString(), position.getX(),
                    position.getY() + 8);


        }


    }


}
