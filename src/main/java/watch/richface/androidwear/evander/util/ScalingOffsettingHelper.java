/*
 * Applies the default offsetting to each child of a WearableRecyclerView, then shrinks the child
 * according to how far its centre sits from the parent's vertical middle.
 */
package watch.richface.androidwear.evander.util;

import android.support.wearable.view.DefaultOffsettingHelper;
import android.support.wearable.view.WearableRecyclerView;
import android.view.View;

public class ScalingOffsettingHelper extends DefaultOffsettingHelper {

    private static final float MAX_CHILD_SCALE = 0.65f;

    private float mProgressToCenter;

    @Override
    public void updateChild(View child, WearableRecyclerView parent) {
        super.updateChild(child, parent);

        // Example: parent height 400, child height 80 at y 40 give centerOffset 0.1 and a relative
        // centre of 0.2. Progress is then |0.5-0.2| = 0.3, so the scale is 0.7.
        float centerOffset = ((float) child.getHeight() / 2.0f) / (float) parent.getHeight();
        float yRelativeToCenterOffset = (child.getY() / parent.getHeight()) + centerOffset;
        mProgressToCenter = Math.abs(0.5f - yRelativeToCenterOffset);
        // Capping progress at 0.65 keeps the scale at 0.35 or more.
        mProgressToCenter = Math.min(mProgressToCenter, MAX_CHILD_SCALE);
        child.setScaleX(1 - mProgressToCenter);
        child.setScaleY(1 - mProgressToCenter);
    }
}
