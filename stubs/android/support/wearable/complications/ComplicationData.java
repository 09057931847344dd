// Stand-in for the Wear support library's ComplicationData: the library is not served; only the
// members this project calls, plus a Builder so the host (or a test) can make the data.
package android.support.wearable.complications;

import android.app.PendingIntent;
import android.graphics.drawable.Icon;

/**
 * Data one complication provider sends for one slot: its type and the fields of that type.
 */
public class ComplicationData {

    public static final int TYPE_EMPTY = 2;
    public static final int TYPE_SHORT_TEXT = 3;
    public static final int TYPE_LONG_TEXT = 4;
    public static final int TYPE_RANGED_VALUE = 5;
    public static final int TYPE_ICON = 6;
    public static final int TYPE_SMALL_IMAGE = 7;
    public static final int TYPE_LARGE_IMAGE = 8;
    public static final int TYPE_NO_PERMISSION = 9;

    public static final int IMAGE_STYLE_PHOTO = 1;

    private final int type;
    private ComplicationText shortText;
    private ComplicationText shortTitle;
    private ComplicationText longText;
    private ComplicationText longTitle;
    private float value;
    private float minValue;
    private float maxValue;
    private Icon icon;
    private Icon smallImage;
    private Icon largeImage;
    private int imageStyle;
    private PendingIntent tapAction;
    private long startTime = 0;
    private long endTime = Long.MAX_VALUE;

    private ComplicationData(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * True while the given time lies within the start and end time (both included).
     */
    public boolean isActive(long dateTimeMillis) {
        return dateTimeMillis >= startTime && dateTimeMillis <= endTime;
    }

    public ComplicationText getShortText() {
        return shortText;
    }

    public ComplicationText getShortTitle() {
        return shortTitle;
    }

    public ComplicationText getLongText() {
        return longText;
    }

    public ComplicationText getLongTitle() {
        return longTitle;
    }

    public float getValue() {
        return value;
    }

    public float getMinValue() {
        return minValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public Icon getIcon() {
        return icon;
    }

    public Icon getSmallImage() {
        return smallImage;
    }

    public Icon getLargeImage() {
        return largeImage;
    }

    /**
     * The style of the small image; 0 when none was set.
     */
    public int getImageStyle() {
        return imageStyle;
    }

    public PendingIntent getTapAction() {
        return tapAction;
    }

    /**
     * Builds the data of one type; fields not set stay null (or 0, or always active).
     */
    public static final class Builder {
        private final ComplicationData data;

        /**
         * The setters here accept any field for any type, unlike the library, where setting a
         * field that is not valid for the builder's type throws IllegalStateException.
         */
        public Builder(int type) {
            data = new ComplicationData(type);
        }

        public Builder setShortText(ComplicationText shortText) {
            data.shortText = shortText;
            return this;
        }

        public Builder setShortTitle(ComplicationText shortTitle) {
            data.shortTitle = shortTitle;
            return this;
        }

        public Builder setLongText(ComplicationText longText) {
            data.longText = longText;
            return this;
        }

        public Builder setLongTitle(ComplicationText longTitle) {
            data.longTitle = longTitle;
            return this;
        }

        public Builder setValue(float value) {
            data.value = value;
            return this;
        }

        public Builder setMinValue(float minValue) {
            data.minValue = minValue;
            return this;
        }

        public Builder setMaxValue(float maxValue) {
            data.maxValue = maxValue;
            return this;
        }

        public Builder setIcon(Icon icon) {
            data.icon = icon;
            return this;
        }

        public Builder setSmallImage(Icon smallImage) {
            data.smallImage = smallImage;
            return this;
        }

        public Builder setLargeImage(Icon largeImage) {
            data.largeImage = largeImage;
            return this;
        }

        public Builder setImageStyle(int imageStyle) {
            data.imageStyle = imageStyle;
            return this;
        }

        public Builder setTapAction(PendingIntent tapAction) {
            data.tapAction = tapAction;
            return this;
        }

        public Builder setStartTime(long startTime) {
            data.startTime = startTime;
            return this;
        }

        public Builder setEndTime(long endTime) {
            data.endTime = endTime;
            return this;
        }

        public ComplicationData build() {
            // This returns the builder's own object without checking that the type's required
            // fields are set, so setter calls made after build() still change it; the library's
            // build() throws IllegalStateException when a required field is missing.
            return data;
        }
    }
}
