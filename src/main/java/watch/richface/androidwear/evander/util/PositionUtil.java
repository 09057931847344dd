/*
 * Turns a JSON string resource into a map from key to Position with Gson and serves positions by
 * key from one eagerly created instance. initPositions must run first; until then, every lookup
 * falls back to (0, 0). main is standalone: it prints the JSON for a one-entry sample map.
 */
package watch.richface.androidwear.evander.util;

import android.content.res.Resources;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import watch.richface.androidwear.evander.R;
import watch.richface.androidwear.evander.model.Position;

public class PositionUtil {

    private static PositionUtil ourInstance = new PositionUtil();

    private Map<String, Position> positionMap = new HashMap<>();

    private PositionUtil() {
    }

    public void initPositions(Resources resources) {
        String result = resources.getString(R.string.positions);
        Type type = new TypeToken<Map<String, Position>>() {
        }.getType();
        // Replaces the whole map with the parsed one. The TypeToken keeps the generic Map<String,
        // Position> type for Gson.
        positionMap = new Gson().fromJson(result, type);
    }

    public static void main(String[] args) {
        Map<String, Position> positionMap = new HashMap<>();
        positionMap.put("date", new Position(100, 100));
        String position = new Gson().toJson(positionMap,
                HashMap.class);
        System.out.println(position);
    }

    /**
     * A key that is missing gives a fresh Position(0, 0) on each call, not a shared object.
     */
    public Position getPosition(String positionKey) {
        Position result = new Position(0, 0);
        if (positionMap.containsKey(positionKey)) {
            result = positionMap.get(positionKey);
        }
        return result;
    }

    public static PositionUtil getInstance() {
        return ourInstance;
    }

}
