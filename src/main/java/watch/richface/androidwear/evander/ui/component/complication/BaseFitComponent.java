/*
 * Draws a fitness complication from a current value and a goal. The value becomes a capped
 * percentage that drives a goal bar on the BOTTOM slot, a rotating hand over an overlay dial on
 * the LEFT slot, and a progress strip on the remaining slots except TOP. Subclasses provide the
 * icon and the title, plus setValue, which appends the display text to the shared sbValue builder,
 * and they call drawFitData with their own numbers. initComponent must run first, since it builds
 * the paints, loads the overlay and hand bitmaps and looks up the named goal positions.
 */
package watch.richface.androidwear.evander.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import watch.richface.androidwear.evander.model.Position;
import watch.richface.androidwear.evander.model.WatchModel;
import watch.richface.androidwear.evander.ui.component.base.BaseComponent;
import watch.richface.androidwear.evander.util.ColorData;
import watch.richface.androidwear.evander.util.ColorUtil;
import watch.richface.androidwear.evander.util.ImageUtil;
import watch.richface.androidwear.evander.util.PositionUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;

public abstract class BaseFitComponent extends BaseComponent {

    @Retention(RetentionPolicy.SOURCE)
    public @interface RangeViewType {
    }

    public static final int LINE = 0;
    public static final int IMAGE = 1;
    public static final int ARC = 2;
    private Bitmap complicationHandIcon;
    private Paint textPaint;
    private Paint textValuePaint;
    private Paint textTitlePaint;
    private int currentType = ARC;
    private float mComponentPadding;
    private RectF mRectPosition = new RectF();
    private Paint basePaint;
    private Paint iconPaint;
    private Paint progressValuePaint;
    private Paint progressGoalsPaint;
    private Paint circlePaint;
    private Position position;
    private Position fitGoalPosition;
    private Position goalLeftPosition;
    private Position goalRightPosition;
    /**
     * Protected so subclasses can append to it from setValue; drawFitData clears both builders
     * each frame before filling them.
     */
    protected StringBuilder sbValue = new StringBuilder();
    protected StringBuilder sbValueGoal = new StringBuilder();
    private Bitmap progressBarIcon;
    private Paint goalPaint;
    private Bitmap componentIcon;
    private Bitmap componentOverlay;
    private Bitmap componentHand;
    private Paint componentHandPaint;
    private Paint textValueBottomPaint;

    public BaseFitComponent(Context context, ComplicationPosition complicationPosition) {
        super(context, complicationPosition);

    }

    @Override
    public void initComponent(Position position) {
        // The padding insets the rectangle below on every side of a 95-unit square; with a size
        // factor of 1 the rect runs from 4 to 91.
        mComponentPadding = getScaledSize(4);

        mRectPosition.set(mComponentPadding, mComponentPadding, getScaledSize(95) - mComponentPadding, getScaledSize(95) - mComponentPadding);

        Typeface primaryTypeface = WatchModel.get().getPrimaryTypeface();
        Typeface secondaryTypeface = WatchModel.get().getSecondaryTypeface();
        this.position = position;
        // Fixed anchors fetched by key from PositionUtil; in the BOTTOM layout, the goal images
        // and goal text are placed from fitGoalPosition.
        fitGoalPosition = PositionUtil.getInstance().getPosition("fitGoalPosition");
        goalLeftPosition = PositionUtil.getInstance().getPosition("goalLeft");
        goalRightPosition = PositionUtil.getInstance().getPosition("goalRight");
        componentOverlay = ImageUtil.get().getBitmap("additional_images", 14);
        componentHand = ImageUtil.get().getBitmap("battery_images", 5);

        textPaint = new Paint();
        textPaint.setTypeface(secondaryTypeface);
        textPaint.setTextSize(getScaledSize(12));
        textPaint.setAntiAlias(true);


        // Starts as a copy of textPaint, so it keeps antialias; its alpha is forced to 70 on each
        // recolor.
        goalPaint = new Paint(textPaint);
        goalPaint.setTypeface(secondaryTypeface);
        goalPaint.setTextSize(getScaledSize(12));

        componentHandPaint = new Paint();
        componentHandPaint.setAntiAlias(true);
        componentHandPaint.setFilterBitmap(true);

        textValuePaint = new Paint(textPaint);
        textValuePaint.setTypeface(primaryTypeface);
        textValuePaint.setTextSize(getScaledSize(20));
        textValuePaint.setColor(Color.WHITE);


        textValueBottomPaint = new Paint(textPaint);
        textValueBottomPaint.setTypeface(primaryTypeface);
        textValueBottomPaint.setTextSize(getScaledSize(24));

        textTitlePaint = new Paint(textPaint);
        textTitlePaint.setTypeface(primaryTypeface);
        textTitlePaint.setTextSize(getScaledSize(20));

        progressGoalsPaint = new Paint();
        progressGoalsPaint.setAntiAlias(true);
        // setFlags replaces the whole flag set, so the filter-bitmap flag must be set after it, as
        // the next line does.
        progressGoalsPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        progressGoalsPaint.setFilterBitmap(true);
        progressGoalsPaint.setStrokeWidth(getScaledSize(4));

        // progressValuePaint and circlePaint copy this paint and inherit its flags and 4-unit
        // stroke; circlePaint then switches to a 5-unit, round-capped outline.
        progressValuePaint = new Paint(progressGoalsPaint);


        circlePaint = new Paint(progressValuePaint);

        circlePaint.setAntiAlias(true);
        circlePaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        circlePaint.setColor(Color.WHITE);
        circlePaint.setStrokeWidth(getScaledSize(5));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        circlePaint.setAntiAlias(true);

        iconPaint = new Paint();

        iconPaint.setAntiAlias(true);
        iconPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        iconPaint.setFilterBitmap(true);

        basePaint = new Paint();

        basePaint.setAntiAlias(true);
        // Fetched once here for the BOTTOM layout; the LEFT and other layouts call getIcon again
        // on each frame.
        componentIcon = getIcon();


        onColorChange(false);
    }


    @Override
    public void onAmbientModeChange(boolean ambientMode) {
        super.onAmbientModeChange(ambientMode);
        // Index 5 by default, 6 in dim ambient (ambient without fullAmbient).
        int image = 5;
        if (!ConfigData.get().fullAmbient && ambientMode) {
            image = 6;
        }
        componentHand = ImageUtil.get().getBitmap("battery_images", image);
        ColorData colorData = getColorData(ambientMode);
        // The hand is tinted from the color data's hue, saturation and brightness values rather
        // than with a flat color filter.
        componentHandPaint.setColorFilter(ColorUtil.adjustColor(colorData.hueValue, colorData.satValue, colorData.brightnessValue));

        onColorChange(ambientMode);

    }

    @Override
    public void onColorChange(boolean ambient) {
        super.onColorChange(ambient);
        ColorData colorData = getColorData(ambient);
        // In dim ambient only the background and goal paint are set, both to white; the text,
        // progress and circle paints keep the colors from the last interactive pass.
        if (ambient && !ConfigData.get().fullAmbient) {
            complicationBgPaint.setColorFilter(ColorUtil.getSimpleColorFilter(Color.WHITE));

            goalPaint.setColor(Color.WHITE);

        } else {
            goalPaint.setColor(colorData.textColor2);
            textValuePaint.setColor(colorData.textColor2);
            textValueBottomPaint.setColor(colorData.textColor2);
            textTitlePaint.setColor(colorData.textColor);
            textPaint.setColor(colorData.textColor2);
            progressValuePaint.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor));
            progressGoalsPaint.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor2));
            circlePaint.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor2));
            complicationBgPaint.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor));

        }

        // Set after setColor because setColor also replaces alpha; 70 out of 255 applies in both
        // branches.
        goalPaint.setAlpha(70);

        componentHandPaint.setColorFilter(ColorUtil.adjustColor(colorData.hueValue, colorData.satValue, colorData.brightnessValue));
    }

    /**
     * value and valueGoal must share units; percentage is value as a percent of the goal,
     * capped at 100.
     */
    void drawFitData(Canvas canvas, float value, float valueGoal) {
        // Dial center: the watch-face center shifted by the scaled component position; the LEFT
        // overlay and hand are centered and rotated on this point.
        float centerX = WatchModel.get().getCenterX() + getScaledSize(position.getX());
        float centerY = WatchModel.get().getCenterY() + getScaledSize(position.getY());
        sbValueGoal.setLength(0);


        // Example: value 4500 with goal 6000 gives 75. A zero goal with a positive value divides
        // to infinity, which the cap below turns into 100.
        float percentage = (value * 100f) / valueGoal;

        sbValue.setLength(0);
        // sbValue was just cleared, so setValue's append is the whole value text; the shown
        // subclasses ignore the argument and append from ConfigData.
        setValue((int) value);
        // The cap compares raw values, so anything over the goal shows 100%.
        if (value > valueGoal) {
            percentage = 100;
        }
        if (ComplicationPosition.BOTTOM == complicationPosition) {


            drawTextInCenterHorizontal(canvas, textPaint, getTitle(), position.getX(), position.getY() + 8);
            // The value text uses a fixed horizontal offset of -26 rather than the position's x.
            drawTextInCenterHorizontal(canvas, textValueBottomPaint, this.sbValue.toString(), -26, position.getY() + 14);

            drawFitGoalImages(canvas, progressValuePaint, getScaledSize(fitGoalPosition.getX()), getScaledSize(fitGoalPosition.getY()), percentage);
            drawBitmapNoScale(canvas, componentIcon, getScaledSize(position.getX() - 50), getScaledSize(position.getY() - 9), iconPaint);
            // The percent is truncated, so 75.9 shows as GOAL 75%.
            sbValueGoal.append("GOAL " + (int) percentage + "%");

            drawTextInCenterHorizontal(canvas, goalPaint, sbValueGoal.toString(), fitGoalPosition.getX() + 60, fitGoalPosition.getY() - 10);

        } else if (ComplicationPosition.LEFT == complicationPosition) {

            // LEFT: icon centered 20 units above the position; value text 42 units below it, its x
            // moved 10 right and then left by half the icon width.
            drawBitmapNoScale(canvas, getIcon(), getScaledSize(position.getX()) - 0.5f * getIcon().getWidth(),
                    getScaledSize(position.getY() - 20) - 0.5f * getIcon().getHeight(), iconPaint);
            drawTextInCenterHorizontal(canvas, textValuePaint, this.sbValue.toString(),
                    position.getX() + 10 - 0.5f * getIcon().getWidth(), position.getY() + 42);


            canvas.save();

            canvas.drawBitmap(componentOverlay, centerX - 0.5f * componentOverlay.getWidth(),
                    centerY - 0.5f * componentOverlay.getHeight(), null);

            canvas.restore();


            // The two rotations compose around the dial center and are undone by restore, so later
            // draws are unrotated.
            canvas.save();


            // Hand starts at 240 degrees and sweeps 240 degrees for 100 percent
            canvas.rotate(240, centerX, centerY);

            // 2.4 degrees per percent spans 240 degrees at 100. Example: 75 adds 180, for a total
            // turn of 420 degrees, the same as 60.
            canvas.rotate(percentage * 2.4f, centerX, centerY);
            canvas.drawBitmap(componentHand, centerX - 0.5f * componentHand.getWidth(),
                    centerY - 0.5f * componentHand.getHeight(), componentHandPaint);


            canvas.restore();

        } else {

            // Other slots: icon 25 units left of the position, value text 15 right and 8 down; TOP
            // gets no progress strip.
            drawBitmapNoScale(canvas, getIcon(), getScaledSize(position.getX() - 25) - 0.5f * getIcon().getWidth(),
                    getScaledSize(position.getY()) - 0.5f * getIcon().getHeight(), iconPaint);
            drawTextInCenterHorizontal(canvas, textValuePaint, this.sbValue.toString(), position.getX() + 15,
                    position.getY() + 8);
            if (ComplicationPosition.TOP != complicationPosition) {

                drawFitProgressImages(canvas, textValuePaint, getScaledSize(position.getX() - 58), getScaledSize(position.getY()), percentage);
            }
        }

    }


    protected abstract Bitmap getIcon();

    protected abstract String getTitle();

    /**
     * Called right after sbValue is cleared; implementations append the display text to sbValue.
     */
    protected abstract void setValue(float value);

}
