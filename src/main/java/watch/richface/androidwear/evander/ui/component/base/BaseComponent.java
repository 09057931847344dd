/*
 * Base class for watch-face drawing components. It supplies helpers that draw bitmaps, drawables
 * and text with the watch center from WatchModel as the origin, scaling offsets by the model's
 * scale where asked. It also shrinks text paints to a width and maps a percentage to one of
 * several numbered images from ImageUtil. The public draw entry point sends each frame to the
 * subclass's interactive or ambient routine and logs any exception instead of passing it on.
 * Colors come from ConfigData, either from a preset or from user values, with separate ambient and
 * interactive settings.
 */
package watch.richface.androidwear.evander.ui.component.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.wearable.complications.ComplicationData;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;

import watch.richface.androidwear.evander.animation.RichObjectAnimator;
import watch.richface.androidwear.evander.model.WatchModel;
import watch.richface.androidwear.evander.util.ColorData;
import watch.richface.androidwear.evander.util.ImageUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.settings.enums.PresetColor;

/**
 * Subclasses must implement drawInteractiveMode and drawAmbientMode, and also initComponent from
 * Component, which this class leaves abstract; every other hook has an empty or null default here.
 */
public abstract class BaseComponent implements Component {
    private static final String TAG = "BaseComponent";
    protected Context context;
    //the paint of the component background.
    protected Paint complicationBgPaint;
    protected Paint complicationOverImagePaint;
    /**
     * Starts true and is cleared at the top of draw, before the subclass drawing runs, so a
     * subclass reading it inside its own draw code always sees false.
     */
    protected boolean isFirstDraw = true;
    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null.
     */
    protected ComplicationPosition complicationPosition;

    public BaseComponent(Context context) {
        this.context = context;
        complicationBgPaint = new Paint();
        complicationBgPaint.setAntiAlias(true);
        // setFlags replaces every flag, so it names anti-aliasing again with dithering;
        // setFilterBitmap then adds filtering on top.
        complicationBgPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        complicationBgPaint.setFilterBitmap(true);
    }

    /**
     * Chains to the one-argument constructor so the background paint setup is shared by both
     * constructors.
     */
    public BaseComponent(Context context, ComplicationPosition complicationPosition) {
        this(context);
        this.complicationPosition = complicationPosition;
    }


    /**
     * Scales the offset by WatchModel's scale and then draws the bitmap with its top-left corner
     * at the watch center plus that offset; for example, scale 1.5 and dx 20 put the corner 30 px
     * right of center. A null bitmap draws nothing.
     */
    protected void drawBitmap(Canvas canvas, Bitmap bitmap, float dx, float dy, Paint paint) {
        if (null == bitmap) return;
        canvas.save();
        canvas.translate(getScaledSize(dx), getScaledSize(dy));
        canvas.drawBitmap(bitmap, WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), paint);
        canvas.restore();
    }

    /**
     * Same as drawBitmap, but the offset is used as given, in pixels, with no scaling; the
     * progress-image helpers below draw through this.
     */
    protected void drawBitmapNoScale(Canvas canvas, Bitmap bitmap, float centerX, float centerY, Paint paint) {
        if (null == bitmap) return;
        canvas.save();
        canvas.translate(centerX, centerY);
        canvas.drawBitmap(bitmap, WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), paint);
        canvas.restore();
    }

    /**
     * Unlike the other helpers, the offset is neither scaled nor taken from the watch center, and
     * the drawable keeps the given bounds after the call.
     */
    protected void drawImage(Canvas canvas, float dx, float dy, Drawable drawable, Rect rect) {
        drawable.setBounds(rect);
        canvas.save();
        canvas.translate(dx, dy);
        drawable.draw(canvas);
        canvas.restore();
    }

    /**
     * The offset is not scaled; x and y are added to the center, and the text baseline starts
     * there.
     */
    protected void drawText(Canvas canvas, Paint paint, String text, float x, float y) {
        canvas.save();
        canvas.translate(x, y);
        canvas.drawText(text, WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), paint);
        canvas.restore();
    }

    protected void drawTextInCenterHorizontal(Canvas canvas, Paint paint, String text, float dx, float dy) {
        canvas.save();
        canvas.translate(getScaledSize(dx), getScaledSize(dy));
        // Shifting left by half the measured width centers the text on the scaled point; with
        // center 227, dx 0 and a 60 px wide string, drawing starts at x 197.
        canvas.drawText(text, WatchModel.get().getCenterX() - getHalfTextLength(paint, text), WatchModel.get().getCenterY(), paint);
        canvas.restore();
    }

    /**
     * Returns only the descent, the distance the font reaches below the baseline.
     */
    protected float getFontHeight(Paint paint) {
        return paint.getFontMetrics().descent;
    }

    /**
     * Returns a copy of the given paint whose text size is reduced step by step
     * until the text fits the given width or the size reaches 18.
     *
     * @param paint        the original Paint object, left unchanged
     * @param desiredWidth the desired width
     * @param text         the text that should be that width
     */
    protected TextPaint fitTextSize(TextPaint paint, int desiredWidth,
                                    CharSequence text) {
        TextPaint newPaint = new TextPaint(paint);
        if (!TextUtils.isEmpty(text)) {
            float textSize = newPaint.getTextSize();
            Log.d(TAG, "fitTextSize: current text size:" + textSize);

            // Worked case: starting at size 20 with text that never fits, it measures at 20 and 19
            // and exits at 18 without measuring, so the returned size may still be too wide. If
            // the start size is already 18 or less, a single failed measure lowers it by one and
            // the loop stops. Empty or null text returns an unchanged copy.
            do {
                if (newPaint.measureText(text, 0, text.length()) <= desiredWidth) {
                    return newPaint;
                }
                textSize -= 1.f;
                newPaint.setTextSize(textSize);
            } while (textSize > 18);

            Log.d(TAG, "fitTextSize: " + textSize + " based on " + desiredWidth + " and text:" + text);
        }
        return newPaint;

    }

    /**
     * True only for the large-image complication type.
     */
    protected boolean isLargeText(ComplicationData complicationData) {
        return ComplicationData.TYPE_LARGE_IMAGE == complicationData.getType();
    }

    protected void setPaddingAndSquaredDimension(Rect rect, Bitmap bitmap, float padding) {
        int paddingX = (int) padding;
        // Both the right and bottom edges use the bitmap height, so the rect is square; padding is
        // truncated to int, so height 100 and padding 10.7 give (10, 10, 90, 90).
        rect.set(paddingX, paddingX, bitmap.getHeight() - paddingX,
                bitmap.getHeight() - paddingX);
    }

    protected void setPaddingAndDimensionF(RectF rectf, Bitmap bitmap, float padding) {
        // Float variant that keeps the fractional padding and uses the width for the right edge,
        // so the rect is not forced square.
        rectf.set(padding, padding, bitmap.getWidth() - padding, bitmap.getHeight() - padding);
    }

    protected float getPaddingFromBitmap(Bitmap bitmap, float p) {
        // Padding as a fraction of the bitmap height; height 200 and p 0.05 give 10.
        return bitmap.getHeight() * p;
    }

    /**
     * Zero or negative values draw nothing. Each later step overrides the earlier one only when
     * the value falls in its range, so the final pick is image 1 for up to 10, 2 for above 10 to
     * 20, and so on up to 10; 45 gives image 5.
     */
    protected void drawProgressImages(Canvas canvas, Paint paint, float dx, float dy, float currentPercentage) {
        if (currentPercentage <= 0) return;
        Bitmap bitmap0 = ImageUtil.get().getBitmap("progress_images", 0);
        // The lower bound of 0 is already excluded by the early return, so this step covers values
        // above 0 up to 10.
        Bitmap bitmap1 = (currentPercentage >= 0 && currentPercentage <= 10) ? ImageUtil.get().getBitmap("progress_images", 1) : bitmap0;
        Bitmap bitmap2 = (currentPercentage > 10 && currentPercentage <= 20) ? ImageUtil.get().getBitmap("progress_images", 2) : bitmap1;
        Bitmap bitmap3 = (currentPercentage > 20 && currentPercentage <= 30) ? ImageUtil.get().getBitmap("progress_images", 3) : bitmap2;
        Bitmap bitmap4 = (currentPercentage > 30 && currentPercentage <= 40) ? ImageUtil.get().getBitmap("progress_images", 4) : bitmap3;
        Bitmap bitmap5 = (currentPercentage > 40 && currentPercentage <= 50) ? ImageUtil.get().getBitmap("progress_images", 5) : bitmap4;
        Bitmap bitmap6 = (currentPercentage > 50 && currentPercentage <= 60) ? ImageUtil.get().getBitmap("progress_images", 6) : bitmap5;
        Bitmap bitmap7 = (currentPercentage > 60 && currentPercentage <= 70) ? ImageUtil.get().getBitmap("progress_images", 7) : bitmap6;
        Bitmap bitmap8 = (currentPercentage > 70 && currentPercentage <= 80) ? ImageUtil.get().getBitmap("progress_images", 8) : bitmap7;
        Bitmap bitmap9 = (currentPercentage > 80 && currentPercentage <= 90) ? ImageUtil.get().getBitmap("progress_images", 9) : bitmap8;
        // A value above 100 matches no step and falls back to image 0, which is fetched
        // unconditionally above.
        Bitmap bitmap10 = (currentPercentage > 90 && currentPercentage <= 100) ? ImageUtil.get().getBitmap("progress_images", 10) : bitmap9;

        if (null != bitmap10) {
            drawBitmapNoScale(canvas, bitmap10, dx, dy, paint);
        }

    }

    /**
     * Unlike drawProgressImages there is no early return: zero or negative picks image 0, and each
     * 10-point range picks images 1 to 10. Above 100 every step misses, the chain ends at null and
     * nothing is drawn.
     */
    protected void drawProgressPhoneImages(Canvas canvas, Paint paint, float dx, float dy, float currentPercentage) {
        Bitmap bitmap0 = (currentPercentage <= 0) ? ImageUtil.get().getBitmap("progress_phone_images", 0) : null;
        Bitmap bitmap1 = (currentPercentage > 0 && currentPercentage <= 10) ? ImageUtil.get().getBitmap("progress_phone_images", 1) : bitmap0;
        Bitmap bitmap2 = (currentPercentage > 10 && currentPercentage <= 20) ? ImageUtil.get().getBitmap("progress_phone_images", 2) : bitmap1;
        Bitmap bitmap3 = (currentPercentage > 20 && currentPercentage <= 30) ? ImageUtil.get().getBitmap("progress_phone_images", 3) : bitmap2;
        Bitmap bitmap4 = (currentPercentage > 30 && currentPercentage <= 40) ? ImageUtil.get().getBitmap("progress_phone_images", 4) : bitmap3;
        Bitmap bitmap5 = (currentPercentage > 40 && currentPercentage <= 50) ? ImageUtil.get().getBitmap("progress_phone_images", 5) : bitmap4;
        Bitmap bitmap6 = (currentPercentage > 50 && currentPercentage <= 60) ? ImageUtil.get().getBitmap("progress_phone_images", 6) : bitmap5;
        Bitmap bitmap7 = (currentPercentage > 60 && currentPercentage <= 70) ? ImageUtil.get().getBitmap("progress_phone_images", 7) : bitmap6;
        Bitmap bitmap8 = (currentPercentage > 70 && currentPercentage <= 80) ? ImageUtil.get().getBitmap("progress_phone_images", 8) : bitmap7;
        Bitmap bitmap9 = (currentPercentage > 80 && currentPercentage <= 90) ? ImageUtil.get().getBitmap("progress_phone_images", 9) : bitmap8;
        Bitmap bitmap10 = (currentPercentage > 90 && currentPercentage <= 100) ? ImageUtil.get().getBitmap("progress_phone_images", 10) : bitmap9;

        if (null != bitmap10) {
            drawBitmapNoScale(canvas, bitmap10, dx, dy, paint);
        }

    }

    /**
     * Only negative values return early. Values from 0 up to 1 and values above 100 keep image 0,
     * because the first step starts above 1; 5 picks image 1 and 95 picks image 10.
     */
    protected void drawFitGoalImages(Canvas canvas, Paint paint, float dx, float dy, float currentPercentage) {
        if (currentPercentage < 0) return;
        Bitmap bitmap0 = ImageUtil.get().getBitmap("fitGoalImages", 0);
        Bitmap bitmap1 = (currentPercentage > 1 && currentPercentage <= 10) ? ImageUtil.get().getBitmap("fitGoalImages", 1) : bitmap0;
        Bitmap bitmap2 = (currentPercentage > 10 && currentPercentage <= 20) ? ImageUtil.get().getBitmap("fitGoalImages", 2) : bitmap1;
        Bitmap bitmap3 = (currentPercentage > 20 && currentPercentage <= 30) ? ImageUtil.get().getBitmap("fitGoalImages", 3) : bitmap2;
        Bitmap bitmap4 = (currentPercentage > 30 && currentPercentage <= 40) ? ImageUtil.get().getBitmap("fitGoalImages", 4) : bitmap3;
        Bitmap bitmap5 = (currentPercentage > 40 && currentPercentage <= 50) ? ImageUtil.get().getBitmap("fitGoalImages", 5) : bitmap4;
        Bitmap bitmap6 = (currentPercentage > 50 && currentPercentage <= 60) ? ImageUtil.get().getBitmap("fitGoalImages", 6) : bitmap5;
        Bitmap bitmap7 = (currentPercentage > 60 && currentPercentage <= 70) ? ImageUtil.get().getBitmap("fitGoalImages", 7) : bitmap6;
        Bitmap bitmap8 = (currentPercentage > 70 && currentPercentage <= 80) ? ImageUtil.get().getBitmap("fitGoalImages", 8) : bitmap7;
        Bitmap bitmap9 = (currentPercentage > 80 && currentPercentage <= 90) ? ImageUtil.get().getBitmap("fitGoalImages", 9) : bitmap8;
        Bitmap bitmap10 = (currentPercentage > 90 && currentPercentage <= 100) ? ImageUtil.get().getBitmap("fitGoalImages", 10) : bitmap9;

        if (null != bitmap10) {
            // At exactly 0 the image is drawn with a null paint, so the canvas default is used
            // instead of the caller's paint.
            drawBitmapNoScale(canvas, bitmap10, dx, dy, currentPercentage > 0 ? paint : null);
        }
    }

    /**
     * Indices are shifted down by one compared to the other pickers: above 0 to 10 gives image 0,
     * above 90 to 100 gives image 9, so 45 gives image 4. Above 100 the chain ends at null and
     * nothing is drawn.
     */
    protected void drawFitProgressImages(Canvas canvas, Paint paint, float dx, float dy, float currentPercentage) {
        if (currentPercentage <= 0) return;
        Bitmap bitmap0 = currentPercentage >= 0 && currentPercentage <= 10 ? ImageUtil.get().getBitmap("fitProgressImages", 0) : null;
        Bitmap bitmap1 = (currentPercentage > 10 && currentPercentage <= 20) ? ImageUtil.get().getBitmap("fitProgressImages", 1) : bitmap0;
        Bitmap bitmap2 = (currentPercentage > 20 && currentPercentage <= 30) ? ImageUtil.get().getBitmap("fitProgressImages", 2) : bitmap1;
        Bitmap bitmap3 = (currentPercentage > 30 && currentPercentage <= 40) ? ImageUtil.get().getBitmap("fitProgressImages", 3) : bitmap2;
        Bitmap bitmap4 = (currentPercentage > 40 && currentPercentage <= 50) ? ImageUtil.get().getBitmap("fitProgressImages", 4) : bitmap3;
        Bitmap bitmap5 = (currentPercentage > 50 && currentPercentage <= 60) ? ImageUtil.get().getBitmap("fitProgressImages", 5) : bitmap4;
        Bitmap bitmap6 = (currentPercentage > 60 && currentPercentage <= 70) ? ImageUtil.get().getBitmap("fitProgressImages", 6) : bitmap5;
        Bitmap bitmap7 = (currentPercentage > 70 && currentPercentage <= 80) ? ImageUtil.get().getBitmap("fitProgressImages", 7) : bitmap6;
        Bitmap bitmap8 = (currentPercentage > 80 && currentPercentage <= 90) ? ImageUtil.get().getBitmap("fitProgressImages", 8) : bitmap7;
        Bitmap bitmap9 = (currentPercentage > 90 && currentPercentage <= 100) ? ImageUtil.get().getBitmap("fitProgressImages", 9) : bitmap8;

        if (null != bitmap9) {
            drawBitmapNoScale(canvas, bitmap9, dx, dy, paint);
        }
    }


    @Override
    public void draw(Canvas canvas, boolean isAmbientMode, Object... args) {
        // Cleared even if the drawing below throws.
        isFirstDraw = false;
        try {
            if (!isAmbientMode) drawInteractiveMode(canvas, args);
            else drawAmbientMode(canvas, args);
        } catch (Exception e) {
            // Any exception from the subclass drawing is logged at debug level and not rethrown,
            // so a failing component skips its frame and the caller continues.
            Log.d(TAG, "draw: Error occurred: ", e);
        }
    }

    /**
     * Used by drawTextInCenterHorizontal to find the left start of centered text.
     */
    protected float getHalfTextLength(Paint textPaint, String text) {
        return getTextLength(textPaint, text) / 2;
    }

    protected float getTextLength(Paint textPaint, String text) {
        return textPaint.measureText(text);
    }

    protected abstract void drawInteractiveMode(Canvas canvas, Object... args);

    protected abstract void drawAmbientMode(Canvas canvas, Object... args);

    /**
     * Empty default; subclasses override the hooks they need.
     */
    @Override
    public void onUpdate() {

    }

    @Override
    public void onColorChange(boolean isAmbientMode) {
        getPresetColor(isAmbientMode);
    }

    @Override
    public void onComplicationUpdate(int id, ComplicationData complicationData) {
    }

    /**
     * Default returns null, so callers must handle components without animators.
     */
    public RichObjectAnimator[] getAnimator() {
        return null;
    }

    public void initAnimations() {
    }

    public void setColor(Integer... color) {

    }

    public void reverse(boolean reverse) {

    }

    public void slideToRight(boolean slideRight) {

    }

    public void slideToLeft(boolean slideToLeft) {

    }

    public float getTextHalfHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Ascent is negative and descent positive, so this gives the baseline offset that
        // vertically centers the glyph box; ascent -28 and descent 8 give 10, so drawing at
        // centerY + 10 centers the text.
        return -(fontMetrics.descent + fontMetrics.ascent) / 2;
    }

    public void fadeOut() {

    }

    public void fadeIn() {

    }


    public void slideUp() {

    }

    public void slideDown() {

    }

    public void endAnimation() {

    }

    public void rotation() {

    }

    /**
     * Converts a design size into pixels using WatchModel's scale; scale 1.5 turns 20 into 30.
     */
    public float getScaledSize(float size) {
        return WatchModel.get().getScale() * size;
    }

    /**
     * Empty default; the paints are left as they are unless a subclass overrides this.
     */
    protected void switchAntialias(boolean isEnable, Paint... paints) {
    }


    @Override
    public void onAmbientModeChange(boolean isAmbientMode) {

    }

    public void onStartAnimation() {

    }

    public void onStopAnimation() {

    }

    @Override
    public void onDestroy() {
        // Drops the Context reference so the component no longer holds it after it is destroyed.
        this.context = null;
    }

    protected PresetColor getPresetColor(boolean isAmbientMode) {
        // Chooses the ambient preset id in ambient mode and the normal preset id otherwise.
        return PresetColor.getPresetColorById(isAmbientMode ? ConfigData.get().presetAmbientId : ConfigData.get().presetId);
    }


    protected ColorData getColorData(boolean isAmbientMode) {
        // Both branches fill the same six fields: background, text, hue, saturation, brightness
        // and second text color; only their source differs.
        if (ConfigData.get().usePreset) {
            //if is a user-defined from preset data
            PresetColor presetColor = PresetColor.getPresetColorById(isAmbientMode ? ConfigData.get().presetAmbientId : ConfigData.get().presetId);
            // The fields are written through repeated ColorData.init() calls and read back through
            // another, so the values set here reach the caller only if init returns the same
            // shared object each time.
            ColorData.init().bgColor = presetColor.getBgColor();
            ColorData.init().textColor = presetColor.getTextColor();
            ColorData.init().hueValue = presetColor.getHueValue();
            ColorData.init().satValue = presetColor.getSatValue();
            ColorData.init().brightnessValue = presetColor.getBrightnessValue();
            ColorData.init().textColor2 = presetColor.getTextColor2();
        } else {
            // Without a preset, each value comes from the ambient or the interactive user setting
            // in ConfigData, according to the mode.
            ColorData.init().bgColor = isAmbientMode ? ConfigData.get().backgroundAmbientColor : ConfigData.get().backgroundColor;
            ColorData.init().textColor = isAmbientMode ? ConfigData.get().textColorAmbient : ConfigData.get().textColor;

            ColorData.init().hueValue = isAmbientMode ? ConfigData.get().hueAmbientColor : ConfigData.get().hueColor;
            //sat
            ColorData.init().satValue = isAmbientMode ? ConfigData.get().satAmbientColor : ConfigData.get().satColor;

            ColorData.init().brightnessValue = isAmbientMode ? ConfigData.get().brightnessAmbientColor : ConfigData.get().brightnessColor;

            ColorData.init().textColor2 = isAmbientMode ? ConfigData.get().textAmbientColor2 : ConfigData.get().textColor2;
        }
        // The returned object is the one filled above, under the same shared-object condition as
        // the writes.
        return ColorData.init();
    }
}
