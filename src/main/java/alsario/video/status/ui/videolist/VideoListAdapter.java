/*
 * Binds a list of videos to RecyclerView rows showing title, thumbnail, view count and share
 * count. A tap is routed to the hosting activity, which may be the video list or the video player,
 * so the same adapter serves both screens.
 */
package alsario.video.status.ui.videolist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import alsario.video.status.R;
import alsario.video.status.data.ApiVideo;
import alsario.video.status.ui.videoplayer.VideoPlayerActivity;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null, in which case getItemCount reports 0.
     */
    private List<ApiVideo> mApiVideos;
    /**
     * Must be an AppCompatActivity, because the click handler casts it; it also supplies the
     * strings and the fallback drawable.
     */
    private Context mContext;

    public VideoListAdapter(Context mContext, List<ApiVideo> mApiVideos) {
        this.mContext = mContext;
        this.mApiVideos = mApiVideos;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if(mApiVideos != null) {
            count = mApiVideos.size();
        }
        return count;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(parent.getContext());
        View mView = mLayoutInflater.inflate(R.layout.layout_api_video_item, parent, false);
        return new ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder mViewHolder = (ViewHolder) holder;
        final ApiVideo mApiVideo = mApiVideos.get(position);
        mViewHolder.apiVideoTitle.setText(mApiVideo.getApiVideoTitle());
        // Every "1.jpg" in the thumbnail URL becomes "0.jpg" before loading; if loading fails, the
        // default thumbnail is shown instead.
        Picasso.get().load(mApiVideo.getApiVideoThumbnail().replace("1.jpg", "0.jpg"))
                .into(mViewHolder.apiVideoThumbnail, new Callback() {
                    @Override
                    public void onSuccess() {}

                    @Override
                    public void onError(Exception e) {
                        mViewHolder.apiVideoThumbnail.setImageDrawable(mContext.getResources()
                                .getDrawable(R.drawable.api_video_list_default_thumbnail));
                    }});
        // The counts are formatted into localized string templates.
        mViewHolder.apiVideoViews.setText(mContext.getString(R.string.apiVideoViews, mApiVideo.getApiVideoViews()));
        mViewHolder.apiVideoShares.setText(mContext.getString(R.string.apiVideoShares, mApiVideo.getApiVideoShares()));
        mViewHolder.apiVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dispatch is by the hosting activity's type; any other activity ignores the tap.
                AppCompatActivity mActivity = (AppCompatActivity) mContext;
                if (mActivity instanceof VideoListActivity) {
                    ((VideoListActivity)mContext).onVideoPressed(mApiVideo);
                } else if (mActivity instanceof VideoPlayerActivity) {
                    ((VideoPlayerActivity)mContext).onRelatedVideoPressed(mApiVideo);
                }
            }});
    }

    /**
     * Looks up the row's views once at creation so binding does not search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View apiVideoLayout;
        TextView apiVideoTitle;
        TextView apiVideoViews;
        TextView apiVideoShares;
        ImageView apiVideoThumbnail;

        ViewHolder(View apiVideoLayout) {
            super(apiVideoLayout);
            this.apiVideoLayout = apiVideoLayout;
            this.apiVideoTitle = apiVideoLayout.findViewById(R.id.textViewApiVideoTitle);
            this.apiVideoThumbnail = apiVideoLayout.findViewById(R.id.imageViewApiVideoThumbnail);
            this.apiVideoShares = apiVideoLayout.findViewById(R.id.textViewApiVideoShares);
            this.apiVideoViews = apiVideoLayout.findViewById(R.id.textViewApiVideoViews);
        }
    }
}
