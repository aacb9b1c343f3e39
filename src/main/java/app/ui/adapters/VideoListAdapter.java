/*
 * Displays MediaItem entries with an image, a title and a delete icon that is always visible. A
 * row tap converts the item into a MediaItem2 and starts NewSingle2VidActivity with its serialized
 * form, and a delete tap passes the item to the ItemClickListener. The adapter is typed to its own
 * holder class, so binding needs no instanceof check or cast.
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

import com.app.watch.play123movies.activities.api.NewSingle2VidActivity;
import com.app.watch.play123movies.helper.HelperClass;
import com.app.watch.play123movies.models.MediaItem;
import com.app.watch.play123movies.models.MediaItem2;
import app.play.hd.movies.app.R;

import java.util.ArrayList;
import java.util.List;

import util.ImageLoader;
import listener.ItemClickListener;
import decoder.StringDecoder;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {
    private Context context;
    private int layoutId;
    private List<MediaItem> items = new ArrayList<>();
    /**
     * onDeleteClick calls this without a null check, so a non-null listener is needed for delete
     * taps.
     */
    private ItemClickListener listener;

    public VideoListAdapter(Context context, int layoutId, ItemClickListener listener) {
        this.context = context;
        this.layoutId = layoutId;
        this.listener = listener;
    }


    /**
     * With an empty list the index is -1, so this throws IndexOutOfBoundsException.
     */
    public MediaItem getLastItem() {
        return items.get(items.size() - 1);
    }

    @Override
    public VideoViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutId, null);
        return new VideoViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder holder, final int position) {

        final MediaItem item = items.get(position);
        ImageLoader.loadImage(context, holder.imageView, item.getImgUrl());
        holder.titleView.setText(item.getTitle());

        holder.itemView.setOnClickListener(view -> openDetail(item, view));
        // Bound on every row, because the holder constructor always makes the delete icon visible.
        holder.deleteView.setOnClickListener(view -> onDeleteClick(item, view));


    }

    private void openDetail(MediaItem item, View view) {
        // Only date, image URL, time and title are copied, and the parent alias goes into
        // detailVideoUrl. Every other MediaItem2 field keeps whatever default a new MediaItem2
        // has.
        MediaItem2 mediaItem2 = new MediaItem2();

        mediaItem2.setDate(item.getDate());
        mediaItem2.setDetailVideoUrl(item.getParentAlias());
        mediaItem2.setImgUrl(item.getImgUrl());
        mediaItem2.setTime(item.getTime());
        mediaItem2.setTitle(item.getTitle());

        Intent intent = new Intent(context, NewSingle2VidActivity.class);

        // The extra key comes from StringDecoder.decode, and the value is the
        // HelperClass.serialize output of the built MediaItem2.
        intent.putExtra(StringDecoder.decode(-1394466429185022131L), HelperClass.serialize(mediaItem2));
        context.startActivity(intent);

    }

    private void onDeleteClick(MediaItem item, View view) {
        listener.onItemClick(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setList(List<MediaItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView imageView;
        TextView episodeView;
        ImageView deleteView;

        VideoViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            imageView = itemView.findViewById(R.id.img);
            episodeView = itemView.findViewById(R.id.episode);
            deleteView = itemView.findViewById(R.id.delete);
            // The delete icon is shown once at creation, so every row displays it; the layout must
            // contain R.id.delete or this call fails on null.
            deleteView.setVisibility(View.VISIBLE);

        }
    }
}
