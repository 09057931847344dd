/*
 * Draws a three-line date block around one layout point, each line centred horizontally: the short
 * weekday 26 units above, the day of month on the point, and the short month name 20 units below.
 * initComponent builds the paints and resolves the point, falling back to the "date" layout entry.
 * Every frame reads the shared WatchModel calendar afresh, and ambient drawing reuses the
 * interactive path. Colours come from onColorChange, which runs once at init and again on each
 * ambient switch.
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

public class FreeDateComponent extends BaseComponent {

    private Paint dayOfWeekPaint;
    private Paint dayOfMonthPaint;
    private Paint nameOfMonthPaint;
    private Paint yearPaint;
    private Paint dayPaint;
    private Paint dateLinesBitmapPaint;

    private Position dayFreePosition;
    private Position dayAndMonthFreePosition;
    private Position datePosition;
    private Position monthPosition;

    public FreeDateComponent(Context context, ComplicationPosition complicationPosition) {
        super(context, complicationPosition);
    }

    @Override
    public void initComponent(Position position) {
        // The argument is stored first; the null check at the end of this method swaps in the
        // layout default after the paints are built.
        datePosition = position;

        Typeface secondaryTypeface = WatchModel.get().getSecondaryTypeface();

        dayOfWeekPaint = new Paint();
        dayOfWeekPaint.setTypeface(secondaryTypeface);
        dayOfWeekPaint.setAntiAlias(true);
        dayOfWeekPaint.setTextSize(getScaledSize(18));

        dayOfMonthPaint = new Paint();
        dayOfMonthPaint.setAntiAlias(true);
        dayOfMonthPaint.setTypeface(secondaryTypeface);
        dayOfMonthPaint.setTextSize(getScaledSize(26));

        nameOfMonthPaint = new Paint();
        nameOfMonthPaint.setTypeface(secondaryTypeface);
        nameOfMonthPaint.setAntiAlias(true);
        nameOfMonthPaint.setTextSize(getScaledSize(18));

        // Typeface.create derives an italic variant of the secondary typeface, which only
        // yearPaint uses.
        Typeface italicTypeface = Typeface.create(secondaryTypeface, Typeface.ITALIC);
        yearPaint = new Paint();
        yearPaint.setTypeface(italicTypeface);
        yearPaint.setAntiAlias(true);
        yearPaint.setTextSize(getScaledSize(17));

        dayPaint = new Paint();
        dayPaint.setTypeface(secondaryTypeface);
        dayPaint.setAntiAlias(true);
        dayPaint.setTextSize(getScaledSize(23));

        dateLinesBitmapPaint = new Paint();
        dateLinesBitmapPaint.setAntiAlias(true);

        // Tests the parameter, not the field; a null argument is replaced by the "date" entry from
        // PositionUtil.
        if (position == null) {
            datePosition = PositionUtil.getInstance().getPosition("date");
        }

        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... objects) {
        drawInteractiveMode(canvas, objects);
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... objects) {
        drawDayOfWeekAndMonth(canvas);
    }

    @Override
    public void onAmbientModeChange(boolean isInAmbientMode) {
        super.onAmbientModeChange(isInAmbientMode);
        // Anti-aliasing is toggled on the weekday, day-of-month, month and line paints only;
        // yearPaint and dayPaint keep their setting.
        switchAntialias(isInAmbientMode, dayOfWeekPaint, dayOfMonthPaint, nameOfMonthPaint, dateLinesBitmapPaint);
        onColorChange(isInAmbientMode);
    }

    @Override
    public void onColorChange(boolean isInAmbientMode) {
        super.onColorChange(isInAmbientMode);

        ColorData colorData = getColorData(isInAmbientMode);

        // Month and weekday stay white in both branches. Only the day of month changes: it is
        // white in dimmed ambient and textColor from the current ColorData otherwise.
        if (isInAmbientMode && !ConfigData.get().fullAmbient) {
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
     * Each line starts at the scaled x minus half its measured width, which centres it. For
     * example, with a scaled x of 200 and a month name 40 pixels wide, the text starts at 180.
     */
    private String drawDayOfWeekAndMonth(Canvas canvas) {
        String day = DateUtil.getDayOfMonthAsString(WatchModel.get().getCalendar());
        String dayOfWeek = DateUtil.getDayOfWeekShort(WatchModel.get().getCalendar());
        String nameOfMonth = DateUtil.getMonthShort(WatchModel.get().getCalendar());

        // Vertical offsets are added before scaling, so the gaps between the three lines grow with
        // the scale factor.
        drawText(canvas, nameOfMonthPaint, nameOfMonth, getScaledSize(datePosition.getX()) -
                getHalfTextLength(nameOfMonthPaint, nameOfMonth), getScaledSize(datePosition.getY() + 20));
        drawText(canvas, dayOfWeekPaint, dayOfWeek, getScaledSize(datePosition.getX()) -
                getHalfTextLength(dayOfWeekPaint, dayOfWeek), getScaledSize(datePosition.getY() - 26));
        drawText(canvas, dayOfMonthPaint, day, getScaledSize(datePosition.getX()) -
                getHalfTextLength(dayOfMonthPaint, day), getScaledSize(datePosition.getY()));

        return nameOfMonth;
    }
}
