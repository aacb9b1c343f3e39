/*
 * Binds a private copy of MovieModel items to rows inflated from the layout id given at
 * construction. Each row has a title, a cover image and, if the layout has one, a delete button.
 * setList replaces the whole copy, removeItem takes one movie out with a removal animation, and
 * setFav toggles the delete buttons on all rows; every change notifies the RecyclerView itself.
 */
package videolist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.play.hd.movies.app.R;

import com.app.watch.play123movies.models.MovieModel;

import java.util.ArrayList;
import java.util.List;

import listener.ItemClickListener;
import util.ImageLoader;

/**
 * Shows MovieModel rows. A row tap, and in the favourites list its delete button, hand the movie
 * to the listener.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {
    private final Context context;
    private final int layoutId;
    private final ItemClickListener listener;
    /**
     * The adapter owns this list: setList copies the elements into it, so later changes to the
     * caller's list do not reach the adapter.
     */
    private final List<MovieModel> items = new ArrayList<>();
    private boolean fav;

    public VideoAdapter(Context context, int layoutId, ItemClickListener listener) {
        this.context = context;
        this.layoutId = layoutId;
        this.listener = listener;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
        // Rebinding every row is what shows or hides each delete button.
        notifyDataSetChanged();
    }

    public void setList(List<MovieModel> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void removeItem(MovieModel movie) {
        // Finds the first item equal to movie by MovieModel.equals; a movie that is not in the
        // list is ignored.
        int index = items.indexOf(movie);
        if (index >= 0) {
            items.remove(index);
            notifyItemRemoved(index);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent still
        // supplies the layout params.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MovieModel movie = items.get(position);
        holder.title.setText(movie.getName());
        ImageLoader.loadImage(context, holder.image, movie.getCover());
        // Listeners are set on every bind, since a recycled holder would otherwise keep the
        // previous movie.
        holder.itemView.setOnClickListener(view -> listener.onItemClick(movie));
        // delete is null for layouts without R.id.delete, and then only the row is clickable.
        if (holder.delete != null) {
            holder.delete.setVisibility(fav ? View.VISIBLE : View.GONE);
            holder.delete.setOnClickListener(view -> listener.onItemClick(movie));
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final ImageView image;
        final ImageView delete;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            image = itemView.findViewById(R.id.img);
            delete = itemView.findViewById(R.id.delete);
        }
    }
}
