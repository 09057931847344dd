/*
 * Fetches the met.no compact forecast for a location's coordinates and builds a YRCurrentWeather
 * from it. getCurrentWeather takes the first time step as the current conditions. It then sorts
 * every step into local calendar days to get a minimum, a maximum and one symbol for today and up
 * to four following days. getSymbolCode picks a step's summary symbol and getSymbolNumber turns it
 * into its position in SYMBOLS. The city name is looked up last, through the device geocoder, and
 * only for the automatic location. A failed HTTP status throws IOException, and a required JSON
 * key that is missing throws from org.json, so both reach the caller.
 */
package watch.richface.shared.weather.providers;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.time.Instant;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import watch.richface.androidwear.evander.application.RichfaceApplication;
import watch.richface.shared.settings.constants.WeatherConstants;
import watch.richface.shared.settings.enums.WeatherLocation;
import watch.richface.shared.weather.model.DayForecast;
import watch.richface.shared.weather.model.RichFaceWeather;
import watch.richface.shared.weather.model.YRCurrentWeather;

/**
 * Reads the YR (met.no) Locationforecast compact JSON: the current values and the next four days.
 */
public class YRWeatherProvider {

    private static final String TAG = "YRWeatherProvider";

    /**
     * Base address of the forecast service, a setting: a test or a run points it elsewhere.
     */
    public static String BASE_URL = "https://api.met.no/weatherapi/locationforecast/2.0/";

    // met.no answers only requests that name their application
    private static final String USER_AGENT = "watch.richface.androidwear.evander https://www.watchfaces.example/";

    // the numeric YR symbols YRCurrentWeather switches on, by number; "" where no symbol has that number
    private static final List<String> SYMBOLS = Arrays.asList("", "clearsky", "fair", "partlycloudy",
            "cloudy", "rainshowers", "rainshowersandthunder", "sleetshowers", "snowshowers", "rain",
            "heavyrain", "heavyrainandthunder", "sleet", "snow", "snowandthunder", "fog", "", "", "", "",
            "sleetshowersandthunder", "snowshowersandthunder", "rainandthunder", "sleetandthunder",
            "lightrainshowersandthunder", "heavyrainshowersandthunder", "lightssleetshowersandthunder",
            "heavysleetshowersandthunder", "lightssnowshowersandthunder", "heavysnowshowersandthunder",
            "lightrainandthunder", "lightsleetandthunder", "heavysleetandthunder", "lightsnowandthunder",
            "heavysnowandthunder", "", "", "", "", "", "lightrainshowers", "heavyrainshowers",
            "lightsleetshowers", "heavysleetshowers", "lightsnowshowers", "heavysnowshowers", "lightrain",
            "lightsleet", "heavysleet", "lightsnow", "heavysnow");

    /**
     * Number of days after today that get a DayForecast; the per-day arrays hold DAYS + 1 slots,
     * with slot 0 for today.
     */
    private static final int DAYS = 4;

    /**
     * One client is shared by every call, so its connection pool and threads are reused between
     * fetches.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public RichFaceWeather getCurrentWeather(Location location) throws Exception {
        // Locale.US keeps a dot as the decimal separator whatever the device locale is; four
        // decimals are kept, so a latitude of 59.912345 is sent as 59.9123.
        String url = BASE_URL + String.format(Locale.US, "compact?lat=%.4f&lon=%.4f",
                location.getLatitude(), location.getLongitude());
        Request request = new Request.Builder().url(url).header("User-Agent", USER_AGENT).build();
        JSONArray timeseries;
        // The try-with-resources closes the response, so the body has to be read inside the block,
        // before it can no longer be read.
        try (Response response = client.newCall(request).execute()) {
            // Any non-2xx status ends the call here with the HTTP code in the message.
            if (!response.isSuccessful()) {
                throw new IOException("YR answered " + response.code());
            }
            timeseries = new JSONObject(response.body().string()).getJSONObject("properties").getJSONArray("timeseries");
        }

        YRCurrentWeather weather = new YRCurrentWeather();
        // The first entry of the series is taken as the current conditions.
        JSONObject now = timeseries.getJSONObject(0);
        JSONObject details = now.getJSONObject("data").getJSONObject("instant").getJSONObject("details");
        String symbolCode = getSymbolCode(now.getJSONObject("data"));
        weather.setDate(new Date(Instant.parse(now.getString("time")).toEpochMilli()));
        weather.setTemp((float) details.getDouble("air_temperature"));
        // A missing humidity gives 0 instead of an exception, unlike the temperature, where
        // getDouble throws.
        weather.setHumidity((float) details.optDouble("relative_humidity", 0));
        weather.setSymbol(getSymbolNumber(symbolCode));
        weather.setText(symbolCode);

        // local day starts: today, the next four days and the end of the last one
        long[] dayStarts = new long[DAYS + 2];
        // The default time zone is used, so day boundaries are the device's local midnights.
        // Adding one to DAY_OF_MONTH keeps midnight across daylight-saving changes, so a day can
        // span 23 or 25 hours.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < dayStarts.length; i++) {
            dayStarts[i] = calendar.getTimeInMillis();
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // min and max over each day's steps; the symbol of the day's last step up to noon
        float[] min = new float[DAYS + 1];
        float[] max = new float[DAYS + 1];
        String[] symbols = new String[DAYS + 1];
        boolean[] found = new boolean[DAYS + 1];
        for (int i = 0; i < timeseries.length(); i++) {
            JSONObject step = timeseries.getJSONObject(i);
            long time = Instant.parse(step.getString("time")).toEpochMilli();
            // Finds the first day whose next start lies after the step's time. A step at tomorrow
            // 03:00 passes dayStarts[1] but not dayStarts[2], so it lands in day 1. Steps before
            // today's midnight stay in day 0.
            int day = 0;
            while (day <= DAYS && time >= dayStarts[day + 1]) {
                day++;
            }
            // The step reached dayStarts[5], the end of the last day, so reading stops and no
            // entry after it is read.
            if (day > DAYS) {
                break;
            }
            float temp = (float) step.getJSONObject("data").getJSONObject("instant").getJSONObject("details").getDouble("air_temperature");
            // The first step of a day sets both min and max; after that they only widen.
            // Temperatures 3, 7 and 1 give min 1 and max 7.
            min[day] = found[day] ? Math.min(min[day], temp) : temp;
            max[day] = found[day] ? Math.max(max[day], temp) : temp;
            found[day] = true;
            // The calendar is reused here because the day starts were already copied out of it.
            calendar.setTimeInMillis(time);
            String code = getSymbolCode(step.getJSONObject("data"));
            // The first code of a day is always kept; after that only steps at local hours up to
            // 12 replace it. Steps at 06:00, 12:00 and 18:00 leave the 12:00 code. If the day's
            // steps all start after noon, the first one stays.
            if (code != null && (symbols[day] == null || calendar.get(Calendar.HOUR_OF_DAY) <= 12)) {
                symbols[day] = code;
            }
        }
        // If no step fell in today, min[0] and max[0] keep their default 0.
        weather.setTempMinC(min[0]);
        weather.setTempMaxC(max[0]);
        // The loop stops at the first day with no steps, so the forecasts are consecutive. A
        // series that ends during day 3 gives three forecasts.
        for (int day = 1; day <= DAYS && found[day]; day++) {
            weather.addDayForecast(new DayForecast(dayStarts[day], min[day], max[day],
                    weather.getWeatherType(getSymbolNumber(symbols[day]), true).ordinal()));
        }

        weather.setCityName(getCityName(location));
        return weather;
    }

    private static String getSymbolCode(JSONObject data) throws Exception {
        // Periods are tried from shortest to longest and the first one present wins. A step with
        // none of them gives null, which getSymbolNumber turns into 0.
        for (String period : new String[]{"next_1_hours", "next_6_hours", "next_12_hours"}) {
            JSONObject next = data.optJSONObject(period);
            if (next != null) {
                return next.getJSONObject("summary").getString("symbol_code");
            }
        }
        return null;
    }

    /**
     * "lightrain_night" gives 46; an unknown code gives 0, clear sky.
     */
    private static int getSymbolNumber(String symbolCode) {
        if (symbolCode == null) {
            return 0;
        }
        // The code is cut at the first underscore, so a suffixed code shares the number of its
        // base code.
        int suffix = symbolCode.indexOf('_');
        // indexOf returns -1 for a base code not in SYMBOLS, and Math.max turns that into 0.
        return Math.max(0, SYMBOLS.indexOf(suffix == -1 ? symbolCode : symbolCode.substring(0, suffix)));
    }

    /**
     * YR names no place: for the automatic location the device's geocoder does, where it has one.
     */
    private static String getCityName(Location location) {
        Context context = RichfaceApplication.getAppContext();
        // Returns null for any other location type, or when the device has no geocoder backend.
        if (!WeatherLocation.AUTOMATIC.equals(WeatherConstants.getLocationType(context)) || !Geocoder.isPresent()) {
            return null;
        }
        try {
            // Asks for at most one address; getLocality may itself be null.
            List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0).getLocality();
        } catch (IOException e) {
            Log.e(TAG, "getCityName: ", e);
            return null;
        }
    }
}
