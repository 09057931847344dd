/*
 * Combines a list of daily summaries with month, week and today totals. The has* queries return
 * true when any one day holds that metric or activity, and getTodayData picks the first day whose
 * start time DateUtil.isToday accepts. setDataSummaries can replace the list with null, which is
 * why each scan checks for null first.
 */
package watch.richface.shared.fit;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import watch.richface.shared.date.DateUtil;

public class FitnessDataSummary {
    private static final String TAG = "FitnessDataSummary";
    /**
     * Starts empty, but setDataSummaries may put null here.
     */
    private List<DailyFitnessDataSummary> dataSummaries = new ArrayList<>();
    private TotalDataSummary monthDataSummary;
    private TotalDataSummary weekDataSummary;
    private TotalDataSummary todayDataSummary;

    /**
     * With three days of which only the second has steps, the loop returns true at the second day
     * without reading the third.
     */
    public boolean hasSteps() {
        if (dataSummaries == null) return false;

        for (DailyFitnessDataSummary dailyData: dataSummaries) {
            if (dailyData.getSteps() != null) return true;
        }
        return false;
    }

    public boolean hasCalories() {
        if (dataSummaries == null) return false;

        for (DailyFitnessDataSummary dailyData: dataSummaries) {
            if (dailyData.getCalories() != null) return true;
        }
        return false;
    }

    public boolean hasDistances() {
        if (dataSummaries == null) return false;

        for (DailyFitnessDataSummary dailyData: dataSummaries) {
            if (dailyData.getDistance() != null) return true;
        }
        return false;
    }

    /**
     * Returns the first match in list order; when the list is null or no day is today, it returns
     * null, and only the no-match case is logged.
     */
    public DailyFitnessDataSummary getTodayData() {
        if (dataSummaries == null) return null;

        for (DailyFitnessDataSummary dailyData: dataSummaries) {
            if (DateUtil.isToday(dailyData.getStartTime())) return dailyData;
        }
        Log.d(TAG, "getTodayData: no today data " );
        return null;
    }

    /**
     * This checks the today total set through setTodayDataSummary, not the daily list, so it can
     * be true while getTodayData returns null, and the other way round.
     */
    public boolean hasTodayData() {
        return getTodayDataSummary() != null;
    }

    @Override
    public String toString() {
        return "FitnessDataSummary{" +
                "dataSummaries=" + dataSummaries +
                ", monthDataSummary=" + monthDataSummary +
                ", weekDataSummary=" + weekDataSummary +
                ", todayDataSummary=" + todayDataSummary +
                '}';
    }

    public boolean hasActivities() {
        if(dataSummaries == null) return false;

        for (DailyFitnessDataSummary dailyData: dataSummaries) {
            if (dailyData.hasActivities()) return true;
        }
        return false;
    }

    /**
     * Each day checks its own activity types, and the first day holding the type ends the scan
     * with true.
     */
    public boolean hasActivity(String type) {
        if(dataSummaries == null) return false;

        for (DailyFitnessDataSummary dailyData: dataSummaries) {
            if(dailyData.hasActivity(type)) return true;
        }
        return false;
    }

    public List<DailyFitnessDataSummary> getDataSummaries() {
        return dataSummaries;
    }

    public TotalDataSummary getMonthDataSummary() {
        return monthDataSummary;
    }

    public TotalDataSummary getTodayDataSummary() {
        return todayDataSummary;
    }

    public TotalDataSummary getWeekDataSummary() {
        return weekDataSummary;
    }

    public void setDataSummaries(List<DailyFitnessDataSummary> dataSummaries) {
        this.dataSummaries = dataSummaries;
    }

    public void setMonthDataSummary(TotalDataSummary monthDataSummary) {
        this.monthDataSummary = monthDataSummary;
    }

    public void setTodayDataSummary(TotalDataSummary todayDataSummary) {
        this.todayDataSummary = todayDataSummary;
    }

    public void setWeekDataSummary(TotalDataSummary weekDataSummary) {
        this.weekDataSummary = weekDataSummary;
    }
}
