/*
 * Shows each Place found by the location dialog's search as a single-line row with its display
 * name; setPlaceList replaces the rows with a new result. Tapping a row builds one DataMap marking
 * the weather location as custom, with the city name and coordinates. That map is saved key by key
 * to the phone's preferences and sent to the watch. The tap then starts a one-time weather update,
 * posts OnLocationSelected, hides the keyboard and dismisses the dialog the adapter was given.
 */
package watch.richface.androidwear.evander.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.wearable.DataMap;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import watch.richface.shared.location.Place;
import watch.richface.shared.preference.PreferencesUtil;
import watch.richface.shared.settings.enums.WeatherLocation;
import watch.richface.shared.util.Sender;
import watch.richface.shared.weather.service.UpdateWeatherService;

/**
 * The cities the location dialog's search found. Picking one makes it the weather location, on
 * the phone and on the watch, updates the weather and closes the dialog.
 */
public class CityAdapter extends ArrayAdapter<Place> {

    private final MaterialDialog dialog;

    public CityAdapter(Context context, MaterialDialog dialog, List<Place> places) {
        super(context, android.R.layout.simple_list_item_1, places);
        this.dialog = dialog;
    }

    public void setPlaceList(List<Place> places) {
        // clear and addAll each notify the list, so an empty result leaves an empty list.
        clear();
        addAll(places);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        final Place place = getItem(position);
        view.setText(place.getDisplayName());
        // The listener is set on every bind, because a recycled row would otherwise keep the place
        // it showed before.
        view.setOnClickListener(v -> onPlaceSelected(v, place));
        return view;
    }

    private void onPlaceSelected(View view, Place place) {
        Context context = getContext();
        DataMap dataMap = new DataMap();
        // Every value is stored as a string, with coordinates passed through String.valueOf (48.85
        // becomes "48.85"), so one loop can save all the keys with getString.
        dataMap.putString("WEATHER_LOCATION", WeatherLocation.CUSTOM.toString());
        dataMap.putString("SELECTED_CITY", place.name);
        dataMap.putString("LATITUDE", String.valueOf(place.latitude));
        dataMap.putString("LONGITUDE", String.valueOf(place.longitude));
        // The same keys and values go to the preferences and to the watch, so both sides read the
        // location under identical keys.
        for (String key : dataMap.keySet()) {
            PreferencesUtil.savePrefs(context, key, dataMap.getString(key));
        }
        Sender.sendDataMap(context, dataMap);
        UpdateWeatherService.startOneTime(true);
        EventBus.getDefault().post(new OnLocationSelected());
        // Uses the tapped row's window token to close the keyboard opened for the search field
        // before the dialog goes away.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        dialog.dismiss();
    }
}
