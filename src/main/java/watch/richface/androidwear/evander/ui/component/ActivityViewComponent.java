/*
 * Draws a bar chart of fitness data for the chosen view option, or a centred "no activities"
 * message when that option has no data. initComponent builds the paints and chart and must run
 * first, since the drawing and colour methods use them. Each onUpdate calls reloadData, which
 * picks a title from the view option and then calls initBarChartData. That method asks one getter
 * to turn the fitness summary in ConfigData into one bar per daily summary, keyed 0, 1, 2 in
 * summary order. The activity, steps and calories getters fill and return the same shared array,
 * so each reload replaces the previous bars in place.
 */
package watch.richface.androidwear.evander.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.SparseArray;

import java.util.Calendar;

import watch.richface.androidwear.evander.R;
import watch.richface.androidwear.evander.model.Position;
import watch.richface.androidwear.evander.model.WatchModel;
import watch.richface.androidwear.evander.ui.component.base.BaseComponent;
import watch.richface.androidwear.evander.util.BarData;
import watch.richface.androidwear.evander.util.ColorData;
import watch.richface.shared.fit.ActivitiesData;
import watch.richface.shared.fit.DailyFitnessDataSummary;
import watch.richface.shared.fit.DistanceUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.DistanceUnit;
import watch.richface.shared.time.TimeUtil;

public class ActivityViewComponent extends BaseComponent {

    private Paint noValuePaint;

    /**
     * This is appended to in initComponent and never reset, so a second initComponent call would
     * repeat the message.
     */
    private StringBuilder noValueText = new StringBuilder();

    /**
     * Shared result buffer that every getter clears first; the activity, steps and calories
     * getters also fill and return it, so a returned array is overwritten by the next reload.
     */
    SparseArray<BarData> data = new SparseArray<>();

    /**
     * Set by reloadData from the view option; when no case matches, it keeps the value from the
     * previous reload.
     */
    private String title;

    private BarChartView mBarChartView;
    private Paint titlePaint;

    public ActivityViewComponent(Context context) {
        super(context);
    }

    /**
     * Sets up the paints and the chart before calling onColorChange, which reads mBarChartView,
     * noValuePaint and titlePaint and would fail on null if called sooner. Text sizes scale with
     * the watch model: a scale of 1.5 gives 39 for the message and 33 for the title.
     */
    @Override
    public void initComponent(Position position) {
        Typeface secondaryTypeface = WatchModel.get().getSecondaryTypeface();

        noValuePaint = new Paint();
        noValuePaint.setAntiAlias(true);
        noValuePaint.setTextSize(WatchModel.get().getScale() * 26.0f);
        noValuePaint.setTypeface(secondaryTypeface);
        noValueText.append(context.getString(R.string.no_activities));


        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setTextSize(WatchModel.get().getScale() * 22.0f);
        titlePaint.setTypeface(secondaryTypeface);


        mBarChartView = new BarChartView(true);

        onColorChange(false);
    }


    @Override
    public void drawInteractiveMode(Canvas canvas, Object... params) {
        // Shows the message when the current option has no data; otherwise the chart draws itself.
        if (!hasActivities()) {
            canvas.save();
            // Shifting left by getHalfTextLength of the message centres it horizontally on
            // centerX. The save and restore keep the shift from affecting later drawing on this
            // canvas.
            float xOffset = 0 - getHalfTextLength(noValuePaint, noValueText.toString());
            canvas.translate(xOffset, 0);
            canvas.drawText(noValueText.toString(), WatchModel.get().getCenterX(), WatchModel.get().getCenterY(), noValuePaint);
            canvas.restore();
        } else {
            mBarChartView.onDraw(canvas);
        }
    }

    /**
     * Draws nothing in ambient mode.
     */
    @Override
    public void drawAmbientMode(Canvas canvas, Object... params) {

    }

    /**
     * Each listed option needs a non-null fitness summary that holds that kind of data. Activity
     * types are matched by the same strings the getters use. Any option not listed, such as the
     * clock view, falls through to false.
     */
    private boolean hasActivities() {
        switch (ConfigData.get().viewOption) {
            case STEPS:
                return ConfigData.get().fitnessDataSummary != null && ConfigData.get().fitnessDataSummary.hasSteps();
            case CALORIES:
                return ConfigData.get().fitnessDataSummary != null && ConfigData.get().fitnessDataSummary.hasCalories();
            case DISTANCE:
                return ConfigData.get().fitnessDataSummary != null && ConfigData.get().fitnessDataSummary.hasDistances();
            case ACTIVITY_WALKING:
                return ConfigData.get().fitnessDataSummary != null && ConfigData.get().fitnessDataSummary.hasActivity("walking");
            case ACTIVITY_RUNNING:
                return ConfigData.get().fitnessDataSummary != null && ConfigData.get().fitnessDataSummary.hasActivity("running");
            case ACTIVITY_BIKING:
                return ConfigData.get().fitnessDataSummary != null && ConfigData.get().fitnessDataSummary.hasActivity("biking");

        }
        return false;
    }

    /**
     * Only distance shows decimals. For an option with no case, data stays null and is passed to
     * init as null.
     */
    private void initBarChartData() {
        SparseArray<BarData> data = null;
        switch (ConfigData.get().viewOption) {
            case STEPS:
                data = getStepsData();
                mBarChartView.setUseDecimals(false);
                break;
            case CALORIES:
                data = getCaloriesData();
                mBarChartView.setUseDecimals(false);
                break;
            case DISTANCE:
                data = getDistanceData();
                mBarChartView.setUseDecimals(true);
                break;
            case ACTIVITY_WALKING:
                data = getActivityWalkingData();
                mBarChartView.setUseDecimals(false);
                break;
            case ACTIVITY_RUNNING:
                data = getActivityRunningData();
                mBarChartView.setUseDecimals(false);
                break;
            case ACTIVITY_BIKING:
                data = getActivityBikingData();
                mBarChartView.setUseDecimals(false);
                break;

        }
        // Passes the title field that reloadData set just before this call.
        mBarChartView.init(data, title);

    }

    /**
     * Sets the title before building the data, so the chart has it before init. For DISTANCE,
     * getDistanceData then calls setTitle again after this one, with a title naming the unit.
     */
    public void reloadData() {
        switch (ConfigData.get().viewOption) {
            case STEPS:
                title = context.getString(R.string.title_steps);
                break;
            case CALORIES:
                title = context.getString(R.string.title_calories);
                break;
            case DISTANCE:
                title = context.getString(R.string.title_distance);
                break;
            case ACTIVITY_WALKING:
                title = context.getString(R.string.title_walking);
                break;
            case ACTIVITY_RUNNING:
                title = context.getString(R.string.title_running);
                break;
            case ACTIVITY_BIKING:
                title = context.getString(R.string.title_biking);
                break;

        }
        mBarChartView.setTitle(title);
        initBarChartData();

    }

    /**
     * Takes colours from getColorData for the given mode: the chart and the message get textColor,
     * and the title paint gets textColor2.
     */
    @Override
    public void onColorChange(boolean ambient) {
        super.onColorChange(ambient);
        ColorData colorData = getColorData(ambient);
        mBarChartView.setColor(colorData.textColor);
        noValuePaint.setColor(colorData.textColor);
        titlePaint.setColor(colorData.textColor2);
    }

    /**
     * Rebuilds the title and bars from ConfigData on every update, so new fitness data appears on
     * the next draw.
     */
    @Override
    public void onUpdate() {
        super.onUpdate();
        reloadData();
    }

    private SparseArray<BarData> getActivityBikingData() {
        return getActivityData("biking");
    }

    private SparseArray<BarData> getActivityRunningData() {
        return getActivityData("running");
    }

    private SparseArray<BarData> getActivityWalkingData() {
        return getActivityData("walking");
    }

    /**
     * For each daily summary, the bar value comes from the last ActivitiesData whose type equals
     * the given string, because the inner loop does not stop at a match. Days with no match get 0
     * and a null bar text. For example, a day with one running entry of 1800 gets value 1800 and
     * text TimeUtil.formatTimeUnit(1800). A null summary, or one without this activity, returns
     * the cleared, empty array.
     */
    private SparseArray<BarData> getActivityData(String type) {
        data.clear();
        if (ConfigData.get().fitnessDataSummary != null && ConfigData.get().fitnessDataSummary.hasActivity(type)) {


            // One Calendar is reused to name the weekday of each summary's start time.
            Calendar calendar = Calendar.getInstance();
            int i = 0;
            for (DailyFitnessDataSummary summary : ConfigData.get().fitnessDataSummary.getDataSummaries()) {
                String title = TimeUtil.getWeekName(summary.getStartTime(), calendar);
                BarData barData;
                float value = 0f;
                String barText = null;
                for (ActivitiesData activitiesData : summary.getActivities()) {
                    if (activitiesData.getType().equals(type)) {
                        value = activitiesData.getValue();
                        // The value is cast to long for formatting, which drops any fraction.
                        barText = TimeUtil.formatTimeUnit((long) value);
                    }
                }

                // The bar's index i doubles as its key, so bars run 0, 1, 2 in the order
                // getDataSummaries returns them.
                barData = new BarData(value, barText, i, title, "");
                data.put(i, barData);
                i++;
            }

            return data;
        } else return data;
    }

    /**
     * A summary with no steps object gets a bar of 0 rather than being skipped, so each summary
     * keeps its slot.
     */
    private SparseArray<BarData> getStepsData() {
        data.clear();
        if (ConfigData.get().fitnessDataSummary != null && ConfigData.get().fitnessDataSummary.hasSteps()) {
            int value;

            int i = 0;
            for (DailyFitnessDataSummary summary : ConfigData.get().fitnessDataSummary.getDataSummaries()) {
                // Unlike the activity and distance getters, this one creates a new Calendar on
                // each pass.
                String title = TimeUtil.getWeekName(summary.getStartTime(), Calendar.getInstance());
                BarData barData;

                if (summary.getSteps() != null) {
                    value = summary.getSteps().getStepsCount();
                } else {
                    value = 0;
                }

                barData = new BarData(value, null, i, title, "");
                data.put(i, barData);
                i++;
            }

            return data;
        } else return data;
    }

    /**
     * Same shape as the steps getter, but with a float calories value and 0 for summaries without
     * calories.
     */
    private SparseArray<BarData> getCaloriesData() {
        data.clear();
        if (ConfigData.get().fitnessDataSummary != null && ConfigData.get().fitnessDataSummary.hasCalories()) {
            float value;

            int i = 0;
            for (DailyFitnessDataSummary summary : ConfigData.get().fitnessDataSummary.getDataSummaries()) {
                String title = TimeUtil.getWeekName(summary.getStartTime(), Calendar.getInstance());
                BarData barData;

                if (summary.getCalories() != null) {
                    value = summary.getCalories().getCalories();
                } else {
                    value = 0;
                }

                barData = new BarData(value, null, i, title, "");
                data.put(i, barData);
                i++;
            }

            return data;
        } else return data;
    }

    /**
     * Clears the shared field first. When data exists, it fills and returns a new local array that
     * shadows the field, so the field stays empty and the caller gets a different object.
     * Otherwise it returns the empty field.
     */
    private SparseArray<BarData> getDistanceData() {
        data.clear();
        if (ConfigData.get().fitnessDataSummary != null && ConfigData.get().fitnessDataSummary.hasDistances()) {
            SparseArray<BarData> data = new SparseArray<>();

            Calendar calendar = Calendar.getInstance();
            // Only a distanceUnit equal to the string of DistanceUnit.KM counts as kilometres; any
            // other value shows miles.
            boolean isKm = ConfigData.get().distanceUnit.equals(DistanceUnit.KM.toString());

            // Replaces the title that reloadData set with one naming the unit.
            mBarChartView.setTitle("Distance in " + (isKm ? "km" : "miles"));

            int i = 0;
            for (DailyFitnessDataSummary summary : ConfigData.get().fitnessDataSummary.getDataSummaries()) {
                String title = TimeUtil.getWeekName(summary.getStartTime(), calendar);
                BarData barData;

                // A missing distance is treated as 0 and still passed through the unit conversion.
                float fValue = 0;
                if (summary.getDistance() != null) {
                    fValue = summary.getDistance().getDistance();
                }
                if (isKm) {
                    fValue = DistanceUtil.convertDistanceInKm(fValue);
                } else {
                    fValue = DistanceUtil.convertDistanceInMiles(fValue);
                }

                barData = new BarData(fValue, null, i, title, "");
                data.put(i, barData);
                i++;
            }

            return data;
        } else return data;
    }
}
