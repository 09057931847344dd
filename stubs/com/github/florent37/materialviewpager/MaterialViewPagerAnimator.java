// Stand-in for the MaterialViewPager library's MaterialViewPagerAnimator: the library is not served;
// only the member this project sets. This stand-in has no header to animate.
package com.github.florent37.materialviewpager;

public class MaterialViewPagerAnimator {

    /**
     * Turns on the debug log of MaterialViewPagerHelper.
     */
    public static boolean ENABLE_LOG = false;
}
