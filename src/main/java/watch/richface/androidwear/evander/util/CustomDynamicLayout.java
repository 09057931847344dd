/*
 * A DynamicLayout subclass that adds no behaviour of its own.
 */
package watch.richface.androidwear.evander.util;

import android.text.DynamicLayout;
import android.text.Layout;
import android.text.TextPaint;

/**
 * Multi-line layout of a complication's long text.
 */
public class CustomDynamicLayout extends DynamicLayout {

    public CustomDynamicLayout(CharSequence base, TextPaint paint, int width, Layout.Alignment align,
                               float spacingMult, float spacingAdd, boolean includePad) {
        // Passes every argument unchanged, so wrapping, alignment and spacing are those of
        // DynamicLayout.
        super(base, paint, width, align, spacingMult, spacingAdd, includePad);
    }
}
