/*
 * Adapts a list of Watch entries to items holding an image loaded by Picasso and a name. Tapping
 * an item opens the store page built from the entry's package name. The list passed in is kept and
 * grown in place by addAll, which appends and announces only the new range. With cards false each
 * item is stretched to the parent's width; otherwise the layout's own width is kept.
 */
package watch.richface.androidwear.evander.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import watch.richface.androidwear.evander.R;
import watch.richface.shared.json.Watch;

/**
 * The maker's watch faces, each a card with its image and name; a tap opens its store page. The
 * settings screen shows them as a row of cards, the watch-face page as a full-width list.
 */
public class RichFaceAdapter extends RecyclerView.Adapter<RichFaceAdapter.ViewHolder> {

    /**
     * Grown in place by addAll, so it has to be modifiable: a fixed-size list would make addAll
     * throw.
     */
    private final List<Watch> watches;
    private final boolean cards;

    public RichFaceAdapter(List<Watch> watches, boolean cards) {
        this.watches = watches;
        this.cards = cards;
    }

    /**
     * A reply without a list adds nothing.
     */
    public void addAll(List<Watch> items) {
        if (items == null) return;
        // The start index is taken before appending: with 3 items and 2 new ones, positions 3 and
        // 4 are announced.
        int start = watches.size();
        watches.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_watch_face, parent, false);
        // Inflating with the parent and attachToRoot false gives the view layout params of the
        // parent's type, so getLayoutParams is set here and only its width is changed.
        if (!cards) view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Watch watch = watches.get(position);
        holder.name.setText(watch.getName());
        // The placeholder shows until the image arrives; a new into() on a recycled ImageView
        // replaces that view's earlier load.
        Picasso.get().load(watch.getImage()).placeholder(R.drawable.ic_watch_face_placeholder).into(holder.image);
        // The watch is captured on each bind, so a recycled view opens the entry it currently
        // shows.
        holder.itemView.setOnClickListener(v -> v.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + watch.getPackageName()))));
    }

    @Override
    public int getItemCount() {
        return watches.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.watchImage);
            name = itemView.findViewById(R.id.watchName);
        }
    }
}
