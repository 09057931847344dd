/*
 * Copies one value into a Wearable DataMap by testing its runtime type in a fixed order, so the
 * receiving side can read it with the matching DataMap getter.
 */
package watch.richface.shared.preference;

import com.google.android.gms.wearable.DataMap;

/**
 * Puts a value into a DataMap under the DataMap type of its runtime type.
 */
public class TypeUtil {

    private TypeUtil() {
    }

    public static void saveObject(DataMap dataMap, String key, Object value) {
        if (value instanceof Boolean) {
            dataMap.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            dataMap.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            dataMap.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            dataMap.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            dataMap.putDouble(key, (Double) value);
        } else if (value instanceof DataMap) {
            dataMap.putDataMap(key, (DataMap) value);
        } else {
            // Any other value, null included, is stored as text: String.valueOf gives the string
            // itself, or "null" for null.
            dataMap.putString(key, String.valueOf(value));
        }
    }
}
