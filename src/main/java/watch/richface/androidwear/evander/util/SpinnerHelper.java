package watch.richface.androidwear.evander.util;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

/**
 * Stands between a Spinner and its listener: the listener hears only selections the user makes,
 * not the ones set in code with setSelection or setAdapter.
 */
public class SpinnerHelper implements AdapterView.OnItemSelectedListener {

    private final Spinner spinner;
    private AdapterView.OnItemSelectedListener listener;
    /**
     * Last position set by code or picked by the user; a callback for this position is not passed
     * on.
     */
    private int lastPosition = AdapterView.INVALID_POSITION;

    public SpinnerHelper(Spinner spinner) {
        this.spinner = spinner;
    }

    public Spinner getSpinner() {
        return spinner;
    }

    /**
     * A spinner selects its first item when given a non-empty adapter; that is not the user's.
     */
    public void setAdapter(SpinnerAdapter adapter) {
        // Set before the adapter goes in, so the spinner's own selection of item 0 is swallowed.
        lastPosition = adapter.getCount() > 0 ? 0 : AdapterView.INVALID_POSITION;
        spinner.setAdapter(adapter);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.listener = listener;
        // The spinner calls this helper, which filters before calling the listener.
        spinner.setOnItemSelectedListener(this);
    }

    public void setSelection(int position, boolean animate) {
        // Recorded first, so the callback this call triggers is swallowed.
        lastPosition = position;
        spinner.setSelection(position, animate);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The user picking the item already shown is swallowed too.
        if (position == lastPosition) return;
        lastPosition = position;
        if (listener != null) listener.onItemSelected(parent, view, position, id);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        if (listener != null) listener.onNothingSelected(parent);
    }
}
