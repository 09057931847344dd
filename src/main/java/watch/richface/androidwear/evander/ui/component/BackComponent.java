/*
 * Draws a tinted back image at the position named "back" in interactive mode, and nothing in
 * ambient mode. initComponent loads the image and paint, then applies the non-ambient colours. The
 * tint is reapplied whenever the ambient mode or the colours change.
 */
package watch.richface.androidwear.evander.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import watch.richface.androidwear.evander.model.Position;
import watch.richface.androidwear.evander.ui.component.base.BaseComponent;
import watch.richface.androidwear.evander.util.ColorData;
import watch.richface.androidwear.evander.util.ColorUtil;
import watch.richface.androidwear.evander.util.ImageUtil;
import watch.richface.androidwear.evander.util.PositionUtil;

public class BackComponent extends BaseComponent {
    private Bitmap backImage;

    private Paint backPaint;

    private Position backPosition;

    public BackComponent(Context context) {
        super(context);
    }

    @Override
    public void initComponent(Position position) {
        backPosition = PositionUtil.getInstance().getPosition("back");

        backPaint = new Paint();
        backPaint.setAntiAlias(true);
        // setFlags replaces every flag set earlier, which is why ANTI_ALIAS_FLAG is included again
        // here.
        backPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        backPaint.setFilterBitmap(true);

        backImage = ImageUtil.get().getBitmap("menu_exit_back_images", 2);

        onColorChange(false);
    }

    @Override
    public void drawInteractiveMode(Canvas canvas, Object... params) {
        drawBitmap(canvas,backImage, backPosition.getX(), backPosition.getY(), backPaint);
    }

    @Override
    public void drawAmbientMode(Canvas canvas, Object... params) {

    }

    @Override
    public void onAmbientModeChange(boolean ambientModeOn) {
        super.onAmbientModeChange(ambientModeOn);
        onColorChange(ambientModeOn);
    }

    /**
     * Tints the image with the textColor of this mode's ColorData, through a colour filter on
     * backPaint.
     */
    @Override
    public void onColorChange(boolean isAmbient) {
        super.onColorChange(isAmbient);
        ColorData colorData = getColorData(isAmbient);
        backPaint.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor));
    }
}
