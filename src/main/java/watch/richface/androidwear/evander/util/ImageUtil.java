/*
 * Loads named groups of bitmaps from resource arrays and hands them out by group key and index
 * from one shared instance. initImages fills a map whose keys are the string constants below, and
 * each group is a SparseArray built by BitmapUtil from one resource array. getBitmap reads from
 * that map, and scaleImages passes every loaded group to BitmapUtil.scaleBitmaps. onDestroy
 * recycles every group, drops the map and clears the shared instance, so the next get() builds an
 * empty instance that needs initImages again.
 */
package watch.richface.androidwear.evander.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

import watch.richface.androidwear.evander.R;
import watch.richface.shared.bitmap.BitmapUtil;

public class ImageUtil {

    /**
     * These strings are only lookup keys into imagesMap. Two of them use camelCase values while
     * the rest use snake_case.
     */
    public static final String BACKGROUND_IMAGES = "background_images";
    public static final String COMPLICATION_IMAGES = "complication_images";
    public static final String WEATHER_IMAGES = "weather_images";
    public static final String ADDITIONAL_IMAGES = "additional_images";
    public static final String HOUR_IMAGES = "hour_images";
    public static final String MINUTES_IMAGES = "minutes_images";
    public static final String SECONDS_IMAGES = "seconds_images";
    public static final String PLACEHOLDER_IMAGES = "placeholder_images";
    public static final String PLACEHOLDER_SMALL_IMAGES = "placeholder_small_images";
    public static final String STOPWATCH_IMAGES = "stopwatch_images";
    public static final String MENU_EXIT_BACK_IMAGES = "menu_exit_back_images";
    public static final String BATTERY_IMAGES = "battery_images";
    public static final String FIT_STATISTIC_IMAGES = "fit_statistic_images";
    public static final String PROGRESS_IMAGES = "progress_images";
    public static final String PROGRESS_PHONE_IMAGES = "progress_phone_images";
    public static final String FIT_GOAL_IMAGES = "fitGoalImages";
    public static final String FIT_PROGRESS_IMAGES = "fitProgressImages";
    public static final String LOCKER_IMAGES = "locker_images";
    public static final String MUSIC_IMAGES = "music_images";

    /**
     * Created eagerly. onDestroy sets it to null, and get() then creates a new one.
     */
    private static ImageUtil ourInstance = new ImageUtil();

    /**
     * Holds an entry only for the keys that initImages puts. MUSIC_IMAGES gets no entry there, so
     * getBitmap returns null for that key.
     */
    private Map<String, SparseArray<Bitmap>> imagesMap = new HashMap<>();

    private ImageUtil() {
    }

    /**
     * The null check matters only after onDestroy. A new instance starts with an empty map.
     */
    public static ImageUtil get() {
        if (ourInstance == null)
            ourInstance = new ImageUtil();
        return ourInstance;
    }

    /**
     * Every group uses the same step: load the bitmaps of one resource array, then store them in a
     * SparseArray indexed by position. A second call replaces each entry through put; it does not
     * add to the old group.
     */
    public void initImages(Resources resources) {
        imagesMap.put(BACKGROUND_IMAGES, BitmapUtil.storeBitmapsInArray(BitmapUtil.loadBitmaps(R.array.bgImages, resources)));
        imagesMap.put(COMPLICATION_IMAGES, BitmapUtil.storeBitmapsInArray(BitmapUtil.loadBitmaps(R.array.bgComplicationImages, resources)));
        imagesMap.put(WEATHER_IMAGES, BitmapUtil.storeBitmapsInArray(BitmapUtil.loadBitmaps(R.array.weatherIconIds, resources)));
        imagesMap.put(ADDITIONAL_IMAGES, BitmapUtil.storeBitmapsInArray(BitmapUtil.loadBitmaps(R.array.additionalImages, resources)));
        imagesMap.put(HOUR_IMAGES, BitmapUtil.storeBitmapsInArray(BitmapUtil.loadBitmaps(R.array.hourImages, resources)));
        imagesMap.put(MINUTES_IMAGES, BitmapUtil.storeBitmapsInArray(BitmapUtil.loadBitmaps(R.array.minuteImages, resources)));
        imagesMap.put(SECONDS_IMAGES, BitmapUtil.storeBitmapsInArray(BitmapUtil.loadBitmaps(R.array.secondsImages, resources)));
        imagesMap.put(PLACEHOLDER_IMAGES, BitmapUtil.storeBitmapsInArray(BitmapUtil.loadBitmaps(R.array.placeholderImages, resources)));
        imagesMap.put(PLACEHOLDER_SMALL_IMAGES, BitmapUtil.storeBitmapsInArray(BitmapUtil.loadBitmaps(R.array.placeholderSmallImages, resources)));
        imagesMap.put(STOPWATCH_IMAGES, BitmapUtil.storeBitmapsInArray(BitmapUtil.loadBitmaps(R.array.stopwatchControlImages, resources)));
        imagesMap.put(MENU_EXIT_BACK_IMAGES, BitmapUtil.storeBitmapsInArray(BitmapUtil.loadBitmaps(R.array.menuExitBackImages, resources)));
        imagesMap.put(BATTERY_IMAGES, BitmapUtil.storeBitmapsInArray(BitmapUtil.loadBitmaps(R.array.batteryImages, resources)));
        imagesMap.put(LOCKER_IMAGES, BitmapUtil.storeBitmapsInArray(BitmapUtil.loadBitmaps(R.array.lockerImages, resources)));
        imagesMap.put(FIT_STATISTIC_IMAGES, BitmapUtil.storeBitmapsInArray(BitmapUtil.loadBitmaps(R.array.statisticFitImages, resources)));
        imagesMap.put(PROGRESS_IMAGES, BitmapUtil.storeBitmapsInArray(BitmapUtil.loadBitmaps(R.array.progressImages, resources)));
        imagesMap.put(PROGRESS_PHONE_IMAGES, BitmapUtil.storeBitmapsInArray(BitmapUtil.loadBitmaps(R.array.progressPhoneImages, resources)));
        imagesMap.put(FIT_GOAL_IMAGES, BitmapUtil.storeBitmapsInArray(BitmapUtil.loadBitmaps(R.array.fitGoalImages, resources)));
        imagesMap.put(FIT_PROGRESS_IMAGES, BitmapUtil.storeBitmapsInArray(BitmapUtil.loadBitmaps(R.array.fitProgressImages, resources)));
    }

    /**
     * Gives null in two cases: the key has no loaded group, or SparseArray.get finds no bitmap at
     * that index. For example, getBitmap(HOUR_IMAGES, 3) returns the fourth bitmap from the
     * hourImages array, or null before initImages has run.
     */
    public Bitmap getBitmap(String imageKey, int index) {
        Bitmap result = null;
        if (imagesMap.containsKey(imageKey)) {
            result = imagesMap.get(imageKey).get(index);
        }
        return result;
    }

    /**
     * The same factor goes to every loaded group, so each group is resized together with the
     * others.
     */
    public void scaleImages(float scaleFactor) {
        for (SparseArray<Bitmap> bitmapsArray : imagesMap.values()) {
            BitmapUtil.scaleBitmaps(bitmapsArray, scaleFactor);
        }
    }

    /**
     * Android cannot draw recycled bitmaps, so no caller should use a Bitmap it got earlier from
     * getBitmap after this runs.
     */
    public void onDestroy() {
        for (String imageKey : imagesMap.keySet()) {
            BitmapUtil.recycleBitmapsFromArray(imagesMap.get(imageKey));
        }
        imagesMap.clear();
        imagesMap = null;
        ourInstance = null;
    }

}
