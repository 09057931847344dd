/*
 * Draws a bar chart straight onto a Canvas: a title, two axes, one white bar per entry with its
 * value above it, and its x legend below the x axis. Callers hand in the entries, the title and
 * the watch scale through init, then call onDraw. All geometry is laid out in a 330 by 250 box and
 * multiplied by scale. Bar centres come from the x range of the data, and bar heights run from
 * zero up to a raised y maximum.
 */
package watch.richface.androidwear.evander.ui.component;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.SparseArray;

import watch.richface.androidwear.evander.model.WatchModel;
import watch.richface.androidwear.evander.util.BarData;

public class BarChartView {

    private static final String TAG = "BarChartView";

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int primaryColor;

    /**
     * onDraw looks entries up by key i for i from 0 to size-1, so it finds a bar only when the
     * keys run consecutively from zero.
     */
    private SparseArray<BarData> data = new SparseArray<>();
    private String title = "";

    /**
     * Design size before scaling; with scale 1.5 the chart covers 495 by 375 pixels.
     */
    private float screenWidth = 330;
    private float screenHeight = 250;
    private float scale = 1;

    /**
     * Gap between a bar top and its value label, computed when the object is built from the scale
     * held at that moment.
     */
    int offsetValue = (int) (10 * scale);
    int offsetLegend = 20;

    private boolean useDecimals = false;

    private Typeface typeface;

    public BarChartView(boolean useDecimals) {
        typeface = WatchModel.get().getPrimaryTypeface();
        this.useDecimals = useDecimals;
        paint.setTextAlign(Paint.Align.CENTER);
        whitePaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Call this before onDraw; until it runs, scale stays 1 and the data is empty.
     */
    public void init(SparseArray<BarData> data, String title) {
        this.data = data;
        this.title = title;
        this.scale = WatchModel.get().getScale();
    }

    public void onDraw(Canvas canvas) {
        float width = screenWidth * scale;
        float height = screenHeight * scale;

        float axisX = width * 0.33f;
        float axisY = 135 * scale;

        // With scale 1: the y axis sits at x 108.9, and the axes are 277 wide and 180 tall. Bars
        // then use a 253 by 156 area inset 12 pixels from the axes.
        float axisWidth = (width * 0.9f) - 20 * scale;
        float axisHeight = height - 70 * scale;

        float mainLength = axisWidth - 24 * scale;
        float mainHeight = axisHeight - 24 * scale;

        paint.setTextSize(22 * scale);
        canvas.drawText(title, (axisWidth / 2) + axisX, 110 * scale, paint);

        canvas.drawLine(axisX, axisY, axisX, axisY + axisHeight, paint);
        canvas.drawLine(axisX, axisY + axisHeight, axisX + axisWidth, axisY + axisHeight, paint);

        // The first entry seeds all four extremes, so all-negative or all-positive data still
        // gives a true range; with no entries they stay 0.
        float maxY = 0, minY = 0, maxX = 0, minX = 0;
        boolean modifyMax = false;
        for (int i = 0; i < data.size(); i++) {
            float xVal = data.get(i).getxValue();
            float yVal = data.get(i).getyValue();
            if (!modifyMax) {
                maxX = xVal;
                minX = xVal;
                maxY = yVal;
                minY = yVal;
                modifyMax = true;
            }
            if (yVal > maxY) {
                maxY = yVal;
            }
            if (yVal < minY) {
                minY = yVal;
            }
            if (xVal > maxX) {
                maxX = xVal;
            }
            if (xVal < minX) {
                minX = xVal;
            }
        }

        float difference = maxY - minY;
        // Net effect is maxY plus one sixth of the spread, leaving headroom for labels: values 10
        // to 40 give a spread of 30 and a maxY of 45.
        maxY = maxY - difference / 2 + difference / 1.5f;
        float rectWidth = scale * 30;

        // Half a unit of padding keeps edge bars off the axis ends and makes the x range at least
        // 1, so one entry never divides by zero.
        minX -= 0.5f;
        maxX += 0.5f;
        for (int i = 0; i < data.size(); i++) {
            BarData barData = data.get(i);
            float xVal = barData.getxValue();
            float yVal = barData.getyValue();

            // Linear map into the inset width: x 0 in the range -0.5 to 4.5 lands at 120.9 + 0.1 *
            // 253 = 146.2 when scale is 1.
            float centerX = (axisX +  12 * scale) + (xVal - minX) / (maxX - minX) * (mainLength);
            float left = centerX - rectWidth / 2;
            float right = left + rectWidth;

            // Bars grow from zero, not from minY, so a negative value draws a bar above the
            // baseline's bottom edge; a maxY of zero draws every bar flat on the baseline.
            float top = axisY + 12 * scale + (mainHeight) - (maxY == 0 ? 0 : ((yVal - 0f)) / (maxY - 0f)) * (mainHeight);
            float bottom = (axisY + 12 * scale + mainHeight);

            //draw rectangle
            if (i == data.size() - 1) {
                paint.setColor(Color.WHITE);
            } else {
                paint.setColor(Color.WHITE);
            }
            canvas.drawRect(left, top, right, bottom, paint);

            //draw value legend
            paint.setColor(Color.WHITE);
            paint.setTextSize(15 * scale);
            // A preformatted label wins; otherwise the raw y value is shown, with 12.5 printed as
            // 12.50 when decimals are on and as 13 when they are off.
            if (TextUtils.isEmpty(barData.getFormattedValue())) {
                canvas.drawText(useDecimals ? String.format("%.2f", yVal) : String.format("%.0f", yVal), centerX, top - offsetValue, paint);
            } else {
                canvas.drawText(barData.getFormattedValue(), centerX, top - offsetValue, paint);
            }

            //draw header legend
            whitePaint.setTextSize(18 * scale);

            whitePaint.setColor(Color.WHITE);
            canvas.drawText(barData.getxLegend(), centerX, axisY + axisHeight + 12 * scale + offsetLegend, whitePaint);
        }
    }

    public void setColor(Integer color) {
        this.primaryColor = color;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUseDecimals(boolean useDecimals) {
        this.useDecimals = useDecimals;
    }
}
