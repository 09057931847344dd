/*
 * Gives the weather refresh intervals, with the same four entries, seconds values and HOUR_1
 * fallback as GoogleFitUpdateTime, each with an icon and a title string, and maps a stored
 * constant name back to an interval.
 */
package watch.richface.shared.settings.enums;

import java.util.concurrent.TimeUnit;

import watch.richface.shared.R;

public enum WeatherUpdateTime {
    MIN_30(R.drawable.ic_settings_update_30m, R.string.title_setting_30_minutes, TimeUnit.MINUTES.toSeconds(30)),
    HOUR_1(R.drawable.ic_settings_update_1h, R.string.title_setting_1_hour, TimeUnit.HOURS.toSeconds(1)),
    HOUR_4(R.drawable.ic_settings_update_4h, R.string.title_setting_4_hours, TimeUnit.HOURS.toSeconds(4)),
    HOUR_12(R.drawable.ic_settings_update_12h, R.string.title_setting_12_hours, TimeUnit.HOURS.toSeconds(12));


    private int iconId;
    private int resourceId;
    /**
     * Stored in seconds: MIN_30 is 1800 and HOUR_12 is 43200.
     */
    private long time;

    WeatherUpdateTime(int iconId, int resourceId, long time){
        this.iconId = iconId;
        this.resourceId = resourceId;
        this.time = time;
    }

    /**
     * Matches the constant name; null or unknown strings give HOUR_1, 3600 seconds.
     */
    public static WeatherUpdateTime getTimeByName(String name){
        for(WeatherUpdateTime type : values()){
            if(type.toString().equals(name)) return type;
        }
        return HOUR_1;
    }

    public int getIconId() {
        return iconId;
    }

    public int getResourceId() {
        return resourceId;
    }

    public long getTime() {
        return time;
    }
}
