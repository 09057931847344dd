/*
 * Distance units, each with a label string resource and a short code for display; getUnitByName
 * turns a stored name back into a unit.
 */
package watch.richface.shared.settings.enums;

import watch.richface.shared.R;

public enum DistanceUnit {
    KM(R.string.title_settings_km, "km"),
    MILES(R.string.title_settings_miles, "mi");

    private int resourceId;
    private String shortCode;

    DistanceUnit(int resourceId, String shortCode) {
        this.resourceId = resourceId;
        this.shortCode = shortCode;
    }

    /**
     * Null or unknown names resolve to MILES, the default unit.
     */
    public static DistanceUnit getUnitByName(String name) {
        for (DistanceUnit unit : values()) {
            // Matches the constant name, not the short code, and is case-sensitive: "KM" gives KM,
            // while "km" gives MILES.
            if (unit.toString().equals(name)) return unit;
        }
        return MILES;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getShortCode() {
        return shortCode;
    }
}
