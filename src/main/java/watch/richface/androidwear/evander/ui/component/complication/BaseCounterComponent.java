/*
 * Draws a counter complication: an icon bitmap plus the integer from getValue, laid out one way
 * for the LEFT slot and another way for every other slot. Subclasses supply the bitmap, value and
 * title. The bitmap is fetched once at construction, while the value is read on every frame.
 * initComponent must run before any draw or recolor, because it builds every paint except
 * bottomValuePaint and stores the position that the draw code offsets from. Ambient and
 * interactive frames draw the same way and differ only in the colors and antialiasing reset by
 * onAmbientModeChange and onColorChange.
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
import watch.richface.androidwear.evander.util.ColorData;
import watch.richface.androidwear.evander.util.ColorUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;

public abstract class BaseCounterComponent extends BaseComponent {

    private Paint bottomValuePaint;
    private Paint iconPaint;
    private Paint bottomIconPaint;
    private Paint titlePaint;
    private Paint bottomTitlePaint;
    private ComplicationPosition complicationPosition;
    private Position position;
    /**
     * Reused for every frame's text; each draw clears it with setLength(0) before appending.
     */
    private StringBuilder sbValue = new StringBuilder();
    private Bitmap counterBitmap;

    public BaseCounterComponent(Context context, ComplicationPosition complicationPosition) {
        super(context, complicationPosition);
        this.bottomValuePaint = new Paint();
        // getCounterBitmap runs while the constructor chain is still running, so an override must
        // not depend on its own subclass's fields, which are not yet assigned.
        this.counterBitmap = getCounterBitmap();
        this.complicationPosition = complicationPosition;
    }


    @Override
    public void initComponent(Position position) {
        Typeface secondaryTypeface = WatchModel.get().getSecondaryTypeface();
        this.position = position;
        bottomValuePaint.setTypeface(secondaryTypeface);
        bottomValuePaint.setColor(Color.WHITE);
        bottomValuePaint.setTextSize(getScaledSize(22));
        bottomValuePaint.setAntiAlias(true);

        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);

        // Copies bottomValuePaint after its typeface, white color and antialias are set, so the
        // title paint shares them and only the size changes.
        titlePaint = new Paint(bottomValuePaint);
        titlePaint.setTextSize(getScaledSize(18));

        // These copies must come after the setup above so they inherit antialias and the smaller
        // title size.
        bottomIconPaint = new Paint(iconPaint);
        bottomTitlePaint = new Paint(titlePaint);

        // Applies the interactive colors once, now that every paint that onColorChange touches
        // exists.
        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... args) {
        drawInteractiveMode(canvas, args);

    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... args) {
        drawCounterData(canvas);

    }

    @Override
    public void onAmbientModeChange(boolean ambientMode) {
        super.onAmbientModeChange(ambientMode);

        // Antialias is switched before recoloring, and only on the value text paint.
        switchAntialias(ambientMode, bottomValuePaint);
        onColorChange(ambientMode);


    }

    @Override
    public void onColorChange(boolean ambient) {
        super.onColorChange(ambient);
        ColorData colorData = getColorData(ambient);
        // Dim ambient (ambient without fullAmbient) puts every paint on textColor2; otherwise the
        // background, bottom icon and bottom title take textColor while the rest keep textColor2.
        if (ambient && !ConfigData.get().fullAmbient) {
            iconPaint.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor2));
            bottomValuePaint.setColor(colorData.textColor2);
            titlePaint.setColor(colorData.textColor2);
            complicationBgPaint.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor2));
            bottomIconPaint.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor2));
            bottomTitlePaint.setColor(colorData.textColor2);
        } else {
            iconPaint.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor2));
            bottomValuePaint.setColor(colorData.textColor2);
            titlePaint.setColor(colorData.textColor2);
            complicationBgPaint.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor));
            bottomIconPaint.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor));
            bottomTitlePaint.setColor(colorData.textColor);
        }
    }

    private void drawCounterData(Canvas canvas) {
        if (complicationPosition == ComplicationPosition.LEFT) {

            // LEFT: icon centered 20 units above the position, value text centered 20 units below
            // it. The bitmap is not scaled, so only the position offsets go through getScaledSize,
            // and half the bitmap size is subtracted to center it.
            drawBitmapNoScale(canvas, this.counterBitmap,
                    getScaledSize(position.getX()) - 0.5f * counterBitmap.getWidth(),
                    getScaledSize(position.getY() - 20) - 0.5f * counterBitmap.getHeight(), iconPaint);

            this.sbValue.setLength(0);
            this.sbValue.append(getTitle());
            this.sbValue.setLength(0);
            this.sbValue.append(getValue());
            drawTextInCenterHorizontal(canvas, bottomValuePaint, this.sbValue.toString(), position.getX(),
                    position.getY() + 20);
        } else {
            // Other slots: icon centered 20 units left of the position, value text 17 units right
            // and 8 down, giving a side-by-side row.
            drawBitmapNoScale(canvas, this.counterBitmap,
                    getScaledSize(position.getX() - 20) - 0.5f * counterBitmap.getWidth(),
                    getScaledSize(position.getY()) - 0.5f * counterBitmap.getHeight(), iconPaint);
            this.sbValue.setLength(0);
            this.sbValue.append(getValue());
            drawTextInCenterHorizontal(canvas, bottomValuePaint, this.sbValue.toString(), position.getX() + 17,
                    position.getY() + 8);

        }

    }

    private boolean showIcon() {
        return counterBitmap != null;
    }

    public abstract String getTitle();

    public abstract int getValue();

    protected abstract Bitmap getCounterBitmap();
}
