package watch.richface.shared.weather.model;

/**
 * One forecast hour. The models keep a list of them; no provider fills one yet.
 */
public class HourForecast {
}
