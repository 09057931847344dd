/*
 * Shows heart rate as an animated Lottie heart, the current value from ConfigData and a "bpm"
 * label from resources. initComponent must run before drawing: it builds the paints and loads the
 * heart animation synchronously from assets. The position is used exactly as given, with no
 * fallback. The layout depends on complicationPosition: at BOTTOM the heart, value and label form
 * one row, while elsewhere the value sits above the label with the heart to its left. Playback
 * starts while a reading is in progress or when onStartAnimation is called, and onStopAnimation
 * ends it; both modes draw the same way and differ only in colour.
 */
package watch.richface.androidwear.evander.ui.component.complication;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.SimpleColorFilter;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

import watch.richface.androidwear.evander.R;
import watch.richface.androidwear.evander.model.Position;
import watch.richface.androidwear.evander.model.WatchModel;
import watch.richface.androidwear.evander.ui.component.base.BaseComponent;
import watch.richface.androidwear.evander.util.ColorData;
import watch.richface.androidwear.evander.util.ColorUtil;
import watch.richface.androidwear.evander.util.ImageUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;

public class HeartRateComponent extends BaseComponent {

    /**
     * Created at construction; initComponent sets its typeface, size and anti-aliasing before
     * titlePaint is copied from it.
     */
    private Paint textPaint = new Paint();
    private Paint titlePaint;
    private Paint titleBottomPaint;
    private Paint basePaint;
    private Paint complicationBgPaint;
    private Paint textValueBottomPaint;

    private Bitmap componentIcon;

    private LottieDrawable lottieDrawable;

    /**
     * Reused buffer for the heart-rate text, cleared before each append so no builder is allocated
     * per frame.
     */
    private StringBuilder sbValue = new StringBuilder();

    private Position position;

    public HeartRateComponent(Context context, ComplicationPosition complicationPosition) {
        super(context, complicationPosition);
    }

    @Override
    public void initComponent(Position position) {

        Typeface primaryTypeface = WatchModel.get().getPrimaryTypeface();
        Typeface secondaryTypeface = WatchModel.get().getSecondaryTypeface();
        this.position = position;

        componentIcon = ImageUtil.get().getBitmap("fit_statistic_images", 5);

        textPaint.setTypeface(primaryTypeface);
        textPaint.setTextSize(getScaledSize(26));
        textPaint.setAntiAlias(true);

        basePaint = new Paint();
        basePaint.setAntiAlias(true);
        // setFlags replaces all flags, so anti-aliasing is repeated next to dithering;
        // complicationBgPaint then copies these settings.
        basePaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        basePaint.setFilterBitmap(true);

        complicationBgPaint = new Paint(basePaint);

        textValueBottomPaint = new Paint();
        textValueBottomPaint.setTypeface(primaryTypeface);
        textValueBottomPaint.setTextSize(getScaledSize(26));
        textValueBottomPaint.setAntiAlias(true);

        // The copy takes textPaint's anti-aliasing as it stands now, then overrides size and
        // typeface for the smaller label.
        titlePaint = new Paint(textPaint);
        titlePaint.setTextSize(getScaledSize(16));
        titlePaint.setTypeface(secondaryTypeface);

        titleBottomPaint = new Paint();
        titleBottomPaint.setTextSize(getScaledSize(16));
        titleBottomPaint.setTypeface(secondaryTypeface);
        // titleBottomPaint is fixed to white here; onColorChange never recolours it, and drawing
        // only changes its alpha.
        titleBottomPaint.setColor(Color.WHITE);
        titleBottomPaint.setAntiAlias(true);

        lottieDrawable = new LottieDrawable();

        // The composition has to be set before drawing, because the heart's intrinsic width and
        // height, used to centre it, come from it.
        LottieComposition composition = LottieComposition.Factory.fromFileSync(context, "animation/heart.json");
        lottieDrawable.setComposition(composition);
        // At scale 0.7 the intrinsic size shrinks with the drawable, and the draw code subtracts
        // half of that size to centre the heart.
        lottieDrawable.setScale(0.7f);

        lottieDrawable.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
            }
        });

        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... objects) {
        drawInteractiveMode(canvas, objects);
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... objects) {
        drawHeartRateData(canvas);
    }

    @Override
    public void onAmbientModeChange(boolean isInAmbientMode) {
        super.onAmbientModeChange(isInAmbientMode);
        switchAntialias(isInAmbientMode, textPaint);
        onColorChange(isInAmbientMode);
    }

    @Override
    public void onColorChange(boolean isInAmbientMode) {
        super.onColorChange(isInAmbientMode);

        ColorData colorData = getColorData(isInAmbientMode);
        SimpleColorFilter filter;
        KeyPath keyPath;
        LottieValueCallback callback;

        // Both branches give the drawable a red SRC_ATOP filter and register a COLOR_FILTER value
        // callback on "**", which matches every layer. The heart is white in dimmed ambient and
        // red otherwise; text paints use textColor2 either way, while the base and background
        // filters switch between textColor2 and textColor.
        if (isInAmbientMode && !ConfigData.get().fullAmbient) {
            textPaint.setColor(colorData.textColor2);
            titlePaint.setColor(colorData.textColor2);
            basePaint.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor2));
            lottieDrawable.setColorFilter(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP));
            complicationBgPaint.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor2));
            textValueBottomPaint.setColor(colorData.textColor2);

            filter = new SimpleColorFilter(Color.WHITE);
            //white heart in ambient mode
            keyPath = new KeyPath("**");
            callback = new LottieValueCallback<>(filter);
            lottieDrawable.addValueCallback(keyPath, LottieProperty.COLOR_FILTER, callback);
        } else {
            textPaint.setColor(colorData.textColor2);
            titlePaint.setColor(colorData.textColor2);
            basePaint.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor));
            lottieDrawable.setColorFilter(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP));
            complicationBgPaint.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor));
            textValueBottomPaint.setColor(colorData.textColor2);

            filter = new SimpleColorFilter(Color.RED);
            keyPath = new KeyPath("**");
            callback = new LottieValueCallback<>(filter);
            lottieDrawable.addValueCallback(keyPath, LottieProperty.COLOR_FILTER, callback);
        }
    }

    private void drawHeartRateData(Canvas canvas) {
        // Playback starts only while a reading is in progress and the animation is not already
        // running, so later frames do not restart it.
        if (ConfigData.get().readingHeartRate && !lottieDrawable.isAnimating()) {
            lottieDrawable.playAnimation();
        }
        // An alpha of 70 out of 255 dims both labels; it is set again on every frame.
        titlePaint.setAlpha(70);
        titleBottomPaint.setAlpha(70);

        //NOTE: RATE with units
        if (ComplicationPosition.BOTTOM == complicationPosition) {
            // The drawable paints at the canvas origin, so the canvas is moved to the watch centre
            // plus the scaled offset (48 left, 2 up) minus half the heart's size. restore then
            // undoes the move so the text below is not shifted.
            canvas.save();
            canvas.translate(WatchModel.get().getCenterX() + getScaledSize(position.getX() - 48) -
                    lottieDrawable.getIntrinsicWidth() * 0.5f, WatchModel.get().getCenterY() +
                    getScaledSize(position.getY() - 2) - lottieDrawable.getIntrinsicHeight() * 0.5f);
            lottieDrawable.draw(canvas);
            canvas.restore();

            sbValue.setLength(0);
            sbValue.append(ConfigData.get().heartRate);
            // The value sits 15 units left of the position and the label 24 right, both 7 down,
            // giving one row after the heart at 48 left.
            drawTextInCenterHorizontal(canvas, textValueBottomPaint,
                    sbValue.toString(), position.getX() - 15, position.getY() + 7);

            drawTextInCenterHorizontal(canvas, titleBottomPaint, context.getResources().getString(R.string.text_bpm),
                    position.getX() + 24, position.getY() + 7);
        } else {
            // In the other positions the heart sits 35 units left and 3 up; the value is 2 above
            // the position and the label 18 below it.
            canvas.save();
            canvas.translate(WatchModel.get().getCenterX() + getScaledSize(position.getX() - 35) -
                    lottieDrawable.getIntrinsicWidth() * 0.5f, WatchModel.get().getCenterY() +
                    getScaledSize(position.getY() - 3) - lottieDrawable.getIntrinsicHeight() * 0.5f);
            lottieDrawable.draw(canvas);
            canvas.restore();

            sbValue.setLength(0);
            sbValue.append(ConfigData.get().heartRate);
            drawTextInCenterHorizontal(canvas, textPaint, sbValue.toString(),
                    position.getX(), position.getY() - 2);

            drawTextInCenterHorizontal(canvas, titlePaint, context.getResources().getString(R.string.text_bpm),
                    position.getX(), position.getY() + 18);
        }
    }

    @Override
    public void onStartAnimation() {
        super.onStartAnimation();
        // Plays the animation whatever readingHeartRate says, unlike the per-frame check in
        // drawHeartRateData.
        lottieDrawable.playAnimation();
    }

    @Override
    public void onStopAnimation() {
        super.onStopAnimation();
        lottieDrawable.endAnimation();
    }
}
