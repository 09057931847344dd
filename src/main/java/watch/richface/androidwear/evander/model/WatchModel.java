/*
 * A lazily created singleton that holds drawing state shared by the watch face. It keeps typefaces
 * loaded from the app's font assets, a Calendar moved to the current time by setNow, the watch
 * bounds rectangle from which the centre is computed, a scale factor, and the shape flags. The
 * first get runs the constructor, which needs RichfaceApplication.getAppContext() to supply asset
 * access. onDestroy drops the static reference, so the next get builds a new instance and reloads
 * the fonts. Position and bitmap lookups are delegated to PositionUtil and ImageUtil.
 */
package watch.richface.androidwear.evander.model;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import watch.richface.androidwear.evander.application.RichfaceApplication;
import watch.richface.androidwear.evander.util.ImageUtil;
import watch.richface.androidwear.evander.util.PositionUtil;

public class WatchModel {
    public static final float DEFAULT_WIDTH = 480f;
    /**
     * Stays 1.0 unless setScale is called, because nothing in this class derives it.
     */
    private float scale = 1.0f;
    /**
     * Formats dates as a two-digit day, two-digit month and four-digit year joined by hyphens,
     * using US locale rules. One instance is shared by every caller of getLongDateFormat.
     */
    private SimpleDateFormat longDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
    private boolean hasChin = false;
    private Typeface primaryTypeface = Typeface.DEFAULT;
    private Typeface secondaryTypeface = Typeface.DEFAULT_BOLD;
    private Typeface thirdTypeface = Typeface.DEFAULT;
    private Calendar calendar = Calendar.getInstance();
    private int primaryTextSize = 26;
    private boolean roundWatch = true;
    private static WatchModel instance;
    /**
     * Empty until setWatchSize, so getCenterX and getCenterY return 0 before that.
     */
    private RectF sizeRect = new RectF();

    /**
     * The field defaults are overwritten here with fonts from assets. The third typeface loads the
     * same file as the secondary one, but as a separate Typeface.
     */
    private WatchModel() {
        primaryTypeface = Typeface.createFromAsset(RichfaceApplication.getAppContext().getAssets(), "fonts/DigitalDisplay.ttf");
        secondaryTypeface = Typeface.createFromAsset(RichfaceApplication.getAppContext().getAssets(), "fonts/OrbitronSemiBold.ttf");
        thirdTypeface = Typeface.createFromAsset(RichfaceApplication.getAppContext().getAssets(), "fonts/OrbitronSemiBold.ttf");
    }

    public static WatchModel get() {
        if (instance == null) {
            instance = new WatchModel();
        }
        return instance;
    }

    public Position getPosition(String type) {
        return PositionUtil.getInstance().getPosition(type);
    }

    public Bitmap getImage(String key, int index) {
        return ImageUtil.get().getBitmap(key, index);
    }

    /**
     * For bounds (0, 0, 480, 480) this returns 240.
     */
    public float getCenterX() {
        return sizeRect.centerX();
    }

    public float getCenterY() {
        return sizeRect.centerY();
    }

    /**
     * Mutates the single shared Calendar. Objects already returned by getCalendar see the new
     * time.
     */
    public void setNow(long now) {
        this.calendar.setTimeInMillis(now);
    }

    /**
     * Replaces the singleton, and later get calls return the given object without running the
     * constructor.
     */
    public static void setInstance(WatchModel instance) {
        WatchModel.instance = instance;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public SimpleDateFormat getLongDateFormat() {
        return longDateFormat;
    }

    public int getPrimaryTextSize() {
        return primaryTextSize;
    }

    public Typeface getPrimaryTypeface() {
        return primaryTypeface;
    }

    public float getScale() {
        return scale;
    }

    public Typeface getSecondaryTypeface() {
        return secondaryTypeface;
    }

    public Typeface getThirdTypeface() {
        return thirdTypeface;
    }

    /**
     * Returns the live rectangle, so changes made by a caller move the centre that getCenterX and
     * getCenterY report.
     */
    public RectF getWatchSize() {
        return sizeRect;
    }

    public boolean isHasChin() {
        return hasChin;
    }

    public boolean isRoundWatch() {
        return roundWatch;
    }

    /**
     * Only the static reference is cleared. Holders of the old object can still use it, while get
     * creates a fresh one.
     */
    public void onDestroy() {
        instance = null;
    }

    public void setHasChin(boolean hasChin) {
        this.hasChin = hasChin;
    }

    public void setPrimaryTypeface(Typeface typeface) {
        this.primaryTypeface = typeface;
    }

    public void setRoundWatch(boolean roundWatch) {
        this.roundWatch = roundWatch;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setSecondaryTypeface(Typeface secondaryTypeface) {
        this.secondaryTypeface = secondaryTypeface;
    }

    /**
     * Stores the caller's rectangle itself, so later edits to it change the reported centre.
     */
    public void setWatchSize(RectF rect) {
        this.sizeRect = rect;
    }
}
