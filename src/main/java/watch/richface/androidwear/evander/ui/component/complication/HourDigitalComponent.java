/*
 * Draws a digital clock: hours and minutes in large type over a faint all-8 mask, seconds in
 * smaller type just after them in interactive mode only, and an AM/PM pair when the 24-hour format
 * is off. initComponent ignores its argument and takes every anchor point from PositionUtil.
 * Several paints are copied from hourMinutePaint, so they share its typeface. Each frame rebuilds
 * the text from the WatchModel calendar and ConfigData flags in a reused StringBuilder.
 * onColorChange recolours only the time, format and seconds paints; the mask and AM/PM paints use
 * white with fixed alphas.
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
import watch.richface.androidwear.evander.util.ImageUtil;
import watch.richface.androidwear.evander.util.PositionUtil;
import watch.richface.shared.date.DateUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;
import watch.richface.shared.time.TimeUtil;

public class HourDigitalComponent extends BaseComponent {

    private Paint hourMinutePaint;
    private Paint hourMinuteBackgroundPaint;
    private Paint linesPaint;
    private Paint formatPaint;
    private Paint secondPaint;
    private Paint secondPaintBg;

    private Paint amPaint;
    private Paint pmPaint;

    private StringBuilder hourSbValue = new StringBuilder();
    private StringBuilder formatSbValue = new StringBuilder();

    private Position position;
    private Position positionDigitalHour;
    private Position positionDigitalSecond;

    private Position amPosition;
    private Position pmPosition;
    private Bitmap linesBitmap;

    public HourDigitalComponent(Context context, ComplicationPosition complicationPosition) {
        super(context, complicationPosition);
    }

    @Override
    public void initComponent(Position position) {
        Typeface primaryTypeface = WatchModel.get().getPrimaryTypeface();
        Typeface secondaryTypeface = WatchModel.get().getSecondaryTypeface();

        // All anchors come from named layout entries; the position parameter is not read.
        positionDigitalHour = PositionUtil.getInstance().getPosition("hourDigitalHour");
        this.position = PositionUtil.getInstance().getPosition("bgLines");
        positionDigitalSecond = PositionUtil.getInstance().getPosition("hourDigitalSecond");
        amPosition = PositionUtil.getInstance().getPosition("amPosition");
        pmPosition = PositionUtil.getInstance().getPosition("pmPosition");
        linesBitmap = ImageUtil.get().getBitmap("additional_images", 7);

        hourMinutePaint = new Paint();
        hourMinutePaint.setTypeface(primaryTypeface);
        hourMinutePaint.setAntiAlias(true);
        hourMinutePaint.setTextSize(getScaledSize(84));

        // The copy is taken after typeface and size are set, so the mask digits line up with the
        // real ones. setColor resets alpha, so the alpha of 30 must come after it.
        hourMinuteBackgroundPaint = new Paint(hourMinutePaint);
        hourMinuteBackgroundPaint.setColor(Color.WHITE);
        hourMinuteBackgroundPaint.setAlpha(30);

        // linesPaint gets a colour filter in onColorChange but is never used by the drawing code
        // shown.
        linesPaint = new Paint(hourMinutePaint);

        // formatPaint reuses the time typeface at a smaller size, and secondPaint chains from it
        // at size 38.
        formatPaint = new Paint(hourMinutePaint);
        formatPaint.setTextSize(getScaledSize(28));

        secondPaint = new Paint(formatPaint);
        secondPaint.setTextSize(getScaledSize(38));

        // Same order as the hour mask: colour first, then the faint alpha, which setColor would
        // otherwise overwrite.
        secondPaintBg = new Paint(secondPaint);
        secondPaintBg.setColor(Color.WHITE);
        secondPaintBg.setAlpha(30);

        amPaint = new Paint();
        amPaint.setTypeface(secondaryTypeface);
        amPaint.setAntiAlias(true);
        amPaint.setTextSize(getScaledSize(20));

        // pmPaint starts as a copy of amPaint; drawAmPm sets the colour and alpha of both on every
        // frame.
        pmPaint = new Paint(amPaint);

        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... objects) {
        drawHourAndMinutesAndSeconds(canvas, false);
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... objects) {
        drawHourAndMinutesAndSeconds(canvas, true);
    }

    @Override
    public void onAmbientModeChange(boolean isInAmbientMode) {
        super.onAmbientModeChange(isInAmbientMode);
        // Only the large time paint toggles anti-aliasing on ambient changes.
        switchAntialias(isInAmbientMode, hourMinutePaint);
        onColorChange(isInAmbientMode);
    }

    @Override
    public void onColorChange(boolean isInAmbientMode) {
        super.onColorChange(isInAmbientMode);

        ColorData colorData = getColorData(isInAmbientMode);

        hourMinutePaint.setColor(colorData.textColor2);
        formatPaint.setColor(colorData.textColor2);
        secondPaint.setColor(colorData.textColor2);

        linesPaint.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor2));

    }

    private void drawHourAndMinutesAndSeconds(Canvas canvas, boolean inInteractiveMode) {
        int hour = DateUtil.getHoursForDigital(WatchModel.get().getCalendar(), ConfigData.get().use24hFormat);
        int minute = DateUtil.getMinutes(WatchModel.get().getCalendar());
        int second = DateUtil.getSeconds(WatchModel.get().getCalendar());

        hourSbValue.setLength(0);
        // The hour is zero-padded only in 24-hour mode or with leadingZero: 7 becomes "07" there
        // and stays "7" otherwise.
        if (ConfigData.get().use24hFormat || ConfigData.get().leadingZero) {
            if (hour < 10) {
                hourSbValue.append("0").append(hour);
            } else {
                hourSbValue.append(hour);
            }
        } else {
            hourSbValue.append(hour);
        }

        hourSbValue.append(":");

        // Minutes under 10 go through TimeUtil.formatTwoDigitNumber; values of 10 and up already
        // have two digits and are appended as they are.
        if (minute < 10) {
            hourSbValue.append(TimeUtil.formatTwoDigitNumber(minute));
        } else {
            hourSbValue.append(minute);
        }

        // The background digit mask must match the digit count: "8:88" for a one-digit hour,
        // "88:88" when the hour has two digits (24-hour mode or leadingZero).
        String testHour = "8:88";

        if (ConfigData.get().use24hFormat || ConfigData.get().leadingZero) {
            testHour = "88:88";
        }

        // The mask is drawn first and the real time on top of it at the same scaled point.
        drawText(canvas, hourMinuteBackgroundPaint, testHour, getScaledSize(positionDigitalHour.getX()), getScaledSize(positionDigitalHour.getY()));
        drawText(canvas, hourMinutePaint, hourSbValue.toString(), getScaledSize(positionDigitalHour.getX()), getScaledSize(positionDigitalHour.getY()));

        // The seconds start 1 scaled unit after the measured width of the real time text, so they
        // shift with the digits, for example further right for "12:05" than for "9:05".
        float textLength = getTextLength(hourMinutePaint, hourSbValue.toString());

        if (inInteractiveMode) {
            hourSbValue.setLength(0);
            // The buffer is reused for the seconds; %02d pads 4 to "04" so the value matches the
            // "88" mask behind it.
            hourSbValue.append(String.format("%02d", second));

            drawText(canvas, secondPaintBg, "88", getScaledSize(positionDigitalHour.getX()) + textLength + getScaledSize(1), getScaledSize(positionDigitalSecond.getY() - 10));
            drawText(canvas, secondPaint, hourSbValue.toString(), getScaledSize(positionDigitalHour.getX()) + textLength + getScaledSize(1), getScaledSize(positionDigitalSecond.getY() - 10));
        }

        if (!ConfigData.get().use24hFormat) {
            formatSbValue.setLength(0);
            // The string from getHourFormat is compared with "AM" in drawAmPm to decide which
            // label to highlight.
            formatSbValue.append(DateUtil.getHourFormat(WatchModel.get().getCalendar(), false));
            drawAmPm(canvas, formatSbValue.toString());
        }
    }

    private void drawAmPm(Canvas canvas, String amPmString) {
        if (!ConfigData.get().use24hFormat) {
            // Only an exact "AM" highlights AM; any other string highlights PM. Colour is set
            // before alpha because setColor resets alpha, and the active label gets 190 against 60
            // for the other.
            boolean isAm = "AM".equals(amPmString);
            amPaint.setColor(Color.WHITE);
            pmPaint.setColor(Color.WHITE);
            amPaint.setAlpha(isAm ? 190 : 60);
            pmPaint.setAlpha(isAm ? 60 : 190);

            // Both labels are placed from amPosition, 75 units left of it, with PM 20 units below
            // AM (35 and 15 up).
            drawText(canvas, amPaint, "AM", getScaledSize(amPosition.getX() - 75), getScaledSize(amPosition.getY() - 35));
            drawText(canvas, pmPaint, "PM", getScaledSize(amPosition.getX() - 75), getScaledSize(amPosition.getY() - 15));
        }
    }

}
