package watch.richface.shared.weather.model;

/**
 * One forecast day: temperatures in Celsius, the icon as a WeatherType ordinal and the day's time
 * in epoch milliseconds.
 */
public class DayForecast {
    public long timestamp;

    public double min;

    public double max;

    public int symbolIcon;

    /**
     * The empty constructor leaves every field 0, and symbolIcon 0 is CLEAR_SKY_DAY.
     */
    public DayForecast() {
    }

    public DayForecast(long timestamp, double min, double max, int symbolIcon) {
        this.timestamp = timestamp;
        this.min = min;
        this.max = max;
        this.symbolIcon = symbolIcon;
    }
}
