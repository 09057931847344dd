/*
 * Holds one int step count, fixed at construction; the empty constructor leaves it at 0.
 */
package watch.richface.shared.fit;

/**
 * Steps of one day.
 */
public class StepHistory {
    private int stepsCount;

    public StepHistory() {
    }

    public StepHistory(int stepsCount) {
        this.stepsCount = stepsCount;
    }

    public int getStepsCount() {
        return stepsCount;
    }
}
