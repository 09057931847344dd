package watch.richface.androidwear.evander.util;

import android.support.wearable.complications.ComplicationData;
import android.util.SparseArray;

/**
* Adding complication data utility class to handle and keep track the complication data.
* */
public class ComplicationDataUtil {

  /**
   * One shared cache for all complications, created when the class loads.
   */
  private static ComplicationDataUtil instance = new ComplicationDataUtil();

  // Complication data keyed by complication id
  public transient SparseArray<ComplicationData> activeComplicationDataSparseArray = new SparseArray<ComplicationData>();

  /**
   * Get complication data based on id. (ex: ComplicationId.XXXId)
   *
   * @param id ComplicationId
   * @return target complication data base on id
   */
  public ComplicationData getComplicationData(int id) {
    // Returns null when no data has been stored for this id.
    return activeComplicationDataSparseArray.get(id);
  }

  /**
   * Save updated complication data.
   *
   * @param id ComplicationId
   * @param complicationData an updated complication data
   */
  public void onComplicationDataUpdate(int id, ComplicationData complicationData) {
    // caching the value in this data structure
    activeComplicationDataSparseArray.put(id, complicationData);
  }

  /**
   * Clears all cached complication data.
   */
  public void resetData() {
    // After this call, every lookup returns null until new updates arrive.
    activeComplicationDataSparseArray.clear();
  }

  public static ComplicationDataUtil get(){
    return instance;
  }
}
