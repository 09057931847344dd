package watch.richface.shared.fit.service;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import googlefit.standin.FitHistory;
import googlefit.standin.FitReading;
import watch.richface.shared.fit.ActivitiesData;
import watch.richface.shared.fit.CaloriesData;
import watch.richface.shared.fit.DailyFitnessDataSummary;
import watch.richface.shared.fit.DistanceData;
import watch.richface.shared.fit.StepHistory;
import watch.richface.shared.fit.TotalDataSummary;

/**
 * Reads the Google Fit history of the signed-in account and sums it up by day and by period. A
 * reading counts for the day its start time falls on; the active time is that of the walking,
 * running and biking segments. Reading without a signed-in account throws.
 */
public class History {
    /**
     * The week is the date's day and the six days before it.
     */
    private static final int DAYS = 7;
    private static final String[] ACTIVITIES = {"walking", "running", "biking"};

    private final Context context;

    public History(Context context) {
        this.context = context;
    }

    /**
     * One summary per day for the week up to the date's day, oldest first; a day without readings
     * of a kind leaves that kind unset.
     */
    public List<DailyFitnessDataSummary> getDailySummaryByDays(Date date) {
        Calendar day = startOfDay(date);
        // Back six days: for a Wednesday, the first window starts at 00:00 on the Thursday before.
        day.add(Calendar.DAY_OF_YEAR, 1 - DAYS);
        List<DailyFitnessDataSummary> summaries = new ArrayList<>();
        for (int i = 0; i < DAYS; i++) {
            long start = day.getTimeInMillis();
            // Adding a calendar day, not 24 hours, keeps each window midnight to midnight across a
            // daylight-saving change, when a day lasts 23 or 25 hours.
            day.add(Calendar.DAY_OF_YEAR, 1);
            long end = day.getTimeInMillis();
            DailyFitnessDataSummary summary = new DailyFitnessDataSummary(start, end);

            List<FitReading> steps = FitHistory.readData(context, FitHistory.TYPE_STEPS, start, end);
            // The float sum is cut to a whole number of steps.
            if (!steps.isEmpty()) summary.setSteps(new StepHistory((int) sum(steps)));
            List<FitReading> distances = FitHistory.readData(context, FitHistory.TYPE_DISTANCE, start, end);
            if (!distances.isEmpty()) summary.setDistance(new DistanceData(sum(distances)));
            List<FitReading> calories = FitHistory.readData(context, FitHistory.TYPE_CALORIES, start, end);
            if (!calories.isEmpty()) summary.setCalories(new CaloriesData(sum(calories)));

            // Segments are read once per day and shared by the three activities.
            List<FitReading> segments = FitHistory.readData(context, FitHistory.TYPE_ACTIVITY, start, end);
            for (String activity : ACTIVITIES) {
                long duration = duration(segments, activity);
                // Only activities with time that day are added, in the order of ACTIVITIES.
                if (duration > 0) summary.addActivity(new ActivitiesData(activity, duration));
            }
            summaries.add(summary);
        }
        return summaries;
    }

    /**
     * Totals from the first of the date's month to the end of its day.
     */
    public TotalDataSummary getTotalMonthData(Date date) {
        Calendar start = startOfDay(date);
        // The time stays 00:00 from startOfDay, so on the first of the month the range is that one
        // day.
        start.set(Calendar.DAY_OF_MONTH, 1);
        // The end is 00:00 of the next day, so the date's whole day counts.
        return getTotal(start.getTimeInMillis(), endOfDay(date));
    }

    /**
     * Totals of the date's day.
     */
    public TotalDataSummary getTotalTodayData(Date date) {
        return getTotal(startOfDay(date).getTimeInMillis(), endOfDay(date));
    }

    private TotalDataSummary getTotal(long start, long end) {
        List<FitReading> segments = FitHistory.readData(context, FitHistory.TYPE_ACTIVITY, start, end);
        long duration = 0;
        for (String activity : ACTIVITIES) {
            duration += duration(segments, activity);
        }
        // Kinds without readings give 0 here, whereas the daily summaries leave them unset.
        return new TotalDataSummary(duration,
                sum(FitHistory.readData(context, FitHistory.TYPE_DISTANCE, start, end)),
                sum(FitHistory.readData(context, FitHistory.TYPE_CALORIES, start, end)),
                (int) sum(FitHistory.readData(context, FitHistory.TYPE_STEPS, start, end)));
    }

    /**
     * An empty list sums to 0.
     */
    private static float sum(List<FitReading> readings) {
        float sum = 0;
        for (FitReading reading : readings) {
            sum += reading.getValue();
        }
        return sum;
    }

    private static long duration(List<FitReading> segments, String activity) {
        long duration = 0;
        for (FitReading segment : segments) {
            // A segment counts with its full length; one with no activity or another activity is
            // skipped.
            if (activity.equals(segment.getActivity())) duration += segment.getEndTime() - segment.getStartTime();
        }
        return duration;
    }

    private static Calendar startOfDay(Date date) {
        // Days follow the device's default time zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static long endOfDay(Date date) {
        Calendar calendar = startOfDay(date);
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        // Start of the next day, so a day of 23 or 25 hours is covered in full.
        return calendar.getTimeInMillis();
    }
}
