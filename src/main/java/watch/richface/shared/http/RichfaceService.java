/*
 * Retrofit interface: a GET that returns the list of watch faces, and a POST that sends one token
 * as a form-encoded field.
 */
package watch.richface.shared.http;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import watch.richface.shared.json.Watch;

public interface RichfaceService {

    @GET("/json.php")
    Call<List<Watch>> getWatchfaces();

    @POST("/registerRotax.php")
    @FormUrlEncoded
    Call<String> postToken(@Field("token") String token);
}
