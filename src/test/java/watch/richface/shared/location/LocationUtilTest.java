/*
 * Checks LocationUtil's place search against a MockWebServer: BASE_URL is pointed at the server,
 * an answer with two places is enqueued, and the callback hands its PlaceResult to a blocking
 * queue, so the test can wait for the asynchronous reply before reading the recorded request and
 * the parsed places.
 */
package watch.richface.shared.location;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class LocationUtilTest {

    @Test
    public void cityQueryGivesThePlacesOfTheAnswer() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // Two places share the name, so only region and country tell them apart in the display
            // name.
            server.enqueue(new MockResponse().setBody("{\"results\":["
                    + "{\"id\":1,\"name\":\"Paris\",\"latitude\":48.85341,\"longitude\":2.3488,\"country\":\"France\",\"admin1\":\"Île-de-France\"},"
                    + "{\"id\":2,\"name\":\"Paris\",\"latitude\":33.66094,\"longitude\":-95.55551,\"country\":\"United States\",\"admin1\":\"Texas\"}],"
                    + "\"generationtime_ms\":0.5}"));
            // BASE_URL is static and stays pointed at this server after the test.
            LocationUtil.BASE_URL = server.url("/v1/").toString();
            BlockingQueue<PlaceResult> answers = new ArrayBlockingQueue<>(1);

            LocationUtil.findLocationsAutocomplete("Paris", answers::add);

            // poll waits up to ten seconds and returns null on timeout, which then fails the test
            // at the first read of result.
            PlaceResult result = answers.poll(10, TimeUnit.SECONDS);
            // The search sends only the typed name as a query parameter under the base path.
            assertEquals("/v1/search?name=Paris", server.takeRequest().getPath());
            assertEquals(2, result.results.size());
            // The display name joins name, region and country with commas.
            assertEquals("Paris, Texas, United States", result.results.get(1).getDisplayName());
            assertEquals(48.85341, result.results.get(0).latitude, 1e-6);
            assertEquals(2.3488, result.results.get(0).longitude, 1e-6);
        }
    }
}
