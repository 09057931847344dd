/*
 * Temperature units, each with a label string resource and a one-letter short code; getUnitByName
 * turns a stored name back into a unit.
 */
package watch.richface.shared.settings.enums;

import watch.richface.shared.R;

public enum WeatherUnit {
    CELSIUS(R.string.title_settings_celsius, "C"),
    FAHRENHEIT(R.string.title_settings_fahrenheit, "F");

    private int resourceId;
    private String shortCode;

    WeatherUnit(int resourceId, String shortCode) {
        this.resourceId = resourceId;
        this.shortCode = shortCode;
    }

    /**
     * Null or unknown names resolve to FAHRENHEIT, the default unit.
     */
    public static WeatherUnit getUnitByName(String name) {
        for (WeatherUnit unit : values()) {
            // Matches the constant name, not the short code: "CELSIUS" gives CELSIUS, while "C"
            // gives FAHRENHEIT.
            if (unit.toString().equals(name)) return unit;
        }
        return FAHRENHEIT;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getShortCode() {
        return shortCode;
    }
}
