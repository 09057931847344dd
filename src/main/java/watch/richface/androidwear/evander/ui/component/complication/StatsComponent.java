/*
 * Draws one fixed statistics icon centred on the scaled complication position, tinted with the
 * preset's second text color. initComponent creates the paint and loads the icon, then applies the
 * non-ambient colors. Ambient changes pass through switchAntialias and recolor the paint. Ambient
 * drawing is the same as interactive.
 */
package watch.richface.androidwear.evander.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import watch.richface.androidwear.evander.model.Position;
import watch.richface.androidwear.evander.ui.component.base.BaseComponent;
import watch.richface.androidwear.evander.util.ColorUtil;
import watch.richface.androidwear.evander.util.ImageUtil;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.PresetColor;

public class StatsComponent extends BaseComponent {

    private Bitmap componentIcon;
    private Position statsPosition;
    /**
     * Declaring this field hides the BaseComponent field of the same name, so base-class code that
     * uses complicationBgPaint works on its own paint, not this one.
     */
    private Paint complicationBgPaint;

    public StatsComponent(Context context, ComplicationPosition complicationPosition) {
        super(context, complicationPosition);
    }

    @Override
    public void initComponent(Position position) {
        this.statsPosition = position;

        complicationBgPaint = new Paint();
        complicationBgPaint.setAntiAlias(true);
        complicationBgPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        complicationBgPaint.setFilterBitmap(true);

        componentIcon = ImageUtil.get().getBitmap("fit_statistic_images", 4);


        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... data) {
        drawInteractiveMode(canvas, data);
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas,Object... data) {
            // Both branches centre the icon the same way: half its pixel size is subtracted from
            // the scaled position.
            if (ComplicationPosition.BOTTOM == complicationPosition) {
                drawBitmapNoScale(canvas, componentIcon,
                        getScaledSize(statsPosition.getX())-(componentIcon.getWidth()*0.5F),
                        getScaledSize(statsPosition.getY())-(componentIcon.getHeight()*0.5F), complicationBgPaint);
            } else {
                drawBitmapNoScale(canvas, componentIcon,
                        getScaledSize(statsPosition.getX())-(componentIcon.getWidth()*0.5F),
                        getScaledSize(statsPosition.getY())-(componentIcon.getHeight()*0.5F), complicationBgPaint);
            }
    }

    @Override
    public void onAmbientModeChange(boolean isAmbient) {
        super.onAmbientModeChange(isAmbient);
        // Passes this class's own paint, not the hidden base one.
        switchAntialias(isAmbient, complicationBgPaint);
        onColorChange(isAmbient);
    }

    @Override
    public void onColorChange(boolean ambient) {
        super.onColorChange(ambient);

        PresetColor presetColor = getPresetColor(ambient);

        // Sets both the paint color and a color filter built from the same preset color; the
        // filter is what affects the bitmap drawn with this paint.
        complicationBgPaint.setColor(presetColor.getTextColor2());
        complicationBgPaint.setColorFilter(ColorUtil.getSimpleColorFilter(presetColor.getTextColor2()));
    }
}
