/*
 * Maps a current-weather response into the RichFaceWeather contract. The nested Main, Temp and
 * Weather classes mirror parts of the response. The condition comes from the first Weather entry's
 * icon code and the current temperature comes from Main. Min and max come from minTempInC and
 * maxTempInC, which setters fill in separately rather than reading them from Main, and the
 * forecast lists and city name are also set afterwards.
 */
package watch.richface.shared.weather.model;

import java.util.ArrayList;
import java.util.List;

import watch.richface.shared.settings.enums.WeatherUnit;
import watch.richface.shared.weather.WeatherUtil;

/**
 * POJO presentation for open weather map current weather api
 */

public class OWMCurrentWeather implements RichFaceWeather {
    private List<DayForecast> dayForecasts;
    private List<HourForecast> hourForecasts;

    /**
     * Temperatures for the periods of one day; there are no setters, so code outside this class
     * can only read these values.
     */
    @SuppressWarnings("WeakerAccess")
    public static class Temp {
        private double day;
        private double min;
        private double max;
        private double night;
        private double eve;
        private double morn;

        public double getDay() {
            return day;
        }

        public double getEve() {
            return eve;
        }

        public double getMax() {
            return max;
        }

        public double getMin() {
            return min;
        }

        public double getMorn() {
            return morn;
        }

        public double getNight() {
            return night;
        }
    }

    /**
     * Current readings; getTemp and getTempC return the same stored value, and humidity is kept as
     * a float.
     */
    public static class Main {
        private double temp_min;
        private double temp_max;
        private double pressure;
        private float humidity;
        private double temp;

        public float getHumidity() {
            return humidity;
        }

        /**
         * The current temperature in Celsius, as the service is asked for metric units.
         */
        public double getTempC() {
            return temp;
        }

        /**
         * Converts the stored Celsius value, so 20.0 becomes 20 * 1.8 + 32 = 68.0. The outer
         * class's getTempF does not call this; it passes the raw value to WeatherUtil instead.
         */
        public double getTempF() {
            return temp * 1.8 + 32.0;
        }

        public double getPressure() {
            return pressure;
        }

        public double getTemp() {
            return temp;
        }

        public double getTemp_max() {
            return temp_max;
        }

        public double getTemp_min() {
            return temp_min;
        }
    }

    private ArrayList<Weather> weather;

    private String name;

    private long dt;

    private Main main;

    private Temp temp;

    /**
     * Celsius bounds used by the min and max getters. They start at 0 and stay there until
     * setMinTempInC or setMaxTempInC runs.
     */
    private float minTempInC;

    private float maxTempInC;

    @Override
    public float getTempC() {
        // Throws NullPointerException when main is unset. This method and getTempF pass the same
        // stored value to WeatherUtil.getRoundTemp and differ only in the unit argument, so any
        // conversion happens inside that call.
        return WeatherUtil.getRoundTemp(WeatherUnit.CELSIUS, main.getTemp());
    }

    @Override
    public float getTempF() {
        return WeatherUtil.getRoundTemp(WeatherUnit.FAHRENHEIT, main.getTemp());
    }

    @Override
    public float getTempMinC() {
        return WeatherUtil.getRoundTemp(WeatherUnit.CELSIUS, minTempInC);
    }

    @Override
    public float getTempMinF() {
        // Passes the Celsius field with the FAHRENHEIT unit, the same pattern getTempF uses.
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
    public int getSymbol() {
        // Returns the ordinal of the first entry's WeatherType, so reordering the WeatherType
        // constants changes this number. Throws when the weather list is null or empty.
        return getWeatherList().get(0).getWeatherType().ordinal();
    }

    @Override
    public WeatherType getWeatherType(int index, boolean day) {
        // Both arguments are ignored; the result always comes from the first weather entry's icon.
        return getWeatherList().get(0).getWeatherType();
    }

    /**
     * A non-static inner class, so each instance is bound to an enclosing OWMCurrentWeather.
     */
    public class Weather {
        public Integer id;
        public String main;
        public String description;
        public String icon;

        public int getId() {
            // Unboxes id, so a null id throws NullPointerException.
            return id;
        }

        public String getDescription() {
            return description;
        }

        public String getIcon() {
            return icon;
        }

        public String getMain() {
            return main;
        }

        public WeatherType getWeatherType() {
            // Icon codes are matched without regard to case, and the d or n suffix selects the day
            // or night variant.
            if ("01d".equalsIgnoreCase(icon)) {
                return WeatherType.CLEAR_SKY_DAY;
            }

            if ("01n".equalsIgnoreCase(icon)) {
                return WeatherType.CLEAR_SKY_NIGHT;
            }

            if ("02d".equalsIgnoreCase(icon)) {
                return WeatherType.FEW_CLOUDS_DAY;
            }

            if ("02n".equalsIgnoreCase(icon)) {
                return WeatherType.FEW_CLOUDS_NIGHT;
            }

            if ("03d".equalsIgnoreCase(icon)) {
                return WeatherType.SCATTERED_CLOUDS_DAY;
            }

            if ("03n".equalsIgnoreCase(icon)) {
                return WeatherType.SCATTERED_CLOUDS_NIGHT;
            }

            if ("04d".equalsIgnoreCase(icon)) {
                return WeatherType.BROKEN_CLOUDS_DAY;
            }

            if ("04n".equalsIgnoreCase(icon)) {
                return WeatherType.BROKEN_CLOUDS_NIGHT;
            }

            if ("09d".equalsIgnoreCase(icon)) {
                return WeatherType.SHOWER_RAIN_DAY;
            }

            if ("09n".equalsIgnoreCase(icon)) {
                return WeatherType.SHOWER_RAIN_NIGHT;
            }

            if ("10d".equalsIgnoreCase(icon)) {
                return WeatherType.RAIN_DAY;
            }

            if ("10n".equalsIgnoreCase(icon)) {
                return WeatherType.RAIN_NIGHT;
            }

            if ("11d".equalsIgnoreCase(icon)) {
                return WeatherType.THUNDERSTORM_DAY;
            }

            if ("11n".equalsIgnoreCase(icon)) {
                return WeatherType.THUNDERSTORM_NIGHT;
            }

            if ("13d".equalsIgnoreCase(icon)) {
                return WeatherType.SNOW_DAY;
            }

            if ("13n".equalsIgnoreCase(icon)) {
                return WeatherType.SNOW_NIGHT;
            }

            if ("50d".equalsIgnoreCase(icon)) {
                return WeatherType.MIST_DAY;
            }

            if ("50n".equalsIgnoreCase(icon)) {
                return WeatherType.MIST_NIGHT;
            }

            // A null or unrecognized icon code falls back to clear sky by day, whatever the time.
            return WeatherType.CLEAR_SKY_DAY;
        }
    }

    @Override
    public float getHumidity() {
        return main.getHumidity();
    }

    @Override
    public String getCityName() {
        return name;
    }

    @Override
    public List<DayForecast> getDayForecasts() {
        return dayForecasts;
    }

    public long getDt() {
        return dt;
    }

    @Override
    public List<HourForecast> getHourForecasts() {
        return hourForecasts;
    }

    public Main getMain() {
        return main;
    }

    public float getMaxTempInC() {
        return maxTempInC;
    }

    public float getMinTempInC() {
        return minTempInC;
    }

    public String getName() {
        return name;
    }

    public Temp getTemp() {
        return temp;
    }

    public List<Weather> getWeatherList() {
        return weather;
    }

    @Override
    public void setCityName(String name) {
        // Writes the same field as setName, so whichever of the two is called last wins.
        this.name = name;
    }

    @Override
    public void setDayForecasts(List<DayForecast> dayForecasts) {
        this.dayForecasts = dayForecasts;
    }

    public void setDt(long dt) {
        this.dt = dt;
    }

    @Override
    public void setHourForecasts(List<HourForecast> hourForecasts) {
        this.hourForecasts = hourForecasts;
    }

    public void setMaxTempInC(float maxTempInC) {
        this.maxTempInC = maxTempInC;
    }

    public void setMinTempInC(float minTempInC) {
        this.minTempInC = minTempInC;
    }

    public void setName(String name) {
        this.name = name;
    }
}
