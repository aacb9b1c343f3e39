/*
 * Renders MediaItem2 entries as rows with an image, a title and an optional quality or episode
 * badge, and tapping a row starts NewSingle2VidActivity with the serialized item. When the adapter
 * has a non-null ItemClickListener and the row layout has a delete view, that view is shown and
 * hands the item to the listener. A new SessionManager is built on each bind to decide whether
 * badges appear at all. setList replaces the data and rebinds every row.
 */
package app.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.watch.play123movies.activities.BaseActivity;
import com.app.watch.play123movies.activities.api.NewSingle2VidActivity;
import com.app.watch.play123movies.helper.HelperClass;
import com.app.watch.play123movies.models.MediaItem2;
import app.play.hd.movies.app.R;

import java.util.ArrayList;
import java.util.List;

import session.SessionManager;
import util.ImageLoader;
import listener.ItemClickListener;
import decoder.StringDecoder;

public class MovieListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private int layoutId;
    private List<MediaItem2> items = new ArrayList<>();
    /**
     * May be null, in which case onBindViewHolder never shows or wires the delete control.
     */
    private ItemClickListener listener;

    public MovieListAdapter(Context context, int layoutId, ItemClickListener listener) {
        this.context = context;
        this.layoutId = layoutId;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutId, null);
        return new MovieViewHolder(v);
    }

    public MediaItem2 getLastItem() {
        return items.get(items.size() - 1);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MovieViewHolder) {
            final MovieViewHolder h = (MovieViewHolder) holder;
            final MediaItem2 item = items.get(position);
            ImageLoader.loadImage(context, h.imageView, item.getImgUrl());
            h.titleView.setText(item.getTitle());

            // The setting is read on every bind, so a change takes effect on the next rebind
            // without recreating the adapter.
            if (new SessionManager(context).shouldShowQuality()) {

                // There are three cases. If both strings are null or empty, both badges are
                // hidden. If only the movie quality is empty, the episode text is shown. Otherwise
                // the movie quality wins even when episode text exists: qualityM "HD" with
                // qualityEps "Eps 5" shows only "HD".
                if ((item.getQualityM() == null || item.getQualityM().isEmpty())
                        && (item.getQualityEps() == null || item.getQualityEps().isEmpty())) {
                    h.qualityView.setVisibility(View.GONE);
                    h.episodesLayout.setVisibility(View.GONE);
                } else if (item.getQualityM() == null || item.getQualityM().isEmpty()) {
                    h.qualityView.setVisibility(View.GONE);
                    h.episodesLayout.setVisibility(View.VISIBLE);
                    h.episodeView.setText(item.getQualityEps());
                } else {
                    h.qualityView.setVisibility(View.VISIBLE);
                    h.episodesLayout.setVisibility(View.GONE);
                    h.qualityView.setText(item.getQualityM());
                }
            } else {
                h.qualityView.setVisibility(View.GONE);
                h.episodesLayout.setVisibility(View.GONE);
            }


            // A touch listener shared from BaseActivity is set alongside the click listener, so
            // both fire on the same row.
            h.itemView.setOnTouchListener(BaseActivity.touchListener);

            h.itemView.setOnClickListener(view -> openDetail(item, view));
            // Requires both a listener and an R.id.delete view in the layout; otherwise the delete
            // view's visibility stays as the layout defines it.
            if (listener != null && h.deleteView != null) {
                h.deleteView.setVisibility(View.VISIBLE);

                h.deleteView.setOnTouchListener(BaseActivity.touchListener);
                h.deleteView.setOnClickListener(view -> onDeleteClick(item, view));
            }
        }


    }

    private void openDetail(MediaItem2 item, View view) {

        Intent intent = new Intent(context, NewSingle2VidActivity.class);

        // The whole item goes as a single extra: HelperClass.serialize output under a key produced
        // by StringDecoder.decode.
        intent.putExtra(StringDecoder.decode(-1394466467839727795L), HelperClass.serialize(item));
        context.startActivity(intent);


    }

    /**
     * Passes the item itself, not its position, to the listener. The listener is non-null here
     * because this handler is only attached when listener != null.
     */
    private void onDeleteClick(MediaItem2 item, View view) {

        listener.onItemClick(item);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setList(List<MediaItem2> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Views are looked up once per inflation and reused on every bind. deleteView is null when the
     * layout has no R.id.delete, which onBindViewHolder checks for.
     */
    static class MovieViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView imageView;
        TextView episodeView, qualityView;
        ImageView deleteView;
        LinearLayout episodesLayout;

        MovieViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            imageView = itemView.findViewById(R.id.img);
            deleteView = itemView.findViewById(R.id.delete);
            episodesLayout = itemView.findViewById(R.id.epsmain);
            episodeView = itemView.findViewById(R.id.eps);
            qualityView = itemView.findViewById(R.id.qualitytv);


        }
    }
}
