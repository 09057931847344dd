package watch.richface.shared.weather.providers;

import android.location.Location;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import watch.richface.shared.weather.model.DayForecast;
import watch.richface.shared.weather.model.OWMCurrentWeather;
import watch.richface.shared.weather.model.RichFaceWeather;

/**
 * Reads OpenWeatherMap's current weather and daily forecast, in metric units.
 */
public class OpenWeatherMapProvider {

    /**
     * Base address of the service, a setting: a test or a run points it elsewhere.
     */
    public static String BASE_URL = "https://api.openweathermap.org/data/2.5/";

    /**
     * The OpenWeatherMap key, a setting; none is set, so an empty key is sent.
     */
    public static String API_KEY = "";

    private static final OkHttpClient client = new OkHttpClient();

    private static final Gson gson = new Gson();

    /**
     * The daily forecast answer: today first, then the following days.
     */
    private static class DailyForecast {
        private List<OWMCurrentWeather> list;
    }

    public static RichFaceWeather getCurrentWeather(Location location) throws IOException {
        // Locale.US keeps a dot as the decimal mark on any device locale, giving 52.5200 rather
        // than 52,5200. Four decimals round coordinates to about 11 m.
        String query = String.format(Locale.US, "lat=%.4f&lon=%.4f&units=metric&appid=%s",
                location.getLatitude(), location.getLongitude(), API_KEY);
        // execute blocks, so the two requests run in turn on the calling thread; Android forbids
        // this on the main thread.
        OWMCurrentWeather weather = gson.fromJson(get(BASE_URL + "weather?" + query), OWMCurrentWeather.class);
        // cnt=5 asks for five days. Today's entry gives the bounds, and the other four become the
        // forecast.
        DailyForecast daily = gson.fromJson(get(BASE_URL + "forecast/daily?cnt=5&" + query), DailyForecast.class);
        if (weather == null || daily == null) {
            return null;
        }

        // Index 0 is today, so the daily list must hold at least one entry.
        weather.setMinTempInC((float) daily.list.get(0).getTemp().getMin());
        weather.setMaxTempInC((float) daily.list.get(0).getTemp().getMax());
        List<DayForecast> dayForecasts = new ArrayList<>();
        // Today is left out of the forecast, so five entries give four DayForecasts.
        for (OWMCurrentWeather day : daily.list.subList(1, daily.list.size())) {
            // dt is in epoch seconds; multiplying by 1000 gives the milliseconds DayForecast
            // keeps.
            dayForecasts.add(new DayForecast(day.getDt() * 1000, day.getTemp().getMin(), day.getTemp().getMax(), day.getSymbol()));
        }
        weather.setDayForecasts(dayForecasts);
        return weather;
    }

    private static String get(String url) throws IOException {
        // The try block closes the response, releasing its connection, once the body is read.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-2xx answer becomes an IOException, so callers handle it the same way as a
            // network error.
            if (!response.isSuccessful()) {
                throw new IOException("OpenWeatherMap answered " + response.code());
            }
            return response.body().string();
        }
    }
}
