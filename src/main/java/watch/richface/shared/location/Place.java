package watch.richface.shared.location;

/**
 * One place of the city search: its name, region and country, and its coordinates.
 */
public class Place {
    public String name;

    public String admin1;

    public String country;

    public double latitude;

    public double longitude;

    /**
     * "Name, Region, Country", leaving out the parts the search did not give.
     */
    public String getDisplayName() {
        // new StringBuilder(name) throws NullPointerException when the search gave no name.
        StringBuilder displayName = new StringBuilder(name);
        for (String part : new String[]{admin1, country}) {
            // A part equal to the name is skipped. For example, name, region and country all
            // "Singapore" give just "Singapore".
            if (part != null && !part.isEmpty() && !part.equals(name)) {
                displayName.append(", ").append(part);
            }
        }
        return displayName.toString();
    }
}
