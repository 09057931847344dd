/*
 * Backs a spinner with enum constants. Both the closed view and the drop-down rows show a string
 * resource, found by calling each constant's getResourceId through reflection. If that method is
 * missing or cannot be called, the constant's name is shown instead. The rows come from
 * ArrayAdapter, so both layouts must be plain TextViews.
 */
package watch.richface.androidwear.evander.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Lists enum values in the given order, each shown by the title its getResourceId() names.
 */
public class SpinnerEnumAdapter extends ArrayAdapter<Enum> {

    public SpinnerEnumAdapter(Context context, int resource, Enum[] values) {
        super(context, resource, values);
        // Drop-down rows use the platform spinner item layout; the closed view uses the resource
        // passed in.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return setTitle(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return setTitle(super.getDropDownView(position, convertView, parent), position);
    }

    private View setTitle(View view, int position) {
        Enum value = getItem(position);
        // For example, a constant with no getResourceId throws NoSuchMethodException, which is
        // caught below, and the row shows the constant's name instead.
        try {
            // The settings enums share no type, but each has getResourceId().
            int resourceId = (int) value.getClass().getMethod("getResourceId").invoke(value);
            ((TextView) view).setText(resourceId);
        } catch (ReflectiveOperationException e) {
            ((TextView) view).setText(value.name());
        }
        return view;
    }
}
