/*
 * Binds ApiPhoto items into inflated rows, loading each image with Picasso and swapping in the
 * default thumbnail if loading fails. A row click sends its photo to onImagePressed on the host
 * context, but only when that context is an ImageListActivity or a VideoListActivity; with any
 * other context, clicks do nothing. The adapter keeps the caller's list object, not a copy.
 */
package alsario.video.status.ui.imagelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import alsario.video.status.R;
import alsario.video.status.data.ApiPhoto;
import alsario.video.status.ui.videolist.VideoListActivity;

public class ImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<ApiPhoto> mApiPhotos;

    public ImageListAdapter(final Context context, final List<ApiPhoto> apiPhotos) {
        mContext = context;
        mApiPhotos = apiPhotos;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so onBindViewHolder is never called for it.
        return mApiPhotos != null ? mApiPhotos.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_api_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // Captured by the click listener below, so each bound row reports its own photo. Binding
        // again replaces the listener.
        final ApiPhoto apiPhoto = mApiPhotos.get(position);

        // load image thumbnail, falling back to the default thumbnail on error
        Picasso.get().load(apiPhoto.getFlickrImageURL()).into(viewHolder.apiVideoThumbnail,
                new Callback() {
                    @Override
                    public void onSuccess() { }

                    @Override
                    public void onError(Exception e) {
                        // The fallback replaces whatever the recycled row last showed.
                        viewHolder.apiVideoThumbnail.setImageDrawable(mContext.getResources()
                                .getDrawable(R.drawable.api_video_list_default_thumbnail));
                    }
                });
        viewHolder.apiVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatches by the concrete activity type, since the two hosts share no common
                // interface here.
                if (mContext instanceof ImageListActivity)
                    ((ImageListActivity) mContext).onImagePressed(apiPhoto);
                else if (mContext instanceof VideoListActivity)
                    ((VideoListActivity) mContext).onImagePressed(apiPhoto);
            }
        });
    }

    /**
     * Caches the row's views. apiVideoLayout is the row root, so the whole row is clickable.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView apiVideoThumbnail;
        View apiVideoLayout;

        ViewHolder(View itemView) {
            super(itemView);
            apiVideoLayout = itemView;
            apiVideoThumbnail = (ImageView) itemView.findViewById(R.id.imageViewApiVideoThumbnail);
        }

    }

}
