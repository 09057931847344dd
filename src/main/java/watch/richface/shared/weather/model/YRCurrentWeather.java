/*
 * Holds a current reading filled in through setters and maps numeric symbols to WeatherType with
 * day and night variants. The current, min and max temperatures go through
 * WeatherUtil.getRoundTemp. Each Fahrenheit getter passes the same Celsius-named value as its
 * Celsius partner, only with the FAHRENHEIT unit. The forecast lists start empty, so
 * addDayForecast works before any setter is called.
 */
package watch.richface.shared.weather.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import watch.richface.shared.settings.enums.WeatherUnit;
import watch.richface.shared.weather.WeatherUtil;

public class YRCurrentWeather implements RichFaceWeather {
    private String cityName;

    private Date date;

    private float humidity;

    private float maxTempInC;

    private float maxTempInF;

    private float minTempInC;

    private float minTempInF;

    private float temp;

    /**
     * The raw symbol number, which getSymbol returns unchanged; it stays 0 until setSymbol runs.
     */
    private int symbol = 0;

    private String text;

    /**
     * Both lists start empty, so the getters never return null unless a setter is given null.
     */
    private List<DayForecast> dayForecasts = new ArrayList<>();

    private List<HourForecast> hourForecasts = new ArrayList<>();

    public YRCurrentWeather() {
    }

    @Override
    public WeatherType getWeatherType(int symbol, boolean day) {
        // Several numbers share one type: 0 and 1 both mean clear sky, and 7, 8, 12 and others
        // mean snow. With day false, 11 gives THUNDERSTORM_NIGHT.
        switch (symbol) {
            case 0:
            case 1:
                return day ? WeatherType.CLEAR_SKY_DAY : WeatherType.CLEAR_SKY_NIGHT;
            case 2:
            case 3:
            case 4:
            case 5:
                return day ? WeatherType.FEW_CLOUDS_DAY : WeatherType.FEW_CLOUDS_NIGHT;
            case 7:
            case 8:
            case 12:
            case 13:
            case 14:
            case 20:
            case 21:
            case 23:
            case 26:
            case 27:
            case 33:
            case 34:
            case 44:
            case 45:
            case 47:
            case 48:
            case 49:
            case 50:
                return day ? WeatherType.SNOW_DAY : WeatherType.SNOW_NIGHT;
            case 6:
            case 9:
            case 10:
            case 22:
            case 46:
                return day ? WeatherType.RAIN_DAY : WeatherType.RAIN_NIGHT;
            case 24:
            case 25:
            case 40:
                return day ? WeatherType.SHOWER_RAIN_DAY : WeatherType.SHOWER_RAIN_NIGHT;
            case 15:
                return day ? WeatherType.MIST_DAY : WeatherType.MIST_NIGHT;
            case 11:
            case 30:
            case 31:
            case 32:
                return day ? WeatherType.THUNDERSTORM_DAY : WeatherType.THUNDERSTORM_NIGHT;
            case 42:
            case 43:
                return day ? WeatherType.BROKEN_CLOUDS_DAY : WeatherType.BROKEN_CLOUDS_NIGHT;
            case 41:
                return day ? WeatherType.SCATTERED_CLOUDS_DAY : WeatherType.SCATTERED_CLOUDS_NIGHT;
        }
        // Numbers without a case, such as 16 to 19, 28, 29 and 35 to 39, or any negative number or
        // one above 50, give CLEAR_SKY_DAY even when day is false.
        return WeatherType.CLEAR_SKY_DAY;
    }

    public void addDayForecast(DayForecast dayForecast) {
        // Adds to whichever list is current, so after setDayForecasts it writes into the caller's
        // list. It fails if that list is null or cannot be changed.
        dayForecasts.add(dayForecast);
    }

    @Override
    public float getTempC() {
        return WeatherUtil.getRoundTemp(WeatherUnit.CELSIUS, temp);
    }

    @Override
    public float getTempF() {
        return WeatherUtil.getRoundTemp(WeatherUnit.FAHRENHEIT, temp);
    }

    @Override
    public float getTempMinC() {
        return WeatherUtil.getRoundTemp(WeatherUnit.CELSIUS, minTempInC);
    }

    @Override
    public float getTempMinF() {
        // Min and max follow the same pattern: the Fahrenheit result is the Celsius field passed
        // with the FAHRENHEIT unit.
        return WeatherUtil.getRoundTemp(WeatherUnit.FAHRENHEIT, minTempInC);
    }

    @Override
    public float getTempMaxC() {
        return WeatherUtil.getRoundTemp(WeatherUnit.CELSIUS, maxTempInC);
    }

    @Override
    public float getTempMaxF() {
        return WeatherUtil.getRoundTemp(WeatherUnit.FAHRENHEIT, maxTempInC);
    }

    @Override
    public String getCityName() {
        return cityName;
    }

    public Date getDate() {
        return date;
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
        return symbol;
    }

    public float getTemp() {
        return temp;
    }

    public String getText() {
        return text;
    }

    @Override
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    @Override
    public void setDayForecasts(List<DayForecast> dayForecasts) {
        // Replaces the list reference, so the earlier list and anything added to it are no longer
        // held by this object.
        this.dayForecasts = dayForecasts;
    }

    @Override
    public void setHourForecasts(List<HourForecast> hourForecasts) {
        this.hourForecasts = hourForecasts;
    }

    public void setHumidity(float humidity) {
        this.humidity = humidity;
    }

    public void setSymbol(int symbol) {
        this.symbol = symbol;
    }

    public void setTemp(float temp) {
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

    public void setText(String text) {
        this.text = text;
    }
}
