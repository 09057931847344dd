/*
 * Binds a list of SettingsItem objects to RecyclerView rows inflated from settings_list_item. Each
 * bind sets the icon and title and clears any tints left by an earlier bind. It then hands the
 * holder to SettingsItemUtil.loadSettingValues, and the holder's public setters are the only way
 * to change the summary and tints from outside. A tap on the row calls the activity's
 * onItemClicked with that row's item.
 */
package watch.richface.androidwear.evander.settings;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import watch.richface.androidwear.evander.R;
import watch.richface.androidwear.evander.activity.BaseSettingsWearableActivity;
import watch.richface.androidwear.evander.util.SettingsItemUtil;

/**
 * Rows of a watch settings list: icon in a circle, title and the stored value as summary. A tap
 * goes to the screen's onItemClicked.
 */
public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.ViewHolder> {

    /**
     * Passed to SettingsItemUtil on each bind and called back on each tap.
     */
    private final BaseSettingsWearableActivity activity;
    /**
     * Not final so setItems can swap the list. getItemCount reads its size, so it must never be
     * null.
     */
    private List<SettingsItem> items;

    public SettingsAdapter(BaseSettingsWearableActivity activity, List<SettingsItem> items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * Replaces the whole list, and notifyDataSetChanged gives no per-item change, so every visible
     * row rebinds.
     */
    public void setItems(List<SettingsItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, the parent only supplies layout params; the RecyclerView
        // attaches the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.settings_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SettingsItem item = items.get(position);
        holder.icon.setImageResource(item.iconResId);
        holder.title.setText(item.title);
        // Rows are reused, so colours from a colour row must not stay on the next one.
        holder.icon.setImageTintList(null);
        holder.circle.setBackgroundTintList(null);
        // Runs after the tints are cleared, so any colour it sets for this item is the one that
        // stays.
        SettingsItemUtil.loadSettingValues(activity, item, holder);
        // A new listener on each bind captures this row's current item, so a recycled row never
        // reports the item it showed before.
        holder.itemView.setOnClickListener(v -> activity.onItemClicked(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the four child views once per inflated row, so binds do not search the view tree
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final View circle;
        private final ImageView icon;
        private final TextView title;
        private final TextView summary;

        public ViewHolder(View itemView) {
            super(itemView);
            circle = itemView.findViewById(R.id.settings_item_circle);
            icon = itemView.findViewById(R.id.settings_item_icon);
            title = itemView.findViewById(R.id.settings_item_title);
            summary = itemView.findViewById(R.id.settings_item_summary);
        }

        public void setSummary(String value) {
            summary.setText(value);
            // A null or empty value hides the summary with GONE, which also frees its space; for
            // example, setSummary("") collapses the line.
            summary.setVisibility(value == null || value.isEmpty() ? View.GONE : View.VISIBLE);
        }

        public void setImageTintColor(int color) {
            // ColorStateList.valueOf gives the same colour in every view state.
            icon.setImageTintList(ColorStateList.valueOf(color));
        }

        public void setCircleBackgroundColor(int color) {
            circle.setBackgroundTintList(ColorStateList.valueOf(color));
        }
    }
}
