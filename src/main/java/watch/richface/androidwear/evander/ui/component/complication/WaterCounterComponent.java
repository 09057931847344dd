/*
 * Shows the current water count as a complication: a Lottie animation loaded from
 * "animation/voda.json", with the value of ConfigData.currentWater drawn next to it. initComponent
 * builds the paints and the drawable and must run before any draw or color change, since
 * onColorChange writes to lottieDrawable. Playback is driven by the shared flag
 * ConfigData.waterAnimate. onStartAnimation sets the flag and records startTime; while the flag is
 * set, drawWaterData keeps the animation playing and calls onStopAnimation once three seconds have
 * passed. The drawable's end listener also clears the flag. onColorChange tints both the paints
 * and the animation to match the ambient state.
 */
package watch.richface.androidwear.evander.ui.component.complication;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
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

import java.util.concurrent.TimeUnit;

import watch.richface.androidwear.evander.model.Position;
import watch.richface.androidwear.evander.model.WatchModel;
import watch.richface.androidwear.evander.ui.component.base.BaseComponent;
import watch.richface.androidwear.evander.util.ColorData;
import watch.richface.androidwear.evander.util.ColorUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;

public class WaterCounterComponent extends BaseComponent {

    private Paint valueBottomPaint = new Paint();
    private Paint titlePaint = new Paint();
    private Paint bottomTitlePaint;
    private Paint complicationBgPaint;
    private Paint bottomIconPaint;

    /**
     * Reused buffer for the count text, refilled on each draw.
     */
    private StringBuilder sbValue = new StringBuilder();

    private Position waterPosition;

    /**
     * Replaced on every onColorChange; the newest filter is the one wrapped in the Lottie value
     * callback.
     */
    private SimpleColorFilter filter;
    private LottieDrawable lottieDrawable;

    /**
     * Wall-clock time of the last start or stop; drawWaterData measures the three-second limit
     * from it.
     */
    private long startTime;
    /**
     * Kept from the last onColorChange so that it matches the colors currently applied.
     */
    private ColorData colorData;

    public WaterCounterComponent(Context context, ComplicationPosition complicationPosition) {
        super(context, complicationPosition);
    }

    @Override
    public void initComponent(Position position) {

        Typeface faceSecondary = WatchModel.get().getSecondaryTypeface();

        this.waterPosition = position;

        valueBottomPaint.setTypeface(faceSecondary);
        valueBottomPaint.setColor(Color.WHITE);
        valueBottomPaint.setTextSize(getScaledSize(22f));
        valueBottomPaint.setAntiAlias(true);

        titlePaint.setTypeface(faceSecondary);
        titlePaint.setColor(Color.GRAY);
        titlePaint.setTextSize(getScaledSize(26f));
        titlePaint.setAntiAlias(true);

        complicationBgPaint = new Paint();
        complicationBgPaint.setAntiAlias(true);
        complicationBgPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        complicationBgPaint.setFilterBitmap(true);

        // Copied before onColorChange sets a color filter on complicationBgPaint, so it takes only
        // the flags and filter-bitmap setting; nothing in this file recolors it later.
        bottomIconPaint = new Paint(complicationBgPaint);

        // Takes titlePaint's typeface, gray color and anti-aliasing, then switches to a smaller
        // text size.
        bottomTitlePaint = new Paint(titlePaint);
        bottomTitlePaint.setTextSize(getScaledSize(18f));

        lottieDrawable = new LottieDrawable();
        // Reads the composition synchronously from the app assets on the calling thread.
        LottieComposition composition = LottieComposition.Factory.fromFileSync(context, "animation/voda.json");
        lottieDrawable.setComposition(composition);
        // The scale goes through getScaledSize; the intrinsic width and height used for centering
        // in drawWaterData include this scale.
        lottieDrawable.setScale(getScaledSize(0.2f));

        lottieDrawable.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
            }

            // When playback finishes on its own, the shared flag is cleared so that drawWaterData
            // stops restarting it.
            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                ConfigData.get().waterAnimate = false;
            }
        });

        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        // Ambient uses the same drawing; only the colors differ, and onColorChange sets those.
        drawInteractiveMode(canvas, params);
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {
        drawWaterData(canvas);
    }

    @Override
    public void onAmbientModeChange(boolean inAmbient) {
        super.onAmbientModeChange(inAmbient);

        switchAntialias(inAmbient, valueBottomPaint, complicationBgPaint);
        onColorChange(inAmbient);
    }

    @Override
    public void onColorChange(boolean inAmbient) {
        super.onColorChange(inAmbient);

        colorData = getColorData(inAmbient);

        // Reduced ambient (ambient without fullAmbient) uses textColor2 everywhere. In every other
        // case the background paint, the bottom title and the animation take textColor, while the
        // value and title text stay textColor2.
        if (inAmbient && !ConfigData.get().fullAmbient) {

            valueBottomPaint.setColor(colorData.textColor2);
            titlePaint.setColor(colorData.textColor2);
            complicationBgPaint.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor2));
            bottomTitlePaint.setColor(colorData.textColor2);

            // The PorterDuff filter on the drawable and the callback on key path "**", which
            // matches every layer, both tint the whole animation with the same color.
            lottieDrawable.setColorFilter(new PorterDuffColorFilter(colorData.textColor2, PorterDuff.Mode.SRC_ATOP));

            filter = new SimpleColorFilter(colorData.textColor2);
            KeyPath keyPath = new KeyPath("**");
            LottieValueCallback<ColorFilter> callback = new LottieValueCallback<>(filter);
            lottieDrawable.addValueCallback(keyPath, LottieProperty.COLOR_FILTER, callback);

        } else {

            valueBottomPaint.setColor(colorData.textColor2);
            titlePaint.setColor(colorData.textColor2);
            complicationBgPaint.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor));
            bottomTitlePaint.setColor(colorData.textColor);

            lottieDrawable.setColorFilter(new PorterDuffColorFilter(colorData.textColor, PorterDuff.Mode.SRC_ATOP));

            filter = new SimpleColorFilter(colorData.textColor);
            KeyPath keyPath = new KeyPath("**");
            LottieValueCallback<ColorFilter> callback = new LottieValueCallback<>(filter);
            lottieDrawable.addValueCallback(keyPath, LottieProperty.COLOR_FILTER, callback);

        }
    }

    private void drawWaterData(Canvas canvas) {

        // While the flag is set, playback is restarted if it has stopped and stopped after more
        // than 3000 ms since startTime; for example, a start at time t ends on the first frame
        // drawn after t + 3000.
        if (ConfigData.get().waterAnimate) {
            if (!lottieDrawable.isAnimating()) {
                lottieDrawable.playAnimation();
            }
            if ((System.currentTimeMillis() - startTime) > TimeUnit.SECONDS.toMillis(3)) {
                onStopAnimation();
            }
        }

        // LEFT puts the animation 20 above the position and the value 20 below it. Other slots
        // shift the animation 20 left and put the value at X + 17, Y + 8, with all offsets scaled.
        if (ComplicationPosition.LEFT == complicationPosition) {
            canvas.save();
            canvas.translate(
                    ((WatchModel.get().getCenterX() + getScaledSize(waterPosition.getX())) - lottieDrawable.getIntrinsicWidth() * 0.5f),
                    ((WatchModel.get().getCenterY() + getScaledSize(waterPosition.getY() - 20)) - lottieDrawable.getIntrinsicHeight() * 0.5f)
            );
            lottieDrawable.draw(canvas);
            canvas.restore();

            sbValue.setLength(0);
            sbValue.append(ConfigData.get().currentWater);

            canvas.save();
            // The offset from the watch center, with getHalfTextLength subtracted from x, goes
            // into the translate, and drawText then uses the watch center as its origin.
            canvas.translate(
                    (getScaledSize(waterPosition.getX()) - getHalfTextLength(valueBottomPaint, sbValue.toString())),
                    (getScaledSize(waterPosition.getY() + 20))
            );
            canvas.drawText(sbValue.toString(), WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), valueBottomPaint);
            canvas.restore();

        } else {

            canvas.save();
            canvas.translate(
                    ((WatchModel.get().getCenterX() + getScaledSize(waterPosition.getX() - 20)) - lottieDrawable.getIntrinsicWidth() * 0.5f),
                    ((WatchModel.get().getCenterY() + getScaledSize(waterPosition.getY())) - lottieDrawable.getIntrinsicHeight() * 0.5f)
            );
            lottieDrawable.draw(canvas);
            canvas.restore();

            sbValue.setLength(0);
            sbValue.append(ConfigData.get().currentWater);

            canvas.save();
            canvas.translate(
                    (getScaledSize(waterPosition.getX() + 17) - getHalfTextLength(valueBottomPaint, sbValue.toString())),
                    (getScaledSize(waterPosition.getY() + 8))
            );

            canvas.drawText(sbValue.toString(), WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), valueBottomPaint);
            canvas.restore();

        }
    }

    @Override
    public void onStartAnimation() {
        super.onStartAnimation();
        // startTime is recorded before the flag is set, so the three-second check in drawWaterData
        // measures from this start.
        startTime = System.currentTimeMillis();
        ConfigData.get().waterAnimate = true;
        lottieDrawable.playAnimation();
    }

    @Override
    public void onStopAnimation() {
        super.onStopAnimation();
        // Also resets startTime and clears the shared flag, and endAnimation ends the drawable's
        // playback.
        startTime = System.currentTimeMillis();
        ConfigData.get().waterAnimate = false;
        lottieDrawable.endAnimation();
    }
}
