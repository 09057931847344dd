package watch.richface.shared.location;

import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * City search by name through the Open-Meteo geocoding service.
 */
public class LocationUtil {

    private static final String TAG = "LocationUtil";

    /**
     * Base address of the city search, a setting: a test or a run points it elsewhere.
     */
    public static String BASE_URL = "https://geocoding-api.open-meteo.com/v1/";

    private static final OkHttpClient client = new OkHttpClient();

    public interface FoundLocationListener {
        void onSuccessResult(PlaceResult placeResult);
    }

    /**
     * Searches asynchronously; the listener is called on the HTTP thread, and only when the search
     * answers.
     */
    public static void findLocationsAutocomplete(String query, final FoundLocationListener listener) {
        // HttpUrl.get throws IllegalArgumentException when BASE_URL is not an http or https
        // address. addQueryParameter encodes the query, so spaces and commas in a city name arrive
        // intact.
        HttpUrl url = HttpUrl.get(BASE_URL + "search").newBuilder().addQueryParameter("name", query).build();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "findLocationsAutocomplete: " + query, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The try block closes the response on every path, which releases its connection.
                try (Response answer = response) {
                    if (answer.isSuccessful()) {
                        // Gson returns null for an empty body, so the listener may receive null.
                        listener.onSuccessResult(new Gson().fromJson(answer.body().string(), PlaceResult.class));
                    } else {
                        Log.e(TAG, "findLocationsAutocomplete: answered " + answer.code());
                    }
                }
            }
        });
    }
}
