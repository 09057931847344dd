package watch.richface.shared.json;

/**
 * One watch face of the maker's list (/json.php): its name, the address of its image and its
 * store package.
 */
public class Watch {
    /**
     * Gson fills these fields from the list's JSON; a field absent from an entry stays null.
     */
    private String name;
    private String image;
    private String packageName;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getPackageName() {
        return packageName;
    }
}
