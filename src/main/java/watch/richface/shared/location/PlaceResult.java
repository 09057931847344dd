package watch.richface.shared.location;

import java.util.ArrayList;
import java.util.List;

/**
 * The city search's answer; a search that finds nothing leaves the list empty.
 */
public class PlaceResult {
    /**
     * Gson runs the default constructor, so an answer without "results" keeps this empty list.
     */
    public List<Place> results = new ArrayList<>();
}
