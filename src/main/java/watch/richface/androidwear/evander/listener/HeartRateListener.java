/*
 * Callback that receives each heart rate reading, with non-positive readings passed as zero.
 */
package watch.richface.androidwear.evander.listener;

public interface HeartRateListener {

    void setHeartRateValue(float value);
}
