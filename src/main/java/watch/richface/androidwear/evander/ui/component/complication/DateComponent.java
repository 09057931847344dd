/*
 * Draws a date block of three text lines, all anchored on one position: the short weekday above,
 * the day of month, and the short month below. initComponent builds the paints and picks the
 * position, falling back to the "date" entry when none is given. It then applies colours through
 * onColorChange. Ambient mode draws exactly what interactive mode draws. Only the paint colours
 * and anti-aliasing change between modes.
 */
package watch.richface.androidwear.evander.ui.component.complication;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import watch.richface.androidwear.evander.model.Position;
import watch.richface.androidwear.evander.model.WatchModel;
import watch.richface.androidwear.evander.ui.component.base.BaseComponent;
import watch.richface.androidwear.evander.util.ColorData;
import watch.richface.androidwear.evander.util.PositionUtil;
import watch.richface.shared.date.DateUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;

public class DateComponent extends BaseComponent {

    private Paint dayOfWeekPaint;
    private Paint dayOfMonthPaint;
    private Paint nameOfMonthPaint;
    private Paint yearPaint;
    private Paint dayPaint;
    private Paint dateLinesBitmapPaint;

    private Position datePosition;
    private Position monthPosition;
    private Position dayAndMonthFreePosition;
    private Position dayFreePosition;

    public DateComponent(Context context, ComplicationPosition position) {
        super(context, position);
    }

    @Override
    public void initComponent(Position position) {
        // May be null here; the fallback lookup after the paints are built covers that case.
        this.datePosition = position;

        Typeface typeface = WatchModel.get().getSecondaryTypeface();
        dayOfWeekPaint = new Paint();
        dayOfWeekPaint.setTypeface(typeface);
        dayOfWeekPaint.setAntiAlias(true);
        // Sizes are given in unscaled units and pass through getScaledSize, so the text grows with
        // the same scaling as the positions.
        dayOfWeekPaint.setTextSize(getScaledSize(18f));

        dayOfMonthPaint = new Paint();
        dayOfMonthPaint.setAntiAlias(true);
        dayOfMonthPaint.setTypeface(typeface);
        dayOfMonthPaint.setTextSize(getScaledSize(26f));

        nameOfMonthPaint = new Paint();
        nameOfMonthPaint.setTypeface(typeface);
        nameOfMonthPaint.setAntiAlias(true);
        nameOfMonthPaint.setTextSize(getScaledSize(18f));

        yearPaint = new Paint();
        yearPaint.setTypeface(Typeface.create(typeface, Typeface.ITALIC));
        yearPaint.setAntiAlias(true);
        yearPaint.setTextSize(getScaledSize(17f));

        dayPaint = new Paint();
        dayPaint.setTypeface(typeface);
        dayPaint.setAntiAlias(true);
        dayPaint.setTextSize(getScaledSize(23f));

        dateLinesBitmapPaint = new Paint();
        dateLinesBitmapPaint.setAntiAlias(true);

        if(this.datePosition == null) {
            this.datePosition = PositionUtil.getInstance().getPosition("date");
        }

        // Must run after every paint above exists, because onColorChange sets colours on them
        // directly; false gives the interactive colours at start.
        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {
        drawInteractiveMode(canvas, params);
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... params) {
        drawDayOfWeekAndMonth(canvas);
    }

    @Override
    public void onAmbientModeChange(boolean isAmbient) {
        super.onAmbientModeChange(isAmbient);
        // The paints listed here have anti-aliasing switched for the new mode, and then the
        // colours are re-applied to match it.
        switchAntialias(isAmbient, dayOfWeekPaint, dayOfMonthPaint, nameOfMonthPaint, dateLinesBitmapPaint);
        onColorChange(isAmbient);
    }

    @Override
    public void onColorChange(boolean isAmbient) {
        super.onColorChange(isAmbient);
        // Read for both modes but only used in the else branch, where the day of month takes the
        // theme text colour.
        ColorData colorData = getColorData(isAmbient);

        // Both branches set the month and weekday to white; only the day of month follows the
        // theme text colour when not in the restricted ambient case.
        if (isAmbient && !ConfigData.get().fullAmbient) {
            nameOfMonthPaint.setColor(Color.WHITE);
            dayOfWeekPaint.setColor(Color.WHITE);
            dayOfMonthPaint.setColor(Color.WHITE);
        } else {
            nameOfMonthPaint.setColor(Color.WHITE);
            dayOfWeekPaint.setColor(Color.WHITE);
            dayOfMonthPaint.setColor(colorData.textColor);

        }
    }

    /**
     * The returned month string is ignored by drawInteractiveMode.
     */
    private String drawDayOfWeekAndMonth(Canvas canvas) {

        // Each of the three strings reads the calendar from WatchModel separately.
        String dayOfMonth = DateUtil.getDayOfMonthAsString(WatchModel.get().getCalendar());
        float widthOfDayOfMonth = getHalfTextLength(dayOfMonthPaint, dayOfMonth);

        String dayOfWeekShort = DateUtil.getDayOfWeekShort(WatchModel.get().getCalendar());
        float widthOfDayOfWeek = getHalfTextLength(dayOfWeekPaint, dayOfWeekShort);

        String monthShort = DateUtil.getMonthShort(WatchModel.get().getCalendar());
        float widthOfMonthShort = getHalfTextLength(nameOfMonthPaint, monthShort);

        // Each line's x is the scaled anchor x minus getHalfTextLength of that string in its own
        // paint, so lines of different width and size line up on the same anchor column.
        float nameOfMonthPositionX = (getScaledSize(datePosition.getX())) - widthOfMonthShort;
        // Offsets are added before scaling, so they scale too: with an anchor y of 100, the
        // weekday sits at scaled 74, the day of month at scaled 100 and the month at scaled 120.
        float nameOfMonthPositionY = getScaledSize(datePosition.getY() + 20f);
        drawText(canvas, nameOfMonthPaint, monthShort, nameOfMonthPositionX, nameOfMonthPositionY);

        float dayWeekPositionX = (getScaledSize(datePosition.getX())) - widthOfDayOfWeek;
        float dayWeekPositionY = getScaledSize(datePosition.getY() - 26f);
        drawText(canvas, dayOfWeekPaint, dayOfWeekShort, dayWeekPositionX, dayWeekPositionY);


        float dayOfMonthPositionX = (getScaledSize(datePosition.getX())) - widthOfDayOfMonth;
        float dayOfMonthPositionY = getScaledSize(datePosition.getY());
        drawText(canvas, dayOfMonthPaint, dayOfMonth, dayOfMonthPositionX, dayOfMonthPositionY);

        return monthShort;
    }
}
