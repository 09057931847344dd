/*
 * Draws one watch-face complication slot, picked by the ordinal of its ComplicationPosition, as an
 * icon, text, a ranged-value arc or an image. onComplicationUpdate runs when new data arrives for
 * the slot; it loads the drawable into componentImage and sizes it, and sizes the background
 * rectangle. On each frame, drawExternalData reads the slot's current data from
 * ComplicationDataUtil and passes it, by type, to the short-text, long-text, range, small-image or
 * icon layout. The draw paths share componentImage, the dimension rectangles, complicationTypeId
 * and the reused sbValue buffer. initComponent must run before any update or draw, because it
 * creates the paints, the background bitmaps and the grayscale filter.
 */
package watch.richface.androidwear.evander.ui.component.complication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.graphics.drawable.VectorDrawable;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.ComplicationText;
import android.text.DynamicLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;

import watch.richface.androidwear.evander.model.Position;
import watch.richface.androidwear.evander.model.WatchModel;
import watch.richface.androidwear.evander.ui.component.base.BaseComponent;
import watch.richface.androidwear.evander.util.ColorData;
import watch.richface.androidwear.evander.util.ColorUtil;
import watch.richface.androidwear.evander.util.ComplicationBgRender;
import watch.richface.androidwear.evander.util.ComplicationDataUtil;
import watch.richface.androidwear.evander.util.CustomDynamicLayout;
import watch.richface.androidwear.evander.util.PositionUtil;
import watch.richface.shared.bitmap.BitmapUtil;
import watch.richface.shared.settings.ConfigData;
import watch.richface.shared.settings.enums.ComplicationPosition;

public class ExternalComponent extends BaseComponent {

    private static final String TAG = "ExternalComponent";

    /**
     * Display modes: getTextType returns values 0 to 2 and getRangeType returns 3 to 5, and each
     * set is compared only in its own switch.
     */
    private static final int SHOW_TEXT = 0;
    private static final int SHOW_TEXT_TITLE = 1;
    private static final int SHOW_TEXT_ICON = 2;
    private static final int SHOW_RANGE_VALUE = 3;
    private static final int SHOW_RANGE_TITLE_VALUE = 4;
    private static final int SHOW_RANGE_VALUE_ICON = 5;
    /**
     * Padding fractions passed to getPaddingFromBitmap along with the circle background.
     * PADDING_IMAGE is used for photos and the background rectangle, PADDING_ICON for an icon or
     * image drawn alone, and PADDING_ICON_SMALL for an icon that shares the slot with text.
     */
    private static final float PADDING_IMAGE = 0.03f;
    private static final float PADDING_ICON = 0.25f;
    private static final float PADDING_ICON_SMALL = 0.35f;

    /**
     * The ordinal is the key for ComplicationDataUtil lookups, and onComplicationUpdate drops
     * updates for any other id.
     */
    private final ComplicationPosition complicationPosition;
    /**
     * Read once in initComponent from the "fitGoalPosition" key; drawArc uses it instead of
     * componentPosition.
     */
    private Position rangePosition;
    private Position componentPosition;

    /**
     * Built by setTextOnLayout and reused until the text changes.
     */
    private DynamicLayout dynamicLayoutLongText;
    private TextPaint textPaint;
    private Paint bottomFramePaint;
    private Paint circlePaint = new Paint();
    private Bitmap circleComplicationBackground;
    private Bitmap pillComplicationBackground;
    /**
     * Reused text buffer, refilled before each draw call; setTextOnLayout compares its contents
     * with oldValue.
     */
    private final StringBuilder sbValue = new StringBuilder();
    /**
     * Loaded by onComplicationUpdate, or lazily in the short-text draw path, and shared by every
     * image-drawing path; when it is null the image modes draw nothing.
     */
    private Drawable componentImage;
    /**
     * Grayscale filter built in initComponent and applied to small images in ambient mode.
     */
    private ColorMatrixColorFilter filter;
    private Paint complicationBgPaint;
    /**
     * Bounds given to componentImage; the small-image and long-text paths also use its center and
     * width for offsets.
     */
    private Rect complicationImageDimension;
    /**
     * Background rectangle; drawImageToTop uses its center to shift the image onto the component
     * position.
     */
    private RectF complicationBgDimension;
    /**
     * Scratch rectangle that getTextHeight fills on each call.
     */
    private Rect longTextHeightDimension;
    /**
     * Last complication type seen, written by both drawing and updates. onComplicationUpdate
     * recomputes complicationBgDimension only when the incoming type differs from it.
     */
    private int complicationTypeId;
    private boolean photoImageStyle;
    /**
     * Cleared on each long-text update so that setTextSizeBasedOnWidth checks the line count once
     * for each new value.
     */
    private boolean hasTextSizeCalculated;

    /**
     * With hasRecalculated, caches the long-text layout: a new layout is built only when sbValue
     * differs from oldValue.
     */
    private String oldValue;
    private boolean hasRecalculated;

    /**
     * Only allocates the rectangles and the text paint; fonts, colors and bitmaps are set up later
     * in initComponent.
     */
    public ExternalComponent(Context context, final ComplicationPosition complicationPosition) {
        super(context);
        complicationImageDimension = new Rect();
        complicationBgDimension = new RectF();
        longTextHeightDimension = new Rect();
        this.complicationPosition = complicationPosition;
        textPaint = new TextPaint();
    }

    @Override
    public void initComponent(Position position) {
        Typeface secondaryTypeface = WatchModel.get().getSecondaryTypeface();
        componentPosition = position;
        // Fixed position for the range arc, looked up by key and not taken from the position
        // argument.
        rangePosition = PositionUtil.getInstance().getPosition("fitGoalPosition");
        textPaint.setTypeface(secondaryTypeface);
        // Base text size is 26 scaled units; setTextSizeBasedOnWidth may lower it to 21 for long
        // text.
        textPaint.setTextSize(getScaledSize(26));
        textPaint.setAntiAlias(true);
        bottomFramePaint = new Paint();
        bottomFramePaint.setAntiAlias(true);
        // setFlags replaces every flag, so the result is both anti-aliasing and dithering,
        // whatever setAntiAlias set just before.
        bottomFramePaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        bottomFramePaint.setFilterBitmap(true);
        circlePaint.setAntiAlias(true);
        circlePaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        circlePaint.setColor(Color.WHITE);
        circlePaint.setStrokeWidth(getScaledSize(5));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        circlePaint.setAntiAlias(true);
        complicationBgPaint = new Paint();
        complicationBgPaint.setAntiAlias(true);
        complicationBgPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        complicationBgPaint.setFilterBitmap(true);
        // These bitmaps are used here only for measuring: padding and bounds are derived from them
        // and they are not drawn in this class.
        circleComplicationBackground = ComplicationBgRender.get().getCircleComplicationImage(true);
        pillComplicationBackground = ComplicationBgRender.get().getPillComplicationImage(true);
        // grayscale filter used for small images
        ColorMatrix colorMatrix = new ColorMatrix();
        // A saturation of 0 removes all hue, leaving only brightness, which is what gives the
        // grayscale look.
        colorMatrix.setSaturation(0);
        filter = new ColorMatrixColorFilter(colorMatrix);
        // Applies the interactive-mode colors once, which needs bottomFramePaint to exist already.
        onColorChange(false);
    }

    @Override
    protected void drawAmbientMode(Canvas canvas, Object... args) {

        drawExternalData(canvas,true);
    }

    @Override
    protected void drawInteractiveMode(Canvas canvas, Object... args) {

        drawExternalData(canvas,false);
    }

    @Override
    public void onAmbientModeChange(boolean isAmbient) {
        super.onAmbientModeChange(isAmbient);
        switchAntialias(isAmbient, textPaint, complicationBgPaint, circlePaint);
        // Recolors after the anti-aliasing switch so that both paint settings match the new mode.
        onColorChange(isAmbient);
    }

    @Override
    public void onColorChange(boolean isAmbient) {
        super.onColorChange(isAmbient);
        getColorData(isAmbient);
        if (isAmbient) {
            textPaint.setColor(Color.WHITE);
            circlePaint.setColor(Color.WHITE);
            bottomFramePaint.setColorFilter(ColorUtil.getSimpleColorFilter(Color.WHITE));
        } else {
            textPaint.setColor(Color.WHITE);
            circlePaint.setColor(Color.WHITE);
            bottomFramePaint.setColorFilter(ColorUtil.getSimpleColorFilter(Color.WHITE));
        }
    }

    private void drawExternalData(Canvas canvas,boolean isAmbient) {

        // Data is fetched fresh for every frame. Missing or inactive data returns early and draws
        // nothing for this slot.
        ComplicationData data = ComplicationDataUtil.get().getComplicationData(complicationPosition.ordinal());
        long currentTimeMillis = System.currentTimeMillis();
        if (data == null || !data.isActive(currentTimeMillis)) {
            return;
        }
        // Storing the type here means a later update of the same type skips recomputing the
        // background rectangle.
        complicationTypeId = data.getType();
        switch (data.getType()) {
            case ComplicationData.TYPE_SHORT_TEXT:
            // No-permission data uses the short-text layout; that method copes with a missing
            // short text.
            case ComplicationData.TYPE_NO_PERMISSION: {
                drawShortTextComplication(canvas, data, isAmbient);
                break;
            }
            case ComplicationData.TYPE_LONG_TEXT: {
                drawLongTextComplication(canvas, data, isAmbient);
                break;
            }
            case ComplicationData.TYPE_RANGED_VALUE: {
                drawRangeComplication(canvas, data, isAmbient);
                break;
            }
            case ComplicationData.TYPE_SMALL_IMAGE: {
                // componentImage bounds sit at complicationImageDimension, so translating by
                // scaled X plus (centerX minus rect centerX) moves the image center to scaled X
                // plus centerX. For example, scaled X of -60 and centerX of 200 put the center at
                // 140. The Y position is raised a further 12 pixels.
                if (componentImage != null) {
                    makeImageBlackOrWhiteOrReset(isAmbient);
                    // save and restore keep the translation from affecting later drawing on the
                    // shared canvas.
                    canvas.save();
                    canvas.translate(
                            getScaledSize(componentPosition.getX()) + (WatchModel.get().getCenterX() - complicationImageDimension.centerX())
                            , getScaledSize(componentPosition.getY()) + (WatchModel.get().getCenterY() - complicationImageDimension.centerY()) - 12f
                            );
                    componentImage.draw(canvas);
                    canvas.restore();
                }
                break;
            }
            case ComplicationData.TYPE_ICON: {
                // Icons are tinted with the mode's textColor2, while small images get the
                // grayscale-or-clear treatment instead.
                setColorOnDrawable(isAmbient);
                drawImageToTop(canvas, componentPosition, complicationBgDimension, complicationImageDimension);
                break;
            }
        }
    }

    private void setColorOnDrawable(boolean isAmbient) {
        // The tint comes from the palette for the current mode; without a cached drawable nothing
        // is changed.
        ColorData colorData = getColorData(isAmbient);
        if (componentImage != null) {
            componentImage.setColorFilter(ColorUtil.getSimpleColorFilter(colorData.textColor2));
        }
    }

    /**
     * In ambient mode small images are drawn grayscale. In interactive mode the filter is cleared
     * and the original colors show.
     */
    private void makeImageBlackOrWhiteOrReset(boolean isAmbient) {
        if (isAmbient) {
            componentImage.setColorFilter(filter);
        } else {
            componentImage.clearColorFilter();

        }
    }

    /**
     * Draws a ranged value as an arc, plus text and an icon depending on which fields are present;
     * a missing short text or title becomes " ".
     */
    private void drawRangeComplication(Canvas canvas, ComplicationData data, boolean isAmbient) {
        long currentTimeMillis = System.currentTimeMillis();
        ComplicationText valueText = data.getShortText();
        ComplicationText valueTitle = data.getShortTitle();
        float value = data.getValue();
        float min = data.getMinValue();
        float max = data.getMaxValue();
        sbValue.setLength(0);
        sbValue.append(value);
        String valueTxt = valueText != null ? valueText.getText(
                context, currentTimeMillis).toString() : " ";
        String valueTitleStr = valueTitle != null ? valueTitle.getText(context, currentTimeMillis).toString() : " ";

        // The choice depends only on the icon and on the value text, never on the title.
        final int showType = getRangeType(data, valueTxt);
        switch (showType) {
            case SHOW_RANGE_VALUE_ICON:
                setColorOnDrawable(isAmbient);
                // The arc is drawn first, so the icon and the text below it paint over the arc.
                drawArc(canvas, value, min, max);
                drawImageToTop(canvas, componentPosition, complicationBgDimension, complicationImageDimension);
                showCenteredTextOnBottom(canvas, valueTxt, componentPosition, textPaint);
                break;
            case SHOW_RANGE_TITLE_VALUE:
                // The title argument here is the value text, and the bottom line is the title.
                drawArc(canvas, value, min, max);
                showCenteredText(canvas, valueTxt, componentPosition, textPaint);
                showCenteredTextOnBottom(canvas, valueTitleStr, componentPosition, textPaint);
                break;
            case SHOW_RANGE_VALUE:
                // With neither icon nor text, only the arc is drawn.
                drawArc(canvas, value, min, max);
                break;
        }
    }

    /**
     * Draws long text alone, under an icon, or above a title; the mode comes from getTextType.
     */
    private void drawLongTextComplication(Canvas canvas, ComplicationData data, boolean isAmbient) {
        long currentTimeMillis = System.currentTimeMillis();

        ComplicationText valueText = data.getLongText();
        ComplicationText valueTitle = data.getLongTitle();
        CharSequence value = valueText.getText(context, currentTimeMillis);
        // The title is passed in so that getTextType can choose the title layout when no icon or
        // image is present.
        final int showType = getTextType(value, data,valueTitle);
        sbValue.setLength(0);
        sbValue.append(value.toString());
        switch (showType) {
            case SHOW_TEXT_ICON:
                if (componentImage != null) {
                    if(isTopOrBottomPosition()) {
                        float x = WatchModel.get().getCenterX() - (pillComplicationBackground.getWidth() / 2);
                        canvas.save();
                        canvas.translate(x, getScaledSize(componentPosition.getY() - 28) + WatchModel.get().getCenterY() - complicationImageDimension.centerY());
                        componentImage.draw(canvas);
                        canvas.restore();
                        // Text width is the pill width minus the image width minus 10 scaled
                        // units; for example, 180 - 40 - 10 gives a 130-pixel layout.
                        setTextOnLayout((int) (pillComplicationBackground.getWidth() - (complicationImageDimension.width() + getScaledSize(10))), Layout.Alignment.ALIGN_NORMAL);
                        // Must follow setTextOnLayout, because it reads the line count of the
                        // layout just built.
                        setTextSizeBasedOnWidth(dynamicLayoutLongText.getWidth());

                        float textHeight = dynamicLayoutLongText.getHeight();
                        canvas.save();
                        // The top of the text sits at scaled Y plus centerY minus 0.3 of the
                        // layout height; a 40-pixel layout is raised 12 pixels.
                        canvas.translate(x + complicationImageDimension.width(), (float) (getScaledSize(componentPosition.getY()) + WatchModel.get().getCenterY() - textHeight + (textHeight * 0.7)));
                        dynamicLayoutLongText.draw(canvas);
                        canvas.restore();

                    }else {
                        // Circle layout: tinted icon at the top with the text centered below it,
                        // the same as the short-text icon mode.
                        setColorOnDrawable(isAmbient);
                        drawImageToTop(canvas, componentPosition, complicationBgDimension, complicationImageDimension);
                        showCenteredTextOnBottom(canvas, sbValue.toString(), componentPosition, textPaint);
                    }
                }
                break;
            case SHOW_TEXT:
                showCenteredText(canvas, sbValue.toString(), componentPosition,textPaint);
                break;
            case SHOW_TEXT_TITLE:
                // Value above, title below; sbValue is emptied and refilled between the two draws.
                showCenteredTextOnTop(canvas, sbValue.toString(), componentPosition,textPaint);
                sbValue.setLength(0);
                sbValue.append(valueTitle.getText(context, currentTimeMillis).toString());
                showCenteredTextOnBottom(canvas, sbValue.toString(), componentPosition, textPaint);
                break;
        }
    }

    private void drawShortTextComplication(Canvas canvas, ComplicationData data, boolean isAmbient) {
        long currentTimeMillis = System.currentTimeMillis();

        ComplicationText valueText = data.getShortText();
        ComplicationText valueTitle = data.getShortTitle();
        // TYPE_NO_PERMISSION data is routed here as well, and it may come without a short text.
        CharSequence value = valueText != null ? valueText.getText(context, currentTimeMillis) : "";
        final int showType = getTextType(value, data,valueTitle);

        sbValue.setLength(0);
        sbValue.append(value.toString());

        switch (showType) {
            case SHOW_TEXT_ICON:
                // getImage tries the icon first, then the small image, then the large image.
                if (componentImage == null) {
                    componentImage = getImage(data);
                }
                if (componentImage != null) {
                    setColorOnDrawable(isAmbient);
                    drawImageToTop(canvas, componentPosition, complicationBgDimension, complicationImageDimension);
                    showCenteredTextOnBottom(canvas, sbValue.toString(), componentPosition, textPaint);
                }
                break;
            case SHOW_TEXT:
                showCenteredText(canvas, sbValue.toString(), componentPosition, textPaint);
                break;
            case SHOW_TEXT_TITLE:
                showCenteredTextOnTop(canvas, sbValue.toString(), componentPosition, textPaint);
                sbValue.setLength(0);
                sbValue.append(valueTitle.getText(context, currentTimeMillis).toString());
                showCenteredTextOnBottom(canvas, sbValue.toString(), componentPosition, textPaint);
                break;
        }
    }

    /**
     * Non-empty text with an icon or small image gives SHOW_TEXT_ICON; non-empty text with a
     * non-empty title gives SHOW_TEXT_TITLE; anything else, including empty text with an icon,
     * gives SHOW_TEXT. For example, "72" with an icon is an icon layout, and "72" with the title
     * "BPM" but no icon is a title layout.
     */
    private int getTextType(CharSequence valueStr, ComplicationData data, ComplicationText title) {
        if (!TextUtils.isEmpty(valueStr) && (data.getIcon() != null || data.getSmallImage() != null)) {
            return SHOW_TEXT_ICON;
        }else if (!TextUtils.isEmpty(valueStr) && title != null && !TextUtils.isEmpty(title.toString())) {
            return SHOW_TEXT_TITLE;
        }else{
            return SHOW_TEXT;
        }
    }

    /**
     * The " " fallback from drawRangeComplication is not empty, so a missing short text still
     * selects SHOW_RANGE_TITLE_VALUE.
     */
    private int getRangeType(ComplicationData data, String valueText) {
        // An icon takes precedence over text.
        if (data.getIcon() != null) {
            return SHOW_RANGE_VALUE_ICON;
        }
        if (!TextUtils.isEmpty(valueText)) {
            return SHOW_RANGE_TITLE_VALUE;
        }
        return SHOW_RANGE_VALUE;
    }

    /**
     * Returns the first image present, in the order icon, small image, large image, or null when
     * there is none.
     */
    private Drawable getImage(ComplicationData data) {
        if (data.getIcon() != null) {
            return data.getIcon().loadDrawable(context);
        }
        if (data.getSmallImage() != null) {
            return data.getSmallImage().loadDrawable(context);
        }
        if (data.getLargeImage() != null) {
            return data.getLargeImage().loadDrawable(context);
        }
        return null;

    }

    @Override
    public void onComplicationUpdate(int id, ComplicationData data) {
        super.onComplicationUpdate(id,data);
        if (id != complicationPosition.ordinal()) {
            return;
        }

        long currentTimeMillis = System.currentTimeMillis();

        if (data == null || !data.isActive(currentTimeMillis)) {
            return;
        }
        if (complicationTypeId != data.getType()) {
            if (isTopOrBottomPosition() && isLargeText(data)) {
                setPaddingAndDimensionF(complicationBgDimension, pillComplicationBackground, getPaddingFromBitmap(circleComplicationBackground, PADDING_IMAGE));
            } else {
                setPaddingAndDimensionF(complicationBgDimension, circleComplicationBackground, getPaddingFromBitmap(circleComplicationBackground, PADDING_IMAGE));
            }
            complicationTypeId = data.getType();
        }
        // Reset on every update; only a small image in photo style sets it back to true.
        photoImageStyle = false;
        Icon iconFromComplicationData;
        switch (data.getType()) {
            case ComplicationData.TYPE_SHORT_TEXT:
                iconFromComplicationData = data.getIcon();
                if (iconFromComplicationData != null) {
                    componentImage = iconFromComplicationData.loadDrawable(context.getApplicationContext());
                    updateComponentImageBounds(componentImage, complicationImageDimension, circleComplicationBackground, PADDING_ICON_SMALL);
                }
                // With no icon the cached drawable is dropped, so the short-text path falls back
                // to getImage on its next draw.
                clearImageDrawable(iconFromComplicationData);
                break;
            case ComplicationData.TYPE_ICON:
                componentImage = data.getIcon().loadDrawable(context.getApplicationContext());
                // An icon drawn alone gets PADDING_ICON instead of the small-icon padding.
                updateComponentImageBounds(componentImage, complicationImageDimension, circleComplicationBackground, PADDING_ICON);
                break;
            case ComplicationData.TYPE_SMALL_IMAGE:
                iconFromComplicationData = data.getSmallImage();
                photoImageStyle = data.getImageStyle() == ComplicationData.IMAGE_STYLE_PHOTO;
                // Photos get square bounds from the circle bitmap and then a circular crop from
                // createRoundImage.
                if (photoImageStyle) {
                    componentImage = iconFromComplicationData.loadDrawable(context);
                    setPaddingAndSquaredDimension(complicationImageDimension, circleComplicationBackground, getPaddingFromBitmap(circleComplicationBackground, PADDING_IMAGE));
                    componentImage = createRoundImage(complicationImageDimension);
                }else {
                    componentImage = iconFromComplicationData.loadDrawable(context);
                    updateComponentImageBounds(componentImage, complicationImageDimension, circleComplicationBackground, PADDING_ICON);
                }
                break;
            case ComplicationData.TYPE_LONG_TEXT:
                // If both an icon and a small image are present, the small image wins because it
                // is loaded second and replaces the icon; with neither, the drawable is cleared.
                hasTextSizeCalculated = false;
                iconFromComplicationData = data.getIcon();
                Icon iconFromComplicationSmall = data.getSmallImage();
                final Bitmap bitmap = circleComplicationBackground;
                if (iconFromComplicationData != null) {
                    componentImage = iconFromComplicationData.loadDrawable(context);
                    updateComponentImageBounds(componentImage, complicationImageDimension, bitmap, PADDING_ICON_SMALL);
                }
                if (iconFromComplicationSmall != null) {
                    componentImage = iconFromComplicationSmall.loadDrawable(context);
                    updateComponentImageBounds(componentImage, complicationImageDimension, bitmap, PADDING_ICON_SMALL);
                    componentImage = createRoundImage(complicationImageDimension);
                }
                if(iconFromComplicationSmall == null && iconFromComplicationData == null){
                    componentImage = null;
                }
                break;
            case ComplicationData.TYPE_RANGED_VALUE:
                iconFromComplicationData = data.getIcon();
                if (iconFromComplicationData != null) {
                    componentImage = iconFromComplicationData.loadDrawable(context);
                    updateComponentImageBounds(componentImage, complicationImageDimension, circleComplicationBackground, PADDING_ICON_SMALL);
                }
                // Without an icon the cached drawable is cleared, so getRangeType and the draw
                // paths see no image.
                clearImageDrawable(iconFromComplicationData);
                break;
            default:
                // Any other type drops the cached image.
                clearImageDrawable(null);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Bitmap drawables are replaced by a circular crop sized to the given rectangle, vector
     * drawables only get new bounds, and other drawables are left as they are. Both componentImage
     * and the return value hold the result.
     */
    private Drawable createRoundImage(Rect dimension){
        if(componentImage instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) componentImage).getBitmap();
            componentImage = BitmapUtil.getCircleBitmapDrawable(context.getResources(), bitmap, dimension.width(), dimension.height());
            componentImage.setBounds(dimension);
        }else if(componentImage instanceof VectorDrawable){
            updateComponentImageBounds(componentImage, dimension, circleComplicationBackground, PADDING_IMAGE);
        }

        return componentImage;
    }

    private boolean isTopOrBottomPosition() {
        return false;
    }

    /**
     * Uses the tight glyph bounds, not the line height, so the result varies with the characters;
     * for example, "ag" measures taller than "aa". Overwrites longTextHeightDimension.
     */
    private float getTextHeight(Paint paint, String text) {
        paint.getTextBounds(text, 0, text.length(), longTextHeightDimension);
        return longTextHeightDimension.height();
    }

    /**
     * Builds the layout only when the text changes; a new width or alignment with the same text
     * keeps the old layout. The layout uses a line spacing multiplier of 0.7 and an extra of 1.0.
     */
    private void setTextOnLayout(int textWidth, Layout.Alignment alignment) {
        if (!sbValue.toString().equals(oldValue)) {
            oldValue = sbValue.toString();
            hasRecalculated = false;
        }
        if (!hasRecalculated) {
            Log.d(TAG, "setTextOnLayout: " + textWidth + " alignment: " + alignment.toString());
            dynamicLayoutLongText = new CustomDynamicLayout(sbValue.toString(), textPaint, textWidth, alignment, 0.7f, 1.0f, true);
            hasRecalculated = true;
        }


    }

    /**
     * The argument is only logged. If the current layout has exactly two lines, the paint size
     * drops to 21 scaled units, once per long-text update.
     */
    public void setTextSizeBasedOnWidth(int maxTextSizeWidth) {
        if (!hasTextSizeCalculated) {
            Log.d(TAG, "setTextSizeBasedOnWidth() called with: maxTextSizeWidth = [" + maxTextSizeWidth + "]");
            if (dynamicLayoutLongText.getLineCount() == 2) {
                textPaint.setTextSize(getScaledSize(21));
            }

            hasTextSizeCalculated = true;
        }
    }

    /**
     * Centers horizontally on scaled X, with the baseline at scaled (Y - 5) plus the text height
     * plus 1 scaled unit, so the text hangs below the position.
     */
    private void showCenteredTextOnBottom(Canvas canvas, String textValue, Position position, TextPaint textPaint) {
        float heightText = getTextHeight(textPaint, textValue);
        drawText(canvas, textPaint, textValue,
                getScaledSize(position.getX()) - getHalfTextLength(textPaint, textValue),
                getScaledSize(position.getY() - 5) + heightText + getScaledSize(1));
    }

    /**
     * The baseline is at scaled (Y - 25) plus half the text height, which vertically centers the
     * glyphs on Y - 25.
     */
    private void showCenteredText(Canvas canvas, String text, Position position, TextPaint textPaint) {
        float heightText = getTextHeight(textPaint, text);
        drawText(canvas, textPaint, text,
                getScaledSize(position.getX()) - getHalfTextLength(textPaint, text),
                (getScaledSize(position.getY() - 25) + heightText / 2));
    }

    /**
     * The baseline is one text height above scaled Y, so the text sits above the position.
     */
    private void showCenteredTextOnTop(Canvas canvas, String textValue, Position position, TextPaint textPaint) {
        float heightText = getTextHeight(textPaint, textValue);
        drawText(canvas, textPaint, textValue,
                getScaledSize(position.getX()) - getHalfTextLength(textPaint, textValue),
                getScaledSize(position.getY()) - heightText);
    }

    /**
     * Same centering as drawImageToCenter, raised 30 scaled units. A NullPointerException from
     * drawing is caught and logged so that the rest of the frame still draws.
     */
    private void drawImageToTop(Canvas canvas, Position position, RectF complicationBgDimension, Rect complicationImageDimension) {
        try {
            drawImage(canvas, getScaledSize(position.getX()) + (WatchModel.get().getCenterX() - complicationBgDimension.centerX()),
                    getScaledSize(position.getY()) + (WatchModel.get().getCenterY() - complicationBgDimension.centerY()) - getScaledSize(30), componentImage, complicationImageDimension);
        } catch (NullPointerException e) {
            Log.e(TAG, "drawImageToCenter: ", e);
        }
    }

    /**
     * Moves the image by the offset between the watch center and the background rectangle's
     * center, with no vertical lift.
     */
    private void drawImageToCenter(Canvas canvas, Position position, RectF complicationBgDimension) {
        try {
            drawImage(canvas, getScaledSize(position.getX()) + (WatchModel.get().getCenterX() - complicationBgDimension.centerX()),
                    getScaledSize(position.getY()) + (WatchModel.get().getCenterY() - complicationBgDimension.centerY()), componentImage, complicationImageDimension);
        } catch (NullPointerException e) {
            Log.e(TAG, "drawImageToCenter: ", e);
        }
    }

    /**
     * Sets square bounds from the background bitmap, inset by the given padding fraction. A null
     * image is only logged, and imageDimension keeps its previous value.
     */
    protected void updateComponentImageBounds(final Drawable image, final Rect imageDimension, final Bitmap circleComplicationBackground, final float padding) {
        if (image != null) {
            setPaddingAndSquaredDimension(imageDimension, circleComplicationBackground, getPaddingFromBitmap(circleComplicationBackground, padding));
            image.setBounds(imageDimension);
        } else {
            Log.e(TAG, "Image is not found!");
        }
    }

    /**
     * The fill is the value's share of the range from min to max, drawn at the fixed
     * "fitGoalPosition", not the component position.
     */
    private void drawArc(Canvas canvas, float value, float min, float max) {
        // The percentage is (value - min) * 100 / (max - min); for example, a value of 30 in the
        // range 0 to 120 gives 25.
        drawFitGoalImages(canvas, complicationBgPaint, getScaledSize(rangePosition.getX()), getScaledSize(rangePosition.getY()), (value - min) * 100f / (max - min));
    }

    private void drawBackground(Canvas canvas, boolean isAmbient) {
        // The background uses its ambient form when the full-ambient setting is on or the watch is
        // in ambient mode.
        ComplicationBgRender.get().drawExternalRectangleBackground(canvas, componentPosition, ConfigData.get().fullAmbient || isAmbient, complicationPosition, bottomFramePaint);
    }

    /**
     * Only a null icon clears the cache; a non-null icon leaves the current drawable in place.
     */
    private void clearImageDrawable(Icon icon) {
        if (icon == null) {
            componentImage = null;
        }
    }
}
