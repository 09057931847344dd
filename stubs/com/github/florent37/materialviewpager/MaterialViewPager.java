// Stand-in for the MaterialViewPager library's MaterialViewPager view: the library is not served;
// only the members this project uses. It is a plain frame holding a ViewPager, with no animated header.
package com.github.florent37.materialviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;


/**
 * A view, inflatable from XML, that creates and holds the ViewPager of its pages.
 */
public class MaterialViewPager extends FrameLayout {

    private final ViewPager viewPager;

    public MaterialViewPager(Context context) {
        this(context, null);
    }

    public MaterialViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // A FragmentPagerAdapter adds its fragments to the pager by id, so the pager needs one.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ViewPager getViewPager() {
        return viewPager;
    }
}
