/*
 * Renders a step counter: an icon bitmap centred left of one layout point, with the step count
 * from ConfigData drawn as centred text beside it. initComponent must run before any drawing. It
 * resolves the point, falling back to the "freeBuiltinSteps" layout entry when none is passed,
 * then builds the paints, loads the icon and applies the starting colours through
 * onColorChange(false). Ambient and interactive drawing both go through drawSteps, so the modes
 * differ only in paint colours and in anti-aliasing on the title paint.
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

public class FreeBuiltInStepsComponent extends BaseComponent {

    private Paint titlePaint;
    private Paint titleBottomPaint;

    private Paint iconPaint;
    private Paint iconBottomPaint;

    private Paint complicationBgPaint;

    /**
     * Reused buffer for the step text; drawSteps clears it on each frame, so no new builder is
     * created per draw.
     */
    private StringBuilder value = new StringBuilder();

    private Bitmap stepsLargeIcon;
    private Position position;

    public FreeBuiltInStepsComponent(Context context, ComplicationPosition complicationPosition) {
        super(context, complicationPosition);
    }

    @Override
    public void initComponent(Position position) {
        // A position passed in by the caller wins; only a null argument is replaced by the named
        // layout entry.
        this.position = position;
        if (position == null) {
            this.position = PositionUtil.getInstance().getPosition("freeBuiltinSteps");
        }

        Typeface font = WatchModel.get().getPrimaryTypeface();

        titlePaint = new Paint();
        titlePaint.setTypeface(font);
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(getScaledSize(28));

        titleBottomPaint = new Paint();
        titleBottomPaint.setAntiAlias(true);
        titleBottomPaint.setTextSize(getScaledSize(28));
        titleBottomPaint.setTypeface(font);

        complicationBgPaint = new Paint();
        complicationBgPaint.setAntiAlias(true);
        // setFlags replaces the whole flag set, so anti-aliasing is listed again here next to
        // dithering.
        complicationBgPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        complicationBgPaint.setFilterBitmap(true);

        // Both copies inherit titlePaint's typeface, size and anti-aliasing; drawSteps passes
        // iconPaint when drawing the icon, so its colour filter tints the bitmap.
        iconPaint = new Paint(titlePaint);
        iconBottomPaint = new Paint(titlePaint);

        stepsLargeIcon = ImageUtil.get().getBitmap("placeholder_small_images", 18);

        // Applies the interactive colours once, so every paint has a colour before the first
        // frame.
        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... objects) {
        drawSteps(canvas);
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... objects) {
        drawSteps(canvas);
    }

    @Override
    public void onAmbientModeChange(boolean isInAmbientMode) {
        super.onAmbientModeChange(isInAmbientMode);
        switchAntialias(isInAmbientMode, titlePaint);
        onColorChange(isInAmbientMode);
    }

    @Override
    public void onColorChange(boolean isInAmbientMode) {
        super.onColorChange(isInAmbientMode);

        ColorData colorData = getColorData(isInAmbientMode);

        // In ambient mode without fullAmbient, everything is tinted with textColor2. Otherwise the
        // bottom icon and background filters switch to textColor, and titleBottomPaint is coloured
        // only in this second branch.
        if (isInAmbientMode && !ConfigData.get().fullAmbient) {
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
        // The bitmap is drawn unscaled, so half its pixel size is subtracted from the scaled point
        // 30 units left of the position to centre it there; a 40-pixel-wide icon starts 20 pixels
        // left of that point.
        drawBitmapNoScale(canvas, stepsLargeIcon,
                getScaledSize(position.getX() - 30) - stepsLargeIcon.getWidth() * 0.5f,
                getScaledSize(position.getY()) - stepsLargeIcon.getHeight() * 0.5f, iconPaint);

        value.append(ConfigData.get().builtInSteps);

        // The text gets raw layout coordinates, centred on the position's x and 10 units below its
        // y, which puts it right of the icon's centre 30 units to the left.
        drawTextInCenterHorizontal(canvas, titlePaint,
                value.toString(), position.getX(), position.getY() + 10);
    }
}
