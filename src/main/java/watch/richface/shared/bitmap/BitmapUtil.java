package watch.richface.shared.bitmap;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

/**
 * Loads, scales and releases the bitmap sets of the watch face.
 */
public final class BitmapUtil {

    private BitmapUtil() {
    }

    /**
     * Decodes every drawable of an array resource, in order, at its own pixel size (the face
     * scales the sets itself).
     */
    public static Bitmap[] loadBitmaps(int arrayResId, Resources resources) {
        TypedArray typedArray = resources.obtainTypedArray(arrayResId);
        Bitmap[] bitmaps = new Bitmap[typedArray.length()];
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Without this the decoder scales to the screen density, and the pixel size would differ
        // from the file's.
        options.inScaled = false;
        for (int i = 0; i < bitmaps.length; i++) {
            // Entries keep array order, so an index here is the index in the resource array.
            bitmaps[i] = BitmapFactory.decodeResource(resources, typedArray.getResourceId(i, 0), options);
        }
        // The TypedArray must not be used after this.
        typedArray.recycle();
        return bitmaps;
    }

    /**
     * Keys each bitmap by its index in the array.
     */
    public static SparseArray<Bitmap> storeBitmapsInArray(Bitmap[] bitmaps) {
        // Null entries are stored too; the keys run 0..length-1.
        SparseArray<Bitmap> result = new SparseArray<>(bitmaps.length);
        for (int i = 0; i < bitmaps.length; i++) {
            result.put(i, bitmaps[i]);
        }
        return result;
    }

    /**
     * Replaces each bitmap by a copy scaled by the factor and recycles the old one.
     */
    public static void scaleBitmaps(SparseArray<Bitmap> bitmaps, float scaleFactor) {
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.valueAt(i);
            if (bitmap == null) continue;
            // At least 1 pixel, since createScaledBitmap rejects a 0 size. For example, 3 px at
            // 0.1 gives 0.3, which rounds to 0 and is kept at 1.
            int width = Math.max(1, Math.round(bitmap.getWidth() * scaleFactor));
            int height = Math.max(1, Math.round(bitmap.getHeight() * scaleFactor));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            // createScaledBitmap hands back the same bitmap when the size does not change.
            if (scaled != bitmap) {
                bitmaps.setValueAt(i, scaled);
                bitmap.recycle();
            }
        }
    }

    public static void recycleBitmapsFromArray(SparseArray<Bitmap> bitmaps) {
        // A null array does nothing.
        if (bitmaps == null) return;
        for (int i = 0; i < bitmaps.size(); i++) {
            recycleBitmaps(bitmaps.valueAt(i));
        }
    }

    public static void recycleBitmaps(Bitmap... bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            // Null and already recycled bitmaps are skipped, so calling again is harmless.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * The bitmap scaled to width x height and cut to a circle.
     */
    public static Drawable getCircleBitmapDrawable(Resources resources, Bitmap bitmap, int width, int height) {
        // The input is not recycled: at the same size it is the very bitmap the drawable draws.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(resources, scaled);
        // The circle's diameter is the smaller of width and height.
        drawable.setCircular(true);
        drawable.setAntiAlias(true);
        return drawable;
    }
}
