/*
 * Draws a five-point temperature chart for a watch face. The first point is the current
 * temperature, shown as NOW, and the other four are daily forecast highs and lows. reloadData
 * copies temperatures, icons and weekday names from the shared weather data into fixed arrays. It
 * runs at init and on each update. Each interactive frame, onDraw turns those values into y
 * positions on one shared scale and draws a red high series and a blue low series. When fewer than
 * four forecasts exist, only a centred "No forecast" message is drawn. Ambient mode draws nothing.
 */
package watch.richface.androidwear.evander.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

import watch.richface.androidwear.evander.model.Position;
import watch.richface.androidwear.evander.model.WatchModel;
import watch.richface.androidwear.evander.ui.component.base.BaseComponent;
import watch.richface.androidwear.evander.util.ColorData;
import watch.richface.androidwear.evander.util.ColorUtil;
import watch.richface.androidwear.evander.util.ImageUtil;
import watch.richface.androidwear.evander.util.PositionUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.WeatherUnit;
import watch.richface.shared.time.TimeUtil;
import watch.richface.shared.weather.model.CurrentWeatherData;
import watch.richface.shared.weather.model.DayForecast;

public class ForecastChartComponent extends BaseComponent {
    /**
     * Index 0 holds the current reading; indices 1 to 4 hold the first four day forecasts.
     */
    private static final int LENGTH = 5;

    private Paint mLinePaint;
    private Paint cityPaint;
    private Paint mPointPaint;
    private Paint mTextPaint;
    private Paint noForecastPaint;
    private Paint titlePaint;

    /**
     * x positions are fixed once in setHeightAndXAxis; both y arrays are recomputed on every draw.
     */
    private float[] mXAxis = new float[LENGTH];
    private float[] mYAxisDay = new float[LENGTH];
    private float[] mYAxisNight = new float[LENGTH];

    /**
     * reloadData sets the low at index 0 to 0, because the current reading carries a single
     * temperature.
     */
    private int[] mTempHeightTemps = new int[LENGTH];
    private int[] mTempLowerTemps = new int[LENGTH];
    private String[] mWeekNames = new String[LENGTH];
    private Bitmap[] mWeatherIcons = new Bitmap[LENGTH];

    private float mRadius;
    private float mRadiusToday;

    private int mColorHeightTemp;
    private int mColorLowerTemp;

    /**
     * Design units; each is multiplied by mDensity, the watch scale, before use.
     */
    private float componentHeight = 300f;
    private float lengthBetweenPoints = 60f;
    private float paddingGraphLeft = 115f;
    private float paddingBetweenTextAndGraph = 280f;
    private float paddingTopFromGraph = 40f;

    private float mHeight;

    private float mDensity;

    private float mTextSize;

    private Position noForecastPosition;
    private Position cityPosition;

    private StringBuilder sbValue = new StringBuilder();

    public ForecastChartComponent(Context context) {
        super(context);
    }

    @Override
    public void initComponent(Position parent) {
        final Typeface secondaryTypeface = WatchModel.get().getSecondaryTypeface();

        noForecastPosition = PositionUtil.getInstance().getPosition("noForecast");
        cityPosition = PositionUtil.getInstance().getPosition("city");

        mDensity = WatchModel.get().getScale();

        mRadius = 4f * mDensity;
        mRadiusToday = 5f * mDensity;

        mTextSize = 18 * mDensity;

        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStrokeWidth(2 * mDensity);
        mLinePaint.setStyle(Paint.Style.STROKE);

        cityPaint = new Paint();
        cityPaint.setAntiAlias(true);
        cityPaint.setColor(Color.WHITE);
        cityPaint.setTypeface(secondaryTypeface);

        mPointPaint = new Paint();
        mPointPaint.setAntiAlias(true);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTypeface(secondaryTypeface);
        mTextPaint.setTextSize(mTextSize);

        noForecastPaint = new Paint();
        noForecastPaint.setAntiAlias(true);
        noForecastPaint.setColor(Color.WHITE);
        noForecastPaint.setTypeface(secondaryTypeface);
        noForecastPaint.setFakeBoldText(true);

        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setTypeface(secondaryTypeface);
        titlePaint.setTextSize(WatchModel.get().getScale() * 20);

        mColorHeightTemp = Color.parseColor("#F44336");
        mColorLowerTemp = Color.parseColor("#42A5F5");

        setTextSize();
        reloadData();

        setHeightAndXAxis();
    }

    /**
     * The y positions must be computed before drawing; highs are series 0 and lows series 1, and
     * drawChart and drawText branch on that number.
     */
    private void onDraw(Canvas canvas) {
        computeYAxisValues();
        drawChart(canvas, mColorHeightTemp, mTempHeightTemps, mYAxisDay, 0);
        drawChart(canvas, mColorLowerTemp, mTempLowerTemps, mYAxisNight, 1);
    }

    /**
     * Takes one minimum and one maximum over both series so highs and lows share a scale. The lows
     * include their 0 at index 0, so that value also enters the range.
     */
    private void computeYAxisValues() {
        int minTemp = mTempHeightTemps[0];
        int maxTemp = minTemp;

        for (int temp : mTempHeightTemps) {
            if (temp < minTemp) {
                minTemp = temp;
            }
            if (temp > maxTemp) {
                maxTemp = temp;
            }
        }

        int minTempLower = Integer.MAX_VALUE;
        int maxTempLower = Integer.MIN_VALUE;

        for (int temp : mTempLowerTemps) {
            if (temp < minTempLower) {
                minTempLower = temp;
            }
            if (temp > maxTempLower) {
                maxTempLower = temp;
            }
        }

        if (minTempLower < minTemp) {
            minTemp = minTempLower;
        }

        if (maxTemp <= maxTempLower) {
            maxTemp = maxTempLower;
        }

        // With scale 1 the plot band is 70 pixels high, and its bottom is 40 pixels above the
        // 300-pixel height. For a range of 10 to 30 each degree is 3.5 pixels, so 30 maps to y 190
        // and 10 maps to y 260.
        float gapTemp = 1.0f * (maxTemp - minTemp);
        float marginTop = paddingTopFromGraph * mDensity;
        float heightGraph = 70 * mDensity;

        // A zero range would divide by zero, so every point is placed mid-band at y 225 when scale
        // is 1.
        if (gapTemp == 0) {
            for (int i = 0; i < LENGTH; i++) {
                mYAxisDay[i] = mHeight - (heightGraph / 2) - marginTop;
                mYAxisNight[i] = mHeight - (heightGraph / 2) - marginTop;
            }
        } else {
            for (int i = 0; i < LENGTH; i++) {
                mYAxisDay[i] = mHeight - (mTempHeightTemps[i] - minTemp) * (heightGraph / gapTemp) - marginTop;
                mYAxisNight[i] = mHeight - (mTempLowerTemps[i] - minTemp) * (heightGraph / gapTemp) - marginTop;

            }
        }
    }

    /**
     * For the high series, the segment from NOW to the first forecast is dashed; later segments
     * are solid. For the low series, point 0, its segment and its label are skipped, because that
     * low is only a placeholder.
     */
    private void drawChart(Canvas canvas, int color, int[] temps, float[] y_axis, int index) {
        mLinePaint.setColor(color);
        mPointPaint.setColor(color);

        for (int i = 0; i < LENGTH; i++) {
            if (i < LENGTH - 1) {
                if (i == 0 && index == 0) {
                    mLinePaint.setAlpha(255);
                    // The dash stays set on mLinePaint until i == 1 clears it, so the solid
                    // segments depend on this loop order.
                    mLinePaint.setPathEffect(new DashPathEffect(new float[]{5 * mDensity, 5 * mDensity}, 0));
                    Path path = new Path();
                    path.moveTo(mXAxis[i], y_axis[i]);
                    path.lineTo(mXAxis[i + 1], y_axis[i + 1]);
                    canvas.drawPath(path, mLinePaint);
                } else if (i == 0) {
                    // Don't draw anything
                } else {
                    mLinePaint.setAlpha(255);
                    mLinePaint.setPathEffect(null);
                    canvas.drawLine(mXAxis[i], y_axis[i], mXAxis[i + 1],
                            y_axis[i + 1], mLinePaint);
                }
            }

            // The first forecast day is drawn with the larger radius.
            if (i == 1) {
                mPointPaint.setAlpha(255);
                canvas.drawCircle(mXAxis[i], y_axis[i], mRadiusToday, mPointPaint);
            } else {
                if (i == 0 && index == 0) {
                    mPointPaint.setAlpha(255);
                    canvas.drawCircle(mXAxis[i], y_axis[i], mRadius, mPointPaint);
                } else if (i == 0) {
                    // Don't draw anything
                } else {
                    mPointPaint.setAlpha(255);

                    canvas.drawCircle(mXAxis[i], y_axis[i], mRadius, mPointPaint);
                }
            }

            if (i == 0 && index == 0) {
                mTextPaint.setAlpha(255);
                drawText(canvas, mTextPaint, i, temps, y_axis, index);
            } else if (i == 0) {
                // Don't draw anything
            } else {
                mTextPaint.setAlpha(255);

                drawText(canvas, mTextPaint, i, temps, y_axis, index);
            }
        }
    }

    /**
     * Series 0 draws the icon, the day label and the high in two rows starting 280 scaled pixels
     * down; series 1 adds the low 30 pixels below the high.
     */
    private void drawText(Canvas canvas, Paint paint, int i, int[] temps, float[] y_axis, int index) {
        switch (index) {
            case 0:
                if (mWeatherIcons[i] != null) {
                    // The icon is drawn through mTextPaint, so the colour filter set in
                    // onColorChange tints it too.
                    canvas.drawBitmap(mWeatherIcons[i], mXAxis[i] - 20 * mDensity, y_axis[i] - mRadius - 40 * mDensity, paint);
                }

                if (i == 0) {
                    canvas.drawText("NOW", mXAxis[i], paddingBetweenTextAndGraph * mDensity, paint);
                } else {
                    canvas.drawText("" + mWeekNames[i], mXAxis[i], paddingBetweenTextAndGraph * mDensity, paint);
                }
                canvas.drawText(temps[i] + "°", mXAxis[i], (paddingBetweenTextAndGraph + 32f) * mDensity, paint);
                break;
            case 1:
                canvas.drawText(temps[i] + "°", mXAxis[i], (paddingBetweenTextAndGraph + 62f) * mDensity, paint);
                break;
        }
    }

    /**
     * With scale 1 the points sit at x 115, 175, 235, 295 and 355.
     */
    private void setHeightAndXAxis() {
        mHeight = componentHeight * mDensity;
        float gapX = lengthBetweenPoints * mDensity;
        float marginLeft = paddingGraphLeft * mDensity;

        float curX = marginLeft;
        for (int i = 0; i < mTempHeightTemps.length; i++) {
            mXAxis[i] = curX;
            curX += gapX;
        }
    }

    private void setTextSize() {
        noForecastPaint.setTextSize(WatchModel.get().getScale() * 22);
        cityPaint.setTextSize(WatchModel.get().getScale() * 20);
    }

    /**
     * Celsius is kept; any other unit is converted to Fahrenheit. Both round half up, so 21.5
     * becomes 22 and 20 °C becomes 68.
     */
    private static int getRoundTemp(String weatherUnit, double temp) {
        BigDecimal bigDecimal;
        if (WeatherUnit.CELSIUS.name().equals(weatherUnit)) {
            bigDecimal = new BigDecimal(temp);
        } else {
            // convert to fahrenheit
            bigDecimal = new BigDecimal(temp * 1.8 + 32);
        }
        return bigDecimal.setScale(0, RoundingMode.HALF_UP).intValue();
    }

    @Override
    public void onUpdate() {
        super.onUpdate();

        reloadData();
    }

    /**
     * Leaves the arrays unchanged when data is missing; drawInteractiveMode then shows the
     * no-forecast message, so stale values are not drawn.
     */
    public void reloadData() {
        CurrentWeatherData currentWeatherData = ConfigData.get().currentWeatherData;
        if (isWeatherDataExists(currentWeatherData)) {
            // The configured unit is copied onto the weather data before its current temperature
            // is read.
            currentWeatherData.unit = ConfigData.get().weatherUnit;
            // intValue truncates toward zero instead of rounding, so 21.7 becomes 21, while
            // forecasts are rounded by getRoundTemp.
            mTempHeightTemps[0] = Float.valueOf(currentWeatherData.getCurrentTemp()).intValue();
            mTempLowerTemps[0] = 0;

            mWeatherIcons[0] = ImageUtil.get().getBitmap("weather_images", currentWeatherData.symbol);
            mWeekNames[0] = TimeUtil.getWeekName(System.currentTimeMillis(), WatchModel.get().getCalendar());
            for (int i = 1; i < LENGTH; i++) {

                DayForecast dayForecast = currentWeatherData.dayForecasts.get(i - 1);
                mTempHeightTemps[i] = getRoundTemp(ConfigData.get().weatherUnit, dayForecast.max);
                mTempLowerTemps[i] = getRoundTemp(ConfigData.get().weatherUnit, dayForecast.min);

                mWeatherIcons[i] = ImageUtil.get().getBitmap("weather_images", dayForecast.symbolIcon);
                mWeekNames[i] = TimeUtil.getWeekName(dayForecast.timestamp, WatchModel.get().getCalendar());
            }
        }
    }

    private boolean isWeatherDataExists(CurrentWeatherData currentWeatherData) {
        // More than three forecasts guarantees the indices 0 to 3 that reloadData reads through i
        // - 1.
        return currentWeatherData != null && !currentWeatherData.dayForecasts.isEmpty() && currentWeatherData.dayForecasts.size() > (LENGTH - 2);
    }

    @Override
    public void drawInteractiveMode(Canvas canvas, Object... params) {
        CurrentWeatherData currentWeatherData = ConfigData.get().currentWeatherData;
        if (isWeatherDataExists(currentWeatherData)) {
            if (!TextUtils.isEmpty(ConfigData.get().currentWeatherData.city)) {
                sbValue.setLength(0);
                sbValue.append(ConfigData.get().currentWeatherData.city.trim());
                // The city name is centred on its configured position, 5 pixels lower.
                drawTextInCenterHorizontal(canvas, cityPaint, sbValue.toString(), cityPosition.getX(), cityPosition.getY() + 5);
            }
            onDraw(canvas);
        } else {
            sbValue.setLength(0);
            sbValue.append("No forecast");
            canvas.save();
            // Shifting left by half the text width centres the message on the watch centre, and
            // the scaled configured y moves it down from there; save and restore keep the shift
            // from leaking into later drawing.
            float translateX = 0 - getHalfTextLength(noForecastPaint, sbValue.toString());
            float translateY = getScaledSize(noForecastPosition.getY());
            canvas.translate(translateX, translateY);
            canvas.drawText(sbValue.toString(), WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), noForecastPaint);
            canvas.restore();
        }
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... params) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mWeatherIcons = null;
    }

    @Override
    public void onColorChange(boolean ambientMode) {
        super.onColorChange(ambientMode);
        ColorData colorData = getColorData(ambientMode);
        noForecastPaint.setColor(colorData.textColor2);
        cityPaint.setColor(colorData.textColor2);
        // A colour filter is used instead of a plain colour, so the weather icons drawn with this
        // paint pick up the text colour as well.
        mTextPaint.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor2));
        titlePaint.setColor(colorData.textColor2);
    }
}
