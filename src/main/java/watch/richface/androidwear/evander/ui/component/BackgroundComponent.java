/*
 * Paints the watch face background: a fill colour, then a full-screen bitmap. When isPremium is
 * true on the clock view, it adds line, timer and stopwatch images with ALM and STW labels.
 * initComponent loads the bitmaps and positions, sets up the paints, then applies the interactive
 * colours. onColorChange stores the fill colour and builds the hue, saturation and brightness
 * filter for backgroundPaint, and it runs again on every ambient switch. In ambient mode this
 * layout appears only when fullAmbient is set; otherwise the screen is black.
 */
package watch.richface.androidwear.evander.ui.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import watch.richface.androidwear.evander.model.Position;
import watch.richface.androidwear.evander.model.WatchModel;
import watch.richface.androidwear.evander.ui.component.base.BaseComponent;
import watch.richface.androidwear.evander.util.ColorData;
import watch.richface.androidwear.evander.util.ColorUtil;
import watch.richface.androidwear.evander.util.ImageUtil;
import watch.richface.androidwear.evander.util.PositionUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.WatchOption;

public class BackgroundComponent extends BaseComponent {
    private static final String TAG = "BackgroundCo";

    private Position position;

    private Position timerPosition;

    private Position stopwatchPosition;

    private Bitmap backgroundBitmap;

    private Bitmap backgroundAmbientBitmap;

    /**
     * Fill colour drawn under the bitmap, taken from ColorData.bgColor in onColorChange; it shows
     * only where the bitmap drawn over it is not opaque.
     */
    private int background;

    private final Paint backgroundPaint = new Paint();

    private Paint indexPaint = new Paint();

    private Paint linesPaint = new Paint();

    private final Paint textPaint = new Paint();

    private Bitmap linesBitmap;

    private Bitmap timerBitmap;

    private Bitmap stopwatchBitmap;

    private Bitmap bgFreeBitmap;

    private Bitmap backgroundMenuBitmap;

    private Bitmap bgMenuBitmap;

    public BackgroundComponent(Context context) {
        super(context);
    }

    @Override
    public void initComponent(Position position) {
        Typeface secondaryTypeface = WatchModel.get().getSecondaryTypeface();
        // Positions are looked up by name once here; the draw methods scale their coordinates on
        // each frame through getScaledSize.
        this.position = PositionUtil.getInstance().getPosition("additionalLine");
        this.timerPosition = PositionUtil.getInstance().getPosition("timerPos");
        this.stopwatchPosition = PositionUtil.getInstance().getPosition("stopwatchPos");

        backgroundBitmap = ImageUtil.get().getBitmap("background_images", 0);
        backgroundMenuBitmap = ImageUtil.get().getBitmap("background_images", 1);
        backgroundAmbientBitmap = ImageUtil.get().getBitmap("background_images", 2);
        linesBitmap = ImageUtil.get().getBitmap("additional_images", 13);
        timerBitmap = ImageUtil.get().getBitmap("placeholder_images", 7);
        stopwatchBitmap = ImageUtil.get().getBitmap("placeholder_images", 14);
        // Loaded from the same set and index as backgroundMenuBitmap.
        bgMenuBitmap = ImageUtil.get().getBitmap("background_images", 1);
        bgFreeBitmap = ImageUtil.get().getBitmap("background_images", 3);


        backgroundPaint.setAntiAlias(true);
        // setFlags replaces every flag, so ANTI_ALIAS_FLAG is repeated here next to DITHER_FLAG.
        backgroundPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        backgroundPaint.setFilterBitmap(true);

        // Copies the anti-alias, dither and filter settings, so set backgroundPaint up first.
        indexPaint = new Paint(backgroundPaint);
        linesPaint = new Paint(backgroundPaint);
        // linesPaint becomes a fresh Paint with only a white colour, so the copied settings are
        // gone. onColorChange never gives it a filter, so the lines, timer and stopwatch images
        // are drawn untinted.
        linesPaint = new Paint();
        linesPaint.setColor(Color.WHITE);

        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(secondaryTypeface);
        textPaint.setFakeBoldText(true);
        textPaint.setAntiAlias(true);
        // This must follow setColor, which also sets alpha from the colour; 80 out of 255 leaves
        // the labels about 31% opaque.
        textPaint.setAlpha(80);

        textPaint.setTextSize(getScaledSize(12.0f));
        // Needs indexPaint and backgroundPaint already set up, since it gives them colour filters.
        onColorChange(false);

    }

    /**
     * Without fullAmbient, ambient mode shows only black. With it, the clock layout is drawn
     * whatever the view option, using the colours that the last ambient switch applied.
     */
    @Override
    public void drawAmbientMode(Canvas canvas, Object... params) {
        if (ConfigData.get().fullAmbient) {
            canvas.drawColor(this.background);
            // When isPremium is true, backgroundBitmap is used and the extras below are drawn;
            // otherwise only bgFreeBitmap is drawn.
            Bitmap bg = ConfigData.get().isPremium() ? backgroundBitmap : bgFreeBitmap;
            canvas.drawBitmap(bg, 0, 0, backgroundPaint);

            if (ConfigData.get().isPremium()) {
                // Positions are scaled before drawing, and the drawing applies no further scaling.
                // Each label sits 68 unscaled units below its image's position, so a timer at y
                // 100 puts ALM at getScaledSize(168).
                drawBitmapNoScale(canvas, linesBitmap, getScaledSize(position.getX()), getScaledSize(position.getY()), linesPaint);
                drawBitmapNoScale(canvas, timerBitmap, getScaledSize(timerPosition.getX()), getScaledSize(timerPosition.getY()), linesPaint);
                drawBitmapNoScale(canvas, stopwatchBitmap, getScaledSize(stopwatchPosition.getX()), getScaledSize(stopwatchPosition.getY()), linesPaint);
                drawText(canvas, textPaint, "ALM", getScaledSize(timerPosition.getX()), getScaledSize(timerPosition.getY() + 68.0f));
                drawText(canvas, textPaint, "STW", getScaledSize(stopwatchPosition.getX()), getScaledSize(stopwatchPosition.getY() + 68.0f));
            }
        } else {
            canvas.drawColor(Color.BLACK);
        }
    }

    @Override
    public void drawInteractiveMode(Canvas canvas, Object... params) {
        // The fill goes first so the bitmap is drawn over it. Any view option other than CLOCK
        // gets the menu background and none of the premium extras.
        canvas.drawColor(this.background);
        if (!WatchOption.CLOCK.equals(ConfigData.get().viewOption)) {
            canvas.drawBitmap(backgroundMenuBitmap, 0, 0, backgroundPaint);
        } else {
            canvas.drawBitmap(ConfigData.get().isPremium() ? backgroundBitmap : bgFreeBitmap, 0, 0, backgroundPaint);
            if (ConfigData.get().isPremium()) {
                drawBitmapNoScale(canvas, linesBitmap, getScaledSize(position.getX()), getScaledSize(position.getY()), linesPaint);
                drawBitmapNoScale(canvas, timerBitmap, getScaledSize(timerPosition.getX()), getScaledSize(timerPosition.getY()), linesPaint);
                drawBitmapNoScale(canvas, stopwatchBitmap, getScaledSize(stopwatchPosition.getX()), getScaledSize(stopwatchPosition.getY()), linesPaint);
                drawText(canvas, textPaint, "ALM", getScaledSize(timerPosition.getX()), getScaledSize(timerPosition.getY() + 68.0f));
                drawText(canvas, textPaint, "STW", getScaledSize(stopwatchPosition.getX()), getScaledSize(stopwatchPosition.getY() + 68.0f));
            }
        }
    }

    @Override
    public void onAmbientModeChange(boolean ambientModeOn) {
        super.onAmbientModeChange(ambientModeOn);
        onColorChange(ambientModeOn);
    }

    @Override
    public void onColorChange(boolean isAmbient) {
        super.onColorChange(isAmbient);
        ColorData colorData = getColorData(isAmbient);
        // Any exception while building the filters is logged and swallowed. If it comes after the
        // background assignment, the new fill colour is kept while the paints keep their old
        // filters.
        try {
            this.background = colorData.bgColor;
            this.indexPaint.setColorFilter(ColorUtil.adjustColor(colorData.hueValue, colorData.satValue, colorData.brightnessValue));
            this.backgroundPaint.setColorFilter(ColorUtil.adjustColor(colorData.hueValue, colorData.satValue, colorData.brightnessValue));
        } catch (Exception e) {
            Log.e(TAG, "onColorChange: ", e);
        }
    }

    /**
     * Clears only the backgroundBitmap reference; the other bitmaps stay held by this component.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        backgroundBitmap = null;
    }
}
