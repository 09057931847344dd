// Stand-in for the Wear support library's ComplicationText: the library is not served; only the
// members this project calls, plus plainText(...) so the host (or a test) can make one.
package android.support.wearable.complications;

import android.content.Context;

/**
 * A text shown in a complication. This stand-in holds plain text only, the same at every time.
 */
public class ComplicationText {

    private final CharSequence text;

    private ComplicationText(CharSequence text) {
        this.text = text;
    }

    public static ComplicationText plainText(CharSequence text) {
        return new ComplicationText(text);
    }

    /**
     * The text to show at the given time.
     */
    public CharSequence getText(Context context, long dateTimeMillis) {
        return text;
    }

    @Override
    public String toString() {
        return text == null ? "" : text.toString();
    }
}
