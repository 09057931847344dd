// Stand-in for the MaterialViewPager library's MaterialViewPagerHelper: the library is not served;
// only the members this project calls.
package com.github.florent37.materialviewpager;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

/**
 * Links a page's scroll view to the MaterialViewPager of the activity showing it.
 */
public class MaterialViewPagerHelper {

    private static final String TAG = "MaterialViewPager";

    /**
     * Finds the activity's MaterialViewPager for the scroll view; the stand-in has no header to
     * move with it.
     */
    public static void registerScrollView(Activity activity, View scrollView) {
        MaterialViewPager materialViewPager = findMaterialViewPager(activity.getWindow().getDecorView());
        if (materialViewPager == null) {
            if (MaterialViewPagerAnimator.ENABLE_LOG) {
                Log.d(TAG, "registerScrollView: no MaterialViewPager in " + activity);
            }
            return;
        }
        if (MaterialViewPagerAnimator.ENABLE_LOG) {
            Log.d(TAG, "registerScrollView: " + scrollView);
        }
    }

    private static MaterialViewPager findMaterialViewPager(View view) {
        if (view instanceof MaterialViewPager) {
            return (MaterialViewPager) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                MaterialViewPager found = findMaterialViewPager(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
