package watch.richface.androidwear.evander.model;

/**
 * A layout point in design units of the 480 px face, relative to the face centre. The fields are
 * read by Gson from the positions string resource, so their names are the JSON keys.
 */
public class Position {

    /**
     * Renaming a field changes the JSON key Gson expects from the positions resource.
     */
    private float x;
    private float y;

    public Position(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
