package watch.richface.shared.weather.model;

/**
 * One forecast hour: temperature in Celsius, the icon as a WeatherType ordinal and the time in
 * epoch milliseconds.
 */
public class HourForecast {
    public long timestamp;

    public double temp;

    public int symbolIcon;
}
