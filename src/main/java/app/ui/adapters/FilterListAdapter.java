/*
 * Shows Actor entries as name-only rows in a RecyclerView, and tapping a row starts
 * NewFilterActivity with the actor's name, its alias and fixed extras. setList replaces the
 * backing list and forces a full rebind. onCreateViewHolder then inflates the caller-supplied
 * layout, and onBindViewHolder fills each row and attaches its click handler.
 */
package app.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.play.hd.movies.app.R;

import com.app.watch.play123movies.activities.api.NewFilterActivity;
import com.app.watch.play123movies.models.Actor;

import java.util.ArrayList;
import java.util.List;

import decoder.StringDecoder;

public class FilterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private int layoutId;
    /**
     * Adapter-owned copy of the rows. setList copies into it, so later changes to the caller's
     * list do not show until setList is called again.
     */
    private List<Actor> items = new ArrayList<>();

    public FilterListAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutId, null);
        return new FilterViewHolder(v);
    }

    /**
     * With an empty list the index is size() - 1 = -1, so this throws IndexOutOfBoundsException.
     */
    public Actor getLastItem() {
        return items.get(items.size() - 1);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof FilterViewHolder) {
            final FilterViewHolder h = (FilterViewHolder) holder;
            final Actor item = items.get(position);

            h.nameView.setText(item.name);

            // The lambda captures the Actor bound at this position, so a recycled holder gets a
            // fresh listener pointing at its new item on every bind.
            h.itemView.setOnClickListener(view -> openFilter(item, view));
        }


    }

    private void openFilter(Actor item, View view) {
        String alias = item.alias;

        Intent intent = new Intent(context, NewFilterActivity.class);
        // Every extra key, and the two string values on the lines below, come from
        // StringDecoder.decode on a fixed long constant; the boolean extra is always false.
        intent.putExtra(StringDecoder.decode(-1394466523674302643L), item.name);
        intent.putExtra(StringDecoder.decode(-1394466566623975603L), false);
        intent.putExtra(StringDecoder.decode(-1394466592393779379L), StringDecoder.decode(-1394466639638419635L));
        intent.putExtra(StringDecoder.decode(-1394466661113256115L), StringDecoder.decode(-1394466699767961779L));
        intent.putExtra(StringDecoder.decode(-1394466742717634739L), alias);

        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Clearing before adding leaves exactly the new entries, and notifyDataSetChanged rebinds
     * every visible row without per-item animations.
     */
    public void setList(List<Actor> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    static class FilterViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView imageView;

        FilterViewHolder(View itemView) {
            super(itemView);
            nameView = this.itemView.findViewById(R.id.name);
            imageView = this.itemView.findViewById(R.id.img);


        }
    }
}
