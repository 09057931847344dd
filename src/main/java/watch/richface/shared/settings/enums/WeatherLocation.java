/*
 * Where the weather location comes from, found automatically or a chosen city, each with its label
 * string resource.
 */
package watch.richface.shared.settings.enums;

import watch.richface.shared.R;

public enum WeatherLocation {
    AUTOMATIC(R.string.automatic),
    CUSTOM(R.string.title_settings_custom_location);

    private int resourceId;

    WeatherLocation(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Null or unknown names resolve to AUTOMATIC.
     */
    public static WeatherLocation getLocationByName(String name) {
        for (WeatherLocation location : values()) {
            // Compares the exact constant name, so "CUSTOM" gives CUSTOM, while "custom" gives
            // AUTOMATIC.
            if (location.toString().equals(name)) return location;
        }
        return AUTOMATIC;
    }

    public int getResourceId() {
        return resourceId;
    }
}
