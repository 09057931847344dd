/*
 * Runs UpdateWeatherService directly as a worker against a MockWebServer that answers for both
 * weather providers. Each test checks the request the worker makes, the CurrentWeatherData it
 * sends as JSON under WEATHER_DATA to the single connected node "watch", and the saved update
 * time. Preferences choose provider, unit and location before each run, and the worker's input
 * flag WEATHER_DATA_FROM_PHONE is true in every run here. A failed or empty answer yields
 * Result.retry with nothing sent. The last test checks that a watch request received by
 * WearConnectionService enqueues the worker as unique work.
 */
package watch.richface.shared.weather.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker.Result;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeClient;
import com.google.android.gms.wearable.Wearable;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import watch.richface.androidwear.evander.service.WearConnectionService;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.constants.WeatherConstants;
import watch.richface.shared.weather.model.CurrentWeatherData;
import watch.richface.shared.weather.model.DayForecast;
import watch.richface.shared.weather.model.WeatherType;
import watch.richface.shared.weather.providers.OpenWeatherMapProvider;
import watch.richface.shared.weather.providers.YRWeatherProvider;

@RunWith(RobolectricTestRunner.class)
public class UpdateWeatherServiceTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    private final MessageClient messageClient = mock(MessageClient.class);
    private final NodeClient nodeClient = mock(NodeClient.class);
    private MockedStatic<Wearable> wearable;

    @Before
    public void setUp() throws Exception {
        // The server must be started before url() is called on it.
        server.start();
        // Both providers' static base URLs point to the same server, so queued answers are
        // consumed in request order whichever provider runs.
        YRWeatherProvider.BASE_URL = server.url("/").toString();
        OpenWeatherMapProvider.BASE_URL = server.url("/").toString();
        wearable = mockStatic(Wearable.class);
        wearable.when(() -> Wearable.getNodeClient(any(Context.class))).thenReturn(nodeClient);
        wearable.when(() -> Wearable.getMessageClient(any(Context.class))).thenReturn(messageClient);
        Node watch = mock(Node.class);
        when(watch.getId()).thenReturn("watch");
        when(nodeClient.getConnectedNodes()).thenReturn(Tasks.forResult(Collections.singletonList(watch)));
        // A completed send task lets the worker's completion callback run once the looper is
        // drained.
        when(messageClient.sendMessage(any(), any(), any())).thenReturn(Tasks.forResult(1));
    }

    @After
    public void tearDown() throws Exception {
        wearable.close();
        server.shutdown();
    }

    /**
     * doWork runs synchronously here; the main looper is then drained, because some of the
     * worker's callbacks are posted there.
     */
    private Result runWorker() {
        WorkerParameters params = mock(WorkerParameters.class);
        when(params.getInputData()).thenReturn(new Data.Builder().putBoolean("WEATHER_DATA_FROM_PHONE", true).build());
        Result result = new UpdateWeatherService(context, params).doWork();
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    private CurrentWeatherData sentWeather() {
        ArgumentCaptor<byte[]> data = ArgumentCaptor.forClass(byte[].class);
        // Verifies exactly one message to node "watch" on the weather path and parses its JSON
        // payload.
        verify(messageClient).sendMessage(eq("watch"), eq("/evander_wear_weather_data"), data.capture());
        return new Gson().fromJson(DataMap.fromByteArray(data.getValue()).getString("WEATHER_DATA"), CurrentWeatherData.class);
    }

    /**
     * Builds one YR timeseries entry: an ISO-8601 time cut to whole seconds, air temperature, a
     * fixed humidity and the symbol for the next six hours.
     */
    private static String yrStep(long time, double temp, String symbol) {
        return "{\"time\":\"" + Instant.ofEpochMilli(time).truncatedTo(ChronoUnit.SECONDS) + "\",\"data\":{"
                + "\"instant\":{\"details\":{\"air_temperature\":" + temp + ",\"relative_humidity\":81.5}},"
                + "\"next_6_hours\":{\"summary\":{\"symbol_code\":\"" + symbol + "\"}}}}";
    }

    /** Now 4.6 °C and rain, then each of the next four days from d °C at 06:00 (heavy rain) to 10+d °C at 18:00. */
    private static String yrForecast() {
        StringBuilder series = new StringBuilder(yrStep(System.currentTimeMillis(), 4.6, "rain"));
        Calendar day = Calendar.getInstance();
        for (int d = 1; d <= 4; d++) {
            // The day is advanced before the hour is set, so each pair of steps falls on the next
            // calendar day; minutes and seconds keep the current time's values.
            day.add(Calendar.DAY_OF_MONTH, 1);
            day.set(Calendar.HOUR_OF_DAY, 6);
            series.append(',').append(yrStep(day.getTimeInMillis(), d, "heavyrain"));
            day.set(Calendar.HOUR_OF_DAY, 18);
            series.append(',').append(yrStep(day.getTimeInMillis(), 10 + d, "clearsky_day"));
        }
        return "{\"type\":\"Feature\",\"properties\":{\"timeseries\":[" + series + "]}}";
    }

    @Test
    public void yrWeatherOfTheChosenCityIsSentToTheWatch() throws Exception {
        PreferencesUtil.savePrefs(context, WeatherConstants.KEY_WEATHER_UNIT, "CELSIUS");
        PreferencesUtil.savePrefs(context, WeatherConstants.KEY_WEATHER_LOCATION, "CUSTOM");
        PreferencesUtil.savePrefs(context, WeatherConstants.KEY_SELECTED_CITY, "Oslo");
        PreferencesUtil.savePrefs(context, WeatherConstants.KEY_LATITUDE, "59.91");
        // A custom location with saved coordinates means no device location is needed.
        PreferencesUtil.savePrefs(context, WeatherConstants.KEY_LONGITUDE, "10.75");
        server.enqueue(new MockResponse().setBody(yrForecast()));

        assertEquals(Result.success(), runWorker());

        RecordedRequest request = server.takeRequest();
        // Coordinates are written with four decimals: 59.91 becomes 59.9100 and 10.75 becomes
        // 10.7500.
        assertEquals("/compact?lat=59.9100&lon=10.7500", request.getPath());
        assertTrue(request.getHeader("User-Agent").contains("evander"));
        CurrentWeatherData weather = sentWeather();
        assertEquals("CELSIUS", weather.unit);
        // The current 4.6 °C is rounded to a whole "5".
        assertEquals("5", weather.getCurrentTemp());
        assertEquals("Oslo", weather.city);
        // The symbol "rain" must map to one of the RAIN_ weather types.
        assertTrue(WeatherType.values()[weather.symbol].name().startsWith("RAIN_"));
        assertEquals(4, weather.dayForecasts.size());
        DayForecast last = weather.dayForecasts.get(3);
        // Day 4 takes its minimum from the 06:00 step (4) and its maximum from the 18:00 step (10
        // + 4 = 14).
        assertEquals(4, last.min, 0);
        assertEquals(14, last.max, 0);
        // The day's icon is RAIN_DAY although its 18:00 step is clear sky, so the heavy rain step
        // decides the icon here.
        assertEquals(WeatherType.RAIN_DAY.ordinal(), last.symbolIcon);
        // A successful run saves a positive update time.
        assertTrue(PreferencesUtil.getPrefs(context, "LAST_WEATHER_UPDATE_TIME", -1L) > 0);
    }

    private static String owmDay(int i, String icon) {
        // Builds one daily OpenWeatherMap entry: dt is a base time plus i days in seconds, min is
        // 10 + i and max is 20 + i, with the given icon.
        return "{\"dt\":" + (1700000000L + i * 86400L) + ",\"temp\":{\"day\":15,\"min\":" + (10 + i)
                + ",\"max\":" + (20 + i) + "},\"weather\":[{\"id\":600,\"main\":\"Snow\",\"icon\":\"" + icon + "\"}]}";
    }

    @Test
    public void openWeatherMapWeatherOfTheDeviceLocationInFahrenheit() throws Exception {
        PreferencesUtil.savePrefs(context, WeatherConstants.KEY_WEATHER_PROVIDER, "OPEN_WEATHER_MAP");
        // Granting the location permission and seeding a GPS last-known position lets the worker
        // use the device location instead of a saved city.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(52.52);
        here.setLongitude(13.41);
        here.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // The first answer is the current weather at 20 °C with a rain icon.
        server.enqueue(new MockResponse().setBody("{\"weather\":[{\"id\":500,\"main\":\"Rain\",\"description\":\"light rain\","
                + "\"icon\":\"10d\"}],\"main\":{\"temp\":20.0,\"temp_min\":18,\"temp_max\":22,\"pressure\":1012,"
                + "\"humidity\":60},\"dt\":1700000000,\"name\":\"Berlin\"}"));
        // The second answer is a daily list of five entries, with index 0 for today and indexes 1
        // to 4 for the following days.
        server.enqueue(new MockResponse().setBody("{\"cnt\":5,\"list\":[" + owmDay(0, "10d") + "," + owmDay(1, "13d") + ","
                + owmDay(2, "13d") + "," + owmDay(3, "13d") + "," + owmDay(4, "13d") + "]}"));

        assertEquals(Result.success(), runWorker());

        // Metric units are requested even though the unit ends up Fahrenheit, so conversion
        // happens after the answer is parsed.
        assertEquals("/weather?lat=52.5200&lon=13.4100&units=metric&appid=", server.takeRequest().getPath());
        CurrentWeatherData weather = sentWeather();
        // No unit is saved in this test, so FAHRENHEIT is the unit that comes out.
        assertEquals("FAHRENHEIT", weather.unit);
        // 20 °C converts to 20 × 9 / 5 + 32 = 68 °F.
        assertEquals("68", weather.getCurrentTemp());
        // 50 °F is 10 °C, the minimum of the day 0 entry, not the current answer's temp_min of 18
        // °C, which would give 64.
        assertEquals("50", weather.getMinTemp());
        assertEquals("Berlin", weather.city);
        assertEquals(WeatherType.RAIN_DAY.ordinal(), weather.symbol);
        // Day 0 is left out, so four of the five entries become forecasts.
        assertEquals(4, weather.dayForecasts.size());
        DayForecast first = weather.dayForecasts.get(0);
        // The first forecast is entry 1, with its dt converted from seconds to milliseconds.
        assertEquals((1700000000L + 86400L) * 1000, first.timestamp);
        // The forecast keeps the values as received, 10 + 1 and 20 + 1.
        assertEquals(11, first.min, 0);
        assertEquals(21, first.max, 0);
        // Icon 13d maps to SNOW_DAY.
        assertEquals(WeatherType.SNOW_DAY.ordinal(), first.symbolIcon);
    }

    @Test
    public void failedOrEmptyAnswerKeepsTheWeatherSentBefore() {
        // A known earlier update time makes it visible if a failed run overwrites it.
        PreferencesUtil.savePrefs(context, "LAST_WEATHER_UPDATE_TIME", 42L);
        PreferencesUtil.savePrefs(context, WeatherConstants.KEY_WEATHER_LOCATION, "CUSTOM");
        // The first run gets an HTTP 500, and the second gets an empty JSON object.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("{}"));

        assertEquals(Result.retry(), runWorker());
        assertEquals(Result.retry(), runWorker());

        verify(messageClient, never()).sendMessage(any(), any(), any());
        // Neither failed run touches the saved update time.
        assertEquals(42L, PreferencesUtil.getPrefs(context, "LAST_WEATHER_UPDATE_TIME", -1L));
    }

    @Test
    public void watchWeatherRequestStartsTheUpdate() {
        WorkManager workManager = mock(WorkManager.class);
        MessageEvent event = mock(MessageEvent.class);
        when(event.getPath()).thenReturn("/evander_wear_request_weather");
        // The static WorkManager mock is active only inside this block, so the service must
        // enqueue during onMessageReceived.
        try (MockedStatic<WorkManager> workManagerStatic = mockStatic(WorkManager.class)) {
            workManagerStatic.when(WorkManager::getInstance).thenReturn(workManager);

            Robolectric.setupService(WearConnectionService.class).onMessageReceived(event);
        }

        ArgumentCaptor<OneTimeWorkRequest> request = ArgumentCaptor.forClass(OneTimeWorkRequest.class);
        // REPLACE under a unique name means a newer request replaces any pending weather update.
        verify(workManager).enqueueUniqueWork(eq("UpdateWeatherService"), eq(ExistingWorkPolicy.REPLACE), request.capture());
        assertEquals(UpdateWeatherService.class.getName(), request.getValue().getWorkSpec().workerClassName);
        // The enqueued work carries the same input flag that runWorker sets.
        assertTrue(request.getValue().getWorkSpec().input.getBoolean("WEATHER_DATA_FROM_PHONE", false));
    }
}
