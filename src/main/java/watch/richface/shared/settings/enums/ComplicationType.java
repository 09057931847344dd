/*
 * Enumerates the kinds of content a complication slot can show, each with an icon drawable and a
 * title string, and resolves a stored constant name back to its kind. NONE is both a selectable
 * choice and the fallback for names that match nothing.
 */
package watch.richface.shared.settings.enums;

import watch.richface.shared.R;

public enum ComplicationType {
    EXTERNAL(R.drawable.ic_settings_external_complications, R.string.title_complication_external),
    WEATHER(R.drawable.ic_settings_weather, R.string.title_complication_weather),
    WATCH_BATTERY(R.drawable.ic_settings_watch_battery, R.string.title_complication_watch_battery),
    PHONE_BATTERY(R.drawable.ic_settings_phone_battery, R.string.title_complication_phone_battery),
    FIT_STEPS(R.drawable.ic_settings_steps, R.string.title_complication_steps),
    FIT_DISTANCE(R.drawable.ic_settings_distance, R.string.title_complication_distance),
    FIT_WALKING(R.drawable.ic_settings_walking, R.string.title_complication_walking),
    FIT_RUNNING(R.drawable.ic_settings_running, R.string.title_complication_running),
    FIT_BIKING(R.drawable.ic_settings_biking, R.string.title_complication_biking),
    FIT_CALORIES(R.drawable.ic_settings_calories, R.string.title_complication_calories),
    FIT_STATS(R.drawable.ic_settings_stats, R.string.title_complication_stats),
    STOPWATCH(R.drawable.ic_settings_stopwatch, R.string.title_complication_stopwatch),
    COFFEE_COUNTER(R.drawable.ic_settings_coffee_counter, R.string.title_complication_coffee_counter),
    WATER_COUNTER(R.drawable.ic_settings_water_counter, R.string.title_complication_water_counter),
    HEART_RATE(R.drawable.ic_settings_heart_rate, R.string.title_complication_heart_rate),
    /**
     * Shares the steps icon with FIT_STEPS, so an icon id does not identify a single type.
     */
    BUILT_IN_STEPS(R.drawable.ic_settings_steps, R.string.title_complication_built_in_steps),
    NONE(R.drawable.ic_none, R.string.title_complication_none);

    private int iconId;
    private int resourceId;

    ComplicationType(int iconId, int resourceId){
        this.iconId = iconId;
        this.resourceId = resourceId;
    }

    public int getIconId() {
        return iconId;
    }

    public int getResourceId() {
        return resourceId;
    }

    /**
     * Compares with toString(), the constant name here; null, an unknown string or a name saved
     * before a constant was renamed all return NONE, so renaming constants silently resets stored
     * choices.
     */
    public static ComplicationType getComplicationByName(String name){
        for(ComplicationType type : values()){
            if(type.toString().equals(name)) return type;
        }
        return NONE;
    }
}
