/*
 * Draws analog watch hands. For each hand it rotates the canvas about the watch centre, draws that
 * hand's bitmap centred there, then restores the canvas. Interactive mode draws hour, minute and
 * second hands plus a centre dot, with optional smooth seconds. Ambient mode draws only hour,
 * minute and dot. Both modes do nothing when hands are turned off. onAmbientModeChange swaps in
 * the hand and dot images for the new mode and reapplies the colour tint, which hourPaint carries
 * for all three hands.
 */
package watch.richface.androidwear.evander.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import watch.richface.androidwear.evander.model.Position;
import watch.richface.androidwear.evander.model.WatchModel;
import watch.richface.androidwear.evander.ui.component.base.BaseComponent;
import watch.richface.androidwear.evander.util.ColorData;
import watch.richface.androidwear.evander.util.ColorUtil;
import watch.richface.androidwear.evander.util.ImageUtil;
import watch.richface.shared.date.DateUtil;
import watch.richface.shared.settings.ConfigData;

public class HourAnalogComponent extends BaseComponent {

    private Bitmap hourBitmap;
    private Bitmap minuteBitmap;
    private Bitmap secondsBitmap;
    private Bitmap dot;
    private Bitmap dotDim;

    private Paint hourPaint;
    private Paint basePaint;

    public HourAnalogComponent(Context context) {
        super(context);
    }

    @Override
    public void initComponent(Position position) {
        hourBitmap = ImageUtil.get().getBitmap("hour_images", 0);
        minuteBitmap = ImageUtil.get().getBitmap("minutes_images", 0);
        secondsBitmap = ImageUtil.get().getBitmap("seconds_images", 0);

        dotDim = ImageUtil.get().getBitmap("additional_images", 12);

        hourPaint = new Paint();
        hourPaint.setAntiAlias(true);
        hourPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        hourPaint.setFilterBitmap(true);

        basePaint = new Paint();
        basePaint.setAntiAlias(true);
        basePaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        basePaint.setFilterBitmap(true);

        // Applies the interactive tint right away, so hands are coloured even before any mode
        // change.
        onColorChange(false);
    }

    @Override
    public void drawAmbientMode(Canvas canvas, Object... params) {
        if (ConfigData.get().showHands) {
            int hoursValue = DateUtil.getHours(WatchModel.get().getCalendar());
            int minutesValue = DateUtil.getMinutes(WatchModel.get().getCalendar());
            drawHourAndMinutes(canvas,hoursValue,minutesValue);
            // The dot is whichever image onAmbientModeChange or the last interactive frame stored;
            // basePaint never gets a colour filter, so the dot keeps its own colours.
            drawBitmap(canvas, dot, -21, -20, basePaint);
        }
    }

    @Override
    public void drawInteractiveMode(Canvas canvas, Object... params) {
        if (!ConfigData.get().showHands) return;
        // Refreshes the model time so hours, minutes and seconds are read from the current moment.
        WatchModel.get().setNow(System.currentTimeMillis());

        int hoursValue = DateUtil.getHours(WatchModel.get().getCalendar());
        int minutesValue = DateUtil.getMinutes(WatchModel.get().getCalendar());
        float secondsValue;
        if (ConfigData.get().smoothSeconds) {
            // Adds the millisecond fraction to the whole seconds: 12 seconds and 450 ms give
            // 12.45, a 74.7 degree rotation.
            float percentageSeconds = (int) (System.currentTimeMillis() % 1000) / 1000f;
            int seconds = DateUtil.getSeconds(WatchModel.get().getCalendar());
            secondsValue = seconds + percentageSeconds;
        } else {
            secondsValue = DateUtil.getSeconds(WatchModel.get().getCalendar());
        }

        drawHourAndMinutes(canvas,hoursValue,minutesValue);

        canvas.save();
        canvas.rotate(secondsValue / 60f * 360f, WatchModel.get().getCenterX(), WatchModel.get().getCenterY());
        canvas.drawBitmap(secondsBitmap, WatchModel.get().getCenterX() - secondsBitmap.getWidth() * 0.5f, WatchModel.get().getCenterY() - secondsBitmap.getHeight() * 0.5f, hourPaint);
        canvas.restore();

        // Interactive frames always use dot image 6, the one used outside reduced ambient.
        dot = ImageUtil.get().getBitmap("additional_images", 6);
        drawBitmap(canvas, dot, -21, -20, basePaint);
    }

    private void drawHourAndMinutes(Canvas canvas,int hours, int minutes) {
        canvas.save();
        // The hour hand moves 30 degrees per hour plus 0.5 per minute, so 3:30 gives 90 + 15 = 105
        // degrees; an hour value of 15 gives the same angle as 3.
        canvas.rotate(((minutes / 60f) / 12f) * 360f + (hours / 12f) * 360f, WatchModel.get().getCenterX(), WatchModel.get().getCenterY());
        canvas.drawBitmap(hourBitmap, WatchModel.get().getCenterX() - hourBitmap.getWidth() * 0.5f, WatchModel.get().getCenterY() - hourBitmap.getHeight() * 0.5f, hourPaint);
        canvas.restore();

        canvas.save();
        canvas.rotate((minutes / 60f) * 360f, WatchModel.get().getCenterX(), WatchModel.get().getCenterY());
        canvas.drawBitmap(minuteBitmap, WatchModel.get().getCenterX() - minuteBitmap.getWidth() * 0.5f, WatchModel.get().getCenterY() - minuteBitmap.getHeight() * 0.5f, hourPaint);
        canvas.restore();
    }

    @Override
    public void onAmbientModeChange(boolean ambientMode) {
        super.onAmbientModeChange(ambientMode);

        // Anti-aliasing is off only in the reduced ambient mode, matching the alternate hand images
        // (index 1) picked below.
        hourPaint.setAntiAlias(ConfigData.get().fullAmbient || !ambientMode);

        // Index 0 images are used when interactive or in full ambient; index 1 is used only in
        // reduced ambient.
        hourBitmap = ImageUtil.get().getBitmap("hour_images", ConfigData.get().fullAmbient || !ambientMode ? 0 : 1);
        minuteBitmap = ImageUtil.get().getBitmap("minutes_images", ConfigData.get().fullAmbient || !ambientMode ? 0 : 1);

        dot = ImageUtil.get().getBitmap("additional_images", ConfigData.get().fullAmbient || !ambientMode ? 6 : 12);

        onColorChange(ambientMode);
    }

    @Override
    public void onColorChange(boolean ambientMode) {
        super.onColorChange(ambientMode);
        ColorData colorData = getColorData(ambientMode);
        // Hue, saturation and brightness from the active colour data are turned into a filter that
        // tints every hand bitmap drawn with hourPaint.
        hourPaint.setColorFilter(ColorUtil.adjustColor(colorData.hueValue, colorData.satValue, colorData.brightnessValue));
    }
}
