/*
 * Holds one weather snapshot for display: current, minimum and maximum temperatures kept in both
 * Celsius and Fahrenheit, plus city, humidity, a symbol and lists of day and hour forecasts. The
 * unit string decides which value of each pair the getters return, either as text rounded to whole
 * degrees or as the raw float.
 */
package watch.richface.shared.weather.model;

import java.util.List;
import java.util.Locale;

import watch.richface.shared.settings.enums.WeatherUnit;

public class CurrentWeatherData {
    public int symbol;

    public float tempInC;

    public float tempInF;

    public float tempMinInF;

    public float tempMinInC;

    public float tempMaxInF;

    public float tempMaxInC;

    public String unit;

    public String city;

    public List<DayForecast> dayForecasts;

    public List<HourForecast> hourForecasts;

    public float humidity;

    /**
     * Leaves every field at its Java default, and can only be called from inside the class or by
     * reflection.
     */
    private CurrentWeatherData() {
    }

    /**
     * Each parameter pair comes Celsius first, but the min and max fields are declared Fahrenheit
     * first, so callers must follow the parameter order. The lists are stored by reference as
     * given.
     */
    public CurrentWeatherData(float tempInC, float tempInF, float tempMinInC, float tempMinInF,
                              float tempMaxInC, float tempMaxInF, String unit,
                              int symbol, String city, List<DayForecast> dayForecasts,
                              List<HourForecast> hourForecasts, float humidity) {
        this.symbol = symbol;
        this.tempInC = tempInC;
        this.tempInF = tempInF;
        this.tempMinInF = tempMinInF;
        this.tempMinInC = tempMinInC;
        this.tempMaxInF = tempMaxInF;
        this.tempMaxInC = tempMaxInC;
        this.unit = unit;
        this.city = city;
        this.dayForecasts = dayForecasts;
        this.hourForecasts = hourForecasts;
        this.humidity = humidity;
    }

    /**
     * Any unit other than the exact string CELSIUS, including null, selects Fahrenheit. %.0f with
     * Locale.US rounds half up and never uses a decimal comma, so 21.5 gives "22" and -0.4 gives
     * "-0".
     */
    public String getCurrentTemp() {
        return String.format(Locale.US, "%.0f",
                WeatherUnit.CELSIUS.name().equals(unit) ? tempInC : tempInF);
    }

    public String getMaxTemp() {
        return String.format(Locale.US, "%.0f",
                WeatherUnit.CELSIUS.name().equals(unit) ? tempMaxInC : tempMaxInF);
    }

    public String getMinTemp() {
        return String.format(Locale.US, "%.0f",
                WeatherUnit.CELSIUS.name().equals(unit) ? tempMinInC : tempMinInF);
    }

    public float getRawMaxTemp() {
        return WeatherUnit.CELSIUS.name().equals(unit) ? tempMaxInC : tempMaxInF;
    }

    public float getRawMinTemp() {
        return WeatherUnit.CELSIUS.name().equals(unit) ? tempMinInC : tempMinInF;
    }

    public float getRawCurrentTemp() {
        return WeatherUnit.CELSIUS.name().equals(unit) ? tempInC : tempInF;
    }

    @Override
    public String toString() {
        // The forecast lists are left out of this text, and humidity is wrapped in quotes even
        // though it is a float.
        return "CurrentWeatherData{" +
                "symbol=" + symbol +
                ", tempInF=" + tempInF +
                ", tempInC=" + tempInC +
                ", tempMinInF=" + tempMinInF +
                ", tempMinInC=" + tempMinInC +
                ", tempMaxInF=" + tempMaxInF +
                ", tempMaxInC=" + tempMaxInC +
                ", unit='" + unit + '\'' +
                ", city='" + city + '\'' +
                ", humidity='" + humidity + '\'' +
                '}';
    }

    public String getCity() {
        return city;
    }

    public float getHumidity() {
        return humidity;
    }

    public String getUnit() {
        return unit;
    }
}
