/*
 * Builds its content in code: a vertical layout with a preview strip and three seek bars for red,
 * green and blue, each 0 to 255 and seeded from the initial colour. Every slider change recomputes
 * the colour from all three bars and repaints the preview. OK hands that colour and the component
 * to the listener, and Cancel just closes. getColor builds the colour from the bars with
 * Color.rgb, so the result is opaque and the initial colour's alpha is dropped.
 */
package watch.richface.androidwear.evander.component;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

/**
 * Chooses a colour with red, green and blue sliders over a preview, starting at the given colour;
 * OK hands the colour and the component to the listener.
 */
public class ColorPickerDialog extends AlertDialog {

    public interface OnSelectColorPickerListener {
        void onSelectColorPicker(int newColor, ColorPickerComponent component);
    }

    private final View preview;
    private final SeekBar[] channels = new SeekBar[3];

    public ColorPickerDialog(Context context, int initialColor, @StringRes int titleRes,
                             final ColorPickerComponent component, final OnSelectColorPickerListener listener) {
        super(context);
        setTitle(titleRes);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels: on a screen of density 2.0 the padding is 32, and the preview
        // strip is three times that, 96 px tall.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        preview = new View(context);
        layout.addView(preview, LinearLayout.LayoutParams.MATCH_PARENT, padding * 3);
        // The array order matches the bars: index 0 is red, 1 green, 2 blue, and getColor reads
        // them back in that order.
        int[] values = {Color.red(initialColor), Color.green(initialColor), Color.blue(initialColor)};
        for (int i = 0; i < channels.length; i++) {
            channels[i] = new SeekBar(context);
            channels[i].setMax(255);
            // Progress is set before the listener is attached, so seeding fires no callback.
            // Otherwise getColor would run while the later bars are still null.
            channels[i].setProgress(values[i]);
            channels[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    preview.setBackgroundColor(getColor());
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(channels[i]);
        }
        // Paints the preview once for the starting colour, since no slider callback ran during
        // setup.
        preview.setBackgroundColor(getColor());
        setView(layout);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok),
                (dialog, which) -> listener.onSelectColorPicker(getColor(), component));
        // The cast picks the listener overload of setButton, since a bare null would also match
        // the Message overload; Cancel still shows and closes the dialog.
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }

    public int getColor() {
        return Color.rgb(channels[0].getProgress(), channels[1].getProgress(), channels[2].getProgress());
    }
}
