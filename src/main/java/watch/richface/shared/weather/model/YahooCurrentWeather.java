/*
 * Holds a current reading whose condition is an integer code, which a switch maps to WeatherType.
 * Only the current temperature goes through rounding; min and max in either unit are returned
 * exactly as their setters stored them. The forecast lists have no initializer and stay null until
 * they are set.
 */
package watch.richface.shared.weather.model;

import java.util.List;

import watch.richface.shared.settings.enums.WeatherUnit;
import watch.richface.shared.weather.WeatherUtil;

public class YahooCurrentWeather implements RichFaceWeather {
    private String cityName;

    /**
     * getSymbol returns this raw code rather than a mapped WeatherType.
     */
    private int code;

    private float humidity;

    private float minTempInC;

    private float minTempInF;

    private float maxTempInC;

    private float maxTempInF;

    /**
     * Stored as a double and passed to WeatherUtil.getRoundTemp for both units, so the same value
     * feeds getTempC and getTempF.
     */
    private double temp;

    private List<DayForecast> dayForecasts;

    private List<HourForecast> hourForecasts;

    /**
     * A static pass-through to WeatherUtil.getRoundTemp that can be called without an instance.
     */
    public static float getRoundTemp(WeatherUnit unit, double temp) {
        return WeatherUtil.getRoundTemp(unit, temp);
    }

    @Override
    public WeatherType getWeatherType(int symbol, boolean day) {
        switch (symbol) {
            case 23:
            case 24:
                return WeatherType.CLEAR_SKY_DAY;
            case 32:
                return WeatherType.CLEAR_SKY_DAY;
            case 31:
                return WeatherType.CLEAR_SKY_NIGHT;
            case 34:
            case 44:
                return WeatherType.FEW_CLOUDS_DAY;
            case 33:
            case 29:
                return WeatherType.FEW_CLOUDS_NIGHT;
            // All of these codes return the daytime thunderstorm type, whatever day is.
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 37:
            case 38:
            case 39:
            case 45:
            case 47:
                return WeatherType.THUNDERSTORM_DAY;
            // With day false, code 35 gives RAIN_NIGHT, and with day true it gives RAIN_DAY.
            case 5:
            case 6:
            case 7:
            case 9:
            case 8:
            case 10:
            case 35:
                return day ? WeatherType.RAIN_DAY : WeatherType.RAIN_NIGHT;
            case 11:
            case 12:
            case 40:
                return day ? WeatherType.SHOWER_RAIN_DAY : WeatherType.SHOWER_RAIN_NIGHT;
            // These snow codes always give SNOW_DAY.
            case 13:
            case 16:
            case 41:
            case 14:
            case 15:
            case 17:
            case 18:
            case 42:
            case 46:
            case 43:
                return WeatherType.SNOW_DAY;
            // Cloud codes pick fixed variants: 28 gives BROKEN_CLOUDS_DAY, while 25, 26 and 27
            // give BROKEN_CLOUDS_NIGHT.
            case 26:
                return WeatherType.BROKEN_CLOUDS_NIGHT;
            case 28:
                return WeatherType.BROKEN_CLOUDS_DAY;
            case 27:
                return WeatherType.BROKEN_CLOUDS_NIGHT;
            case 25:
                return WeatherType.BROKEN_CLOUDS_NIGHT;
            case 30:
                return WeatherType.FEW_CLOUDS_DAY;
            case 21:
            case 20:
            case 19:
            case 22:
                return day ? WeatherType.MIST_DAY : WeatherType.MIST_NIGHT;
            case 36:
                return WeatherType.CLEAR_SKY_DAY;
            // Any code without a case, such as 48 or a negative number, gives FEW_CLOUDS_DAY.
            default:
                return WeatherType.FEW_CLOUDS_DAY;
        }
    }

    @Override
    public float getTempC() {
        return getRoundTemp(WeatherUnit.CELSIUS, temp);
    }

    @Override
    public float getTempF() {
        return getRoundTemp(WeatherUnit.FAHRENHEIT, temp);
    }

    @Override
    public String getCityName() {
        return cityName;
    }

    public int getCode() {
        return code;
    }

    @Override
    public List<DayForecast> getDayForecasts() {
        return dayForecasts;
    }

    @Override
    public List<HourForecast> getHourForecasts() {
        return hourForecasts;
    }

    @Override
    public float getHumidity() {
        return humidity;
    }

    @Override
    public int getSymbol() {
        return code;
    }

    public double getTemp() {
        return temp;
    }

    @Override
    public float getTempMaxC() {
        // Returned without rounding, unlike getTempC, so a value set as 21.6 comes back as 21.6.
        return maxTempInC;
    }

    @Override
    public float getTempMaxF() {
        return maxTempInF;
    }

    @Override
    public float getTempMinC() {
        return minTempInC;
    }

    @Override
    public float getTempMinF() {
        return minTempInF;
    }

    @Override
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public void setDayForecasts(List<DayForecast> dayForecasts) {
        // Stores the reference exactly as given.
        this.dayForecasts = dayForecasts;
    }

    @Override
    public void setHourForecasts(List<HourForecast> hourForecasts) {
        this.hourForecasts = hourForecasts;
    }

    public void setTemp(double temp) {
        this.temp = temp;
    }

    public void setTempMaxC(float maxTempInC) {
        this.maxTempInC = maxTempInC;
    }

    public void setTempMaxF(float maxTempInF) {
        this.maxTempInF = maxTempInF;
    }

    public void setTempMinC(float minTempInC) {
        this.minTempInC = minTempInC;
    }

    public void setTempMinF(float minTempInF) {
        this.minTempInF = minTempInF;
    }
}
