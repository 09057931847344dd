package watch.richface.androidwear.evander.adapter;

/**
 * Posted when a city has been picked in the location dialog; carries no data.
 */
public class OnLocationSelected {
    /**
     * Subscribers act on the event type alone.
     */
    public OnLocationSelected() {
    }
}
