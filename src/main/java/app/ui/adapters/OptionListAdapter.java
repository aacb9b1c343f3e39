/*
 * Lists plain strings as options and enlarges and bolds the one equal to the selected value given
 * at construction. A tap reports the row's adapter position to the ItemClickListener, not the
 * string, so the caller maps it back to its own list. setList replaces the contents and rebinds
 * all rows.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.play.hd.movies.app.R;

import java.util.ArrayList;
import java.util.List;

import listener.ItemClickListener;

public class OptionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private int layoutId;
    private List<String> items = new ArrayList<>();
    private ItemClickListener listener;
    /**
     * Nothing in the adapter changes this after construction. If it is null, no row is
     * highlighted, because item.equals(null) is false.
     */
    private String selected;

    public OptionListAdapter(Context context, int layoutId, ItemClickListener listener, String selected) {
        this.context = context;
        this.layoutId = layoutId;
        this.listener = listener;
        this.selected = selected;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Inflating against the parent with attachToRoot false applies the row layout's own
        // LayoutParams without adding the view yet.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new OptionViewHolder(view);
    }

    public String getLastItem() {
        return items.get(items.size() - 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OptionViewHolder viewHolder = (OptionViewHolder) holder;
        String item = items.get(position);
        viewHolder.textView.setText(item);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it stays correct if rows shift after
                // binding. It is NO_POSITION (-1) if the holder is no longer bound.
                listener.onItemClick(holder.getAbsoluteAdapterPosition());
            }
        });

        // Both branches set size and typeface so a recycled row drops its earlier style;
        // setTextSize(float) uses sp, giving 22sp for the selected row and 18sp for the others.
        if (item.equals(selected)) {
            viewHolder.textView.setTextSize(22);
            viewHolder.textView.setTypeface(null, Typeface.BOLD);
        } else {
            viewHolder.textView.setTextSize(18);
            viewHolder.textView.setTypeface(null, Typeface.NORMAL);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setList(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    static class OptionViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        OptionViewHolder(View itemView) {
            super(itemView);
            textView = this.itemView.findViewById(R.id.option_text);
        }
    }
}
