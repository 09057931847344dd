/*
 * Builds its view in code as a vertical RecyclerView with a full-width RichFaceAdapter, then asks
 * the server for the watch-face list asynchronously. A successful reply is appended to the
 * adapter. A failed call or an unsuccessful reply leaves the list empty. A new request is made
 * each time the view is created.
 */
package watch.richface.androidwear.evander.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import watch.richface.androidwear.evander.adapter.RichFaceAdapter;
import watch.richface.shared.http.RetrofitHttpUtil;
import watch.richface.shared.json.Watch;

/**
 * MainActivity's watch-face page: the maker's watch faces from its server, one per row.
 */
public class WatchFacesFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // false selects full-width rows; the new ArrayList belongs to the adapter and is grown by
        // addAll.
        final RichFaceAdapter adapter = new RichFaceAdapter(new ArrayList<>(), false);
        recyclerView.setAdapter(adapter);
        RetrofitHttpUtil.getService().getWatchfaces().enqueue(new Callback<List<Watch>>() {
            @Override
            public void onResponse(Call<List<Watch>> call, Response<List<Watch>> response) {
                // Retrofit delivers callbacks on the main thread on Android, so the adapter can be
                // updated directly. A successful reply with a null body adds nothing, because
                // addAll ignores null.
                if (response.isSuccessful()) adapter.addAll(response.body());
            }

            @Override
            public void onFailure(Call<List<Watch>> call, Throwable t) {
            }
        });
        return recyclerView;
    }
}
