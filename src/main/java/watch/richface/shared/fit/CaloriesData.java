/*
 * Holds one float calorie total, set only by the constructor; the empty constructor leaves it at
 * 0.
 */
package watch.richface.shared.fit;

/**
 * Calories (kcal) of one day.
 */
public class CaloriesData {
    private float calories;

    public CaloriesData() {
    }

    public CaloriesData(float calories) {
        this.calories = calories;
    }

    public float getCalories() {
        return calories;
    }
}
