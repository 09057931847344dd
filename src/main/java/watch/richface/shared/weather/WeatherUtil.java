/*
 * Fetches current weather from the provider chosen in preferences and turns it into a
 * CurrentWeatherData with both Celsius and Fahrenheit values, the chosen unit name, a weather-type
 * index and a city name, which Gson can then turn into JSON. Smaller helpers round a Celsius
 * temperature into the display unit, build a city lookup URL from coordinates, and cut place names
 * at the first comma.
 */
package watch.richface.shared.weather;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.constants.WatchConstants;
import watch.richface.shared.settings.constants.WeatherConstants;
import watch.richface.shared.settings.enums.WeatherLocation;
import watch.richface.shared.settings.enums.WeatherProviders;
import watch.richface.shared.settings.enums.WeatherUnit;
import watch.richface.shared.weather.model.CurrentWeatherData;
import watch.richface.shared.weather.model.RichFaceWeather;
import watch.richface.shared.weather.providers.OpenWeatherMapProvider;
import watch.richface.shared.weather.providers.YRWeatherProvider;

public class WeatherUtil {

    private static final String TAG = "WeatherUtil";

    /**
     * The input is Celsius, and any unit other than CELSIUS is treated as Fahrenheit. HALF_UP
     * rounds .5 away from zero: 21.5 gives 22, in Fahrenheit 21.5 becomes 70.7 and gives 71, and
     * -0.5 gives -1.
     */
    public static int getRoundTemp(WeatherUnit tempUnit, double tempExact) {
        BigDecimal roundValue;
        if (WeatherUnit.CELSIUS.equals(tempUnit)) {
            roundValue = new BigDecimal(tempExact);
        } else {
            roundValue = new BigDecimal(1.8 * tempExact + 32);
        }

        return roundValue.setScale(0, RoundingMode.HALF_UP).intValue();
    }

    /**
     * Both coordinates are written with five decimals in the given locale and joined by an encoded
     * comma; a StringBuilder is returned so the caller can extend it.
     */
    public static StringBuilder getFindCityUrl(Location location, Locale locale) {
        return new StringBuilder()
                .append("http://gws2.maps.yahoo.com/findlocation?pf=1&locale=en_US&offset=15&flags=&q=")
                .append(String.format(locale, "%.5f", location.getLatitude()))
                .append("%2C")
                .append(String.format(locale, "%.5f", location.getLongitude()))
                .append("&gflags=R&start=0&count=100&format=json");
    }

    public static CurrentWeatherData getWeather(final Context context, Location location) throws Exception {
        // A missing location returns null, while a provider that returns nothing throws below.
        if (location == null) {
            Log.d("UpdateWeatherService", "Not found last location ");
            return null;
        }

        String provider = PreferencesUtil.getPrefs(context, "WEATHER_PROVIDER", (String) WatchConstants.getInstance().getDefaultValue("WEATHER_PROVIDER"));
        RichFaceWeather weather;
        // An unknown or unset provider name falls back to the YR provider.
        if (WeatherProviders.YR.toString().equals(provider)) {
            weather = new YRWeatherProvider().getCurrentWeather(location);
        } else if (WeatherProviders.OPEN_WEATHER_MAP.toString().equals(provider)) {
            weather = OpenWeatherMapProvider.getCurrentWeather(location);
        } else {
            weather = new YRWeatherProvider().getCurrentWeather(location);
        }

        if (weather == null) {
            throw new Exception("RichFaceWeather is null");
        }

        boolean isAutomatic = WeatherLocation.AUTOMATIC.equals(WeatherConstants.getLocationType(context));
        // With a manual location, the saved city name is shown, or an empty string if none was
        // saved.
        String nameCity = isAutomatic ? weather.getCityName() : PreferencesUtil.getPrefs(context, "SELECTED_CITY", "");
        int weatherType;
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Hours 7 to 21 count as day and 22 through 6 as night, so at 06:59 the night symbol is
        // picked and at 07:00 the day one.
        boolean isDay = hour < 22 && hour > 6;
        // Sent as the enum's ordinal, so reordering that enum changes the numbers sent.
        weatherType = weather.getWeatherType(weather.getSymbol(), isDay).ordinal();
        WeatherUnit weatherUnit = WeatherUnit.getUnitByName(PreferencesUtil.getPrefs(context, "WEATHER_UNIT", (String) WatchConstants.getInstance().getDefaultValue("WEATHER_UNIT")));

        // Both temperature scales are passed, and only the unit name records which one to show.
        return new CurrentWeatherData(weather.getTempC(), weather.getTempF(),
                weather.getTempMinC(), weather.getTempMinF(), weather.getTempMaxC(), weather.getTempMaxF(),
                weatherUnit.name(), weatherType, nameCity,
                weather.getDayForecasts(), weather.getHourForecasts(), weather.getHumidity());
    }

    public static String getConvertedCurrentWeatherDataAsJson(CurrentWeatherData currentWeatherData) {
        String weatherJson = new Gson().toJson(currentWeatherData);
        Log.d(TAG, "Get current weather data as json : " + weatherJson);
        return weatherJson;
    }

    /**
     * Null becomes an empty string, "Paris, France" becomes "Paris", text without a comma comes
     * back whole, and a leading comma gives an empty string.
     */
    public static String removeTextAfterComma(String text) {
        if (text == null) {
            return "";
        }
        int index = text.indexOf(",");
        if (index != -1) {
            return text.substring(0, index);
        } else {
            return text;
        }
    }
}
