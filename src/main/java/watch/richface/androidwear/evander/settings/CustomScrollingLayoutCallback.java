/*
 * Scales each list row as the wearable layout manager finishes laying it out, so rows shrink the
 * farther their centre sits from the vertical middle of the list.
 */
package watch.richface.androidwear.evander.settings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.wear.widget.WearableLinearLayoutManager;

public class CustomScrollingLayoutCallback extends WearableLinearLayoutManager.LayoutCallback {

    private static final float MAX_ICON_PROGRESS = 0.65f;

    private float progressToCenter;

    @Override
    public void onLayoutFinished(View child, RecyclerView parent) {
        float centerOffset = (child.getHeight() / 2.0f) / parent.getHeight();
        float yRelativeToCenterOffset = (child.getY() / parent.getHeight()) + centerOffset;

        // This is the distance of the row centre from the middle, as a fraction of list height.
        // For example, a 40px row at y 0 in a 400px list gives 0.05 + 0 = 0.05, so the progress is
        // 0.45 and the scale is 0.55.
        progressToCenter = Math.abs(0.5f - yRelativeToCenterOffset);
        // Capping at 0.65 keeps every row at least 35% of full size, however far from the middle
        // it is.
        progressToCenter = Math.min(progressToCenter, MAX_ICON_PROGRESS);

        child.setScaleX(1 - progressToCenter);
        child.setScaleY(1 - progressToCenter);
    }
}
