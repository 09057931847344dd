/*
 * Holds one day's fitness data: a start and end time, optional steps, calories and distance, and a
 * list of activities. A null metric means no data for it, which the has* methods report, and
 * hasActivity finds an activity by its type string.
 */
package watch.richface.shared.fit;

import java.util.ArrayList;
import java.util.List;

public class DailyFitnessDataSummary {
    /**
     * Starts empty rather than null, so the activity queries need no null check; getActivities
     * hands out this same list, so changes to it show up here.
     */
    private List<ActivitiesData> activities = new ArrayList<>();
    private CaloriesData calories;
    private long endTime;
    private long startTime;
    private StepHistory steps;
    private DistanceData distance;

    /**
     * Only the time window is set here, so every has* method returns false until the setters or
     * addActivity supply data.
     */
    public DailyFitnessDataSummary(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public void addActivity(ActivitiesData activitiesData) {
        activities.add(activitiesData);
    }

    public boolean hasActivities() {
        return !activities.isEmpty();
    }

    /**
     * The stored type's equals is called with the argument, so a null type simply matches nothing;
     * the scan stops at the first match.
     */
    public boolean hasActivity(String type) {
        for(ActivitiesData activitiesData : activities) {
            if(activitiesData.getType().equals(type)) return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "DailyFitnessDataSummary{" +
                "activities=" + activities +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", steps=" + steps +
                ", calories=" + calories +
                ", distance=" + distance +
                '}';
    }

    public List<ActivitiesData> getActivities() {
        return activities;
    }

    public CaloriesData getCalories() {
        return calories;
    }

    public DistanceData getDistance() {
        return distance;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public StepHistory getSteps() {
        return steps;
    }

    public boolean hasCalories() {
        return calories != null;
    }

    public boolean hasDistances() {
       return distance != null;
    }

    public boolean hasSteps() {
        return steps != null;
    }

    public void setCalories(CaloriesData calories) {
        this.calories = calories;
    }

    public void setDistance(DistanceData distance) {
        this.distance = distance;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSteps(StepHistory steps) {
        this.steps = steps;
    }
}
