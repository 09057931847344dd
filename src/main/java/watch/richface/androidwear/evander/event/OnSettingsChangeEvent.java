/*
 * Event that holds a list of setting keys; the constructor logs the list and stores the same
 * reference it was given, so a null list is logged as "null" and kept.
 */
package watch.richface.androidwear.evander.event;

import android.util.Log;

import java.util.List;

public class OnSettingsChangeEvent {
    private List<String> keys;

    public OnSettingsChangeEvent(List<String> keys) {
        Log.d("OnSettingsChangeEvent", "OnSettingsChangeEvent() called with: keys = [" + keys + "]");
        this.keys = keys;
    }
    public List<String> getKeys() {
        return keys;
    }
}
