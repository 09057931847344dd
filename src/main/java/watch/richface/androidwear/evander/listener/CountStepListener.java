/*
 * Callback that receives each raw step counter reading from the step manager.
 */
package watch.richface.androidwear.evander.listener;

public interface CountStepListener {

    void setStepsValue(float value);
}
