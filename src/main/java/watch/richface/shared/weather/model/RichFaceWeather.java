package watch.richface.shared.weather.model;

import java.util.List;

/**
 * Common view of a provider's current weather, so callers can read temperatures, symbol and
 * forecasts without knowing the source.
 */
public interface RichFaceWeather {
    float getTempC();

    float getTempF();

    float getTempMinF();

    float getTempMinC();

    float getTempMaxF();

    float getTempMaxC();

    int getSymbol();

    float getHumidity();

    String getCityName();

    /**
     * The meaning of the int is provider-specific: each implementation maps its own code numbers
     * to a WeatherType.
     */
    WeatherType getWeatherType(int type, boolean day);

    List<DayForecast> getDayForecasts();

    List<HourForecast> getHourForecasts();

    void setDayForecasts(List<DayForecast> dayForecasts);

    void setHourForecasts(List<HourForecast> hourForecasts);

    void setCityName(String name);
}
