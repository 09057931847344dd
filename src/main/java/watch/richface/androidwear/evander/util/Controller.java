/*
 * Passes each selected Place straight to the WeatherLocationActivity given at construction,
 * through its onPlaceSelected method.
 */
package watch.richface.androidwear.evander.util;

import watch.richface.androidwear.evander.activity.WeatherLocationActivity;
import watch.richface.shared.location.Place;

public class Controller {

    private WeatherLocationActivity mView;

    public Controller(WeatherLocationActivity view) {
        mView = view;
    }

    public void itemSelected(Place item) {
        mView.onPlaceSelected(item);
    }
}
