package watch.richface.shared.http;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The one Retrofit client of the maker's server. Plain-text replies (Call&lt;String&gt;) are read by
 * the scalars converter, so it comes before Gson.
 */
public class RetrofitHttpUtil {

    /**
     * Retrofit requires the base address to end with a slash, or building the client throws;
     * relative paths resolve under it.
     */
    private static String baseUrl = "https://www.watchfaces.example/";
    private static RichfaceService service;

    private RetrofitHttpUtil() {
    }

    /**
     * Points the client at another server (a test's or a run's); the next getService builds it.
     */
    public static void setBaseUrl(String url) {
        baseUrl = url;
        service = null;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static RichfaceService getService() {
        // Built on first use and then kept until setBaseUrl clears it, so all callers share one
        // client bound to the address current at build time.
        if (service == null) {
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(RichfaceService.class);
        }
        return service;
    }
}
