/*
 * Shows a scrollable list of videos with one cross-promotion header row in front of them. Row 0 is
 * the header and every later row maps to the video one index earlier. The header's title and image
 * come from the app configuration in AppData. Taps on either kind of row are passed to the hosting
 * VideoListActivity. When the rows sit in a StaggeredGridLayoutManager, the header is stretched
 * across all columns once it is attached.
 */
package alsario.video.status.ui.videolist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

import alsario.video.status.AppData;
import alsario.video.status.R;
import alsario.video.status.data.ApiVideo;

public class VideoListCrossPromotionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    private Context mContext;
    private List<ApiVideo> mApiVideos;

    /**
     * The list is kept by reference, not copied, so the owner can fill it later and then call
     * notifyDataSetChanged to show the new rows.
     */
    VideoListCrossPromotionAdapter(Context context, List<ApiVideo> apiVideos) {
        mContext = context;
        mApiVideos = apiVideos;
    }

    @Override
    public int getItemCount() {
        // One extra row is added for the header, so a null list still shows the header alone; for
        // example, 10 videos give 11 rows.
        return mApiVideos != null ? mApiVideos.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, and onBindViewHolder relies on this when it subtracts one
        // from later positions.
        if (position == 0)
            return TYPE_HEADER;
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than TYPE_ITEM gets the cross-promotion layout and a HeaderHolder.
        if (viewType == TYPE_ITEM) {
            View apiVideoItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_api_video_item, parent, false);
            return new ItemHolder(apiVideoItemView);
        } else {
            View crossPromotionItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cross_promotion_item, parent, false);
            return new HeaderHolder(crossPromotionItemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof HeaderHolder) {
            final HeaderHolder holder = ((HeaderHolder) viewHolder);

            // The configuration is read again on each bind, so it must not be null while the
            // header is on screen.
            holder.crossPromotionTitle.setText(AppData.getApiAppConfiguration(mContext).getApiAppCrossPromotionName());

            Picasso.get().load(AppData.getApiAppConfiguration(mContext).getApiAppCrossPromotionThumbnail()).into(holder.crossPromotionThumbnail, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(Exception e) {
                    // If the thumbnail fails to load, the bundled default thumbnail is shown, so
                    // the row never keeps a blank or recycled image.
                    holder.crossPromotionThumbnail.setImageDrawable(mContext.getResources().getDrawable(R.drawable.api_video_list_default_thumbnail));
                }
            });

            // The context must be a VideoListActivity, or this cast throws when the row is tapped.
            holder.crossPromotionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((VideoListActivity) mContext).onCrossPromotionPressed();
                }
            });

        } else if (viewHolder instanceof ItemHolder) {

            // The header takes row 0, so row 3 shows mApiVideos.get(2).
            final ApiVideo apiVideo = mApiVideos.get(position - 1);
            final ItemHolder holder = ((ItemHolder) viewHolder);

            holder.apiVideoTitle.setText(apiVideo.getApiVideoTitle());

            // The first "1.jpg" in the stored URL is swapped for "0.jpg" before loading; a URL
            // without it is loaded as it is.
            Picasso.get().load(apiVideo.getApiVideoThumbnail().replace("1.jpg", "0.jpg")).into(holder.apiVideoThumbnail, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(Exception e) {
                    holder.apiVideoThumbnail.setImageDrawable(mContext.getResources().getDrawable(R.drawable.api_video_list_default_thumbnail));
                }
            });

            // The count is put into a formatted string resource, so the wording and layout come
            // from the string resources.
            holder.apiVideoViews.setText(mContext.getString(R.string.apiVideoViews, apiVideo.getApiVideoViews()));
            holder.apiVideoShares.setText(mContext.getString(R.string.apiVideoShares, apiVideo.getApiVideoShares()));
            holder.apiVideoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((VideoListActivity) mContext).onVideoPressed(apiVideo);
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof HeaderHolder) {
            HeaderHolder header = (HeaderHolder) holder;
            final ViewGroup.LayoutParams layoutParams = header.crossPromotionLayout.getLayoutParams();
            // The header spans every column only when it sits at layout position 0 in a staggered
            // grid; under any other layout manager it keeps its normal width.
            if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams
                    && header.getLayoutPosition() == 0) {

                ((StaggeredGridLayoutManager.LayoutParams) layoutParams)
                        .setFullSpan(true);
            }
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {

        TextView apiVideoTitle;
        ImageView apiVideoThumbnail;
        TextView apiVideoShares, apiVideoViews;
        View apiVideoLayout;

        ItemHolder(View itemView) {
            super(itemView);

            // The whole inflated row is the click target, not only the thumbnail or the title.
            apiVideoLayout = itemView;
            apiVideoTitle = itemView.findViewById(R.id.textViewApiVideoTitle);
            apiVideoThumbnail = itemView.findViewById(R.id.imageViewApiVideoThumbnail);
            apiVideoShares = itemView.findViewById(R.id.textViewApiVideoShares);
            apiVideoViews = itemView.findViewById(R.id.textViewApiVideoViews);
        }
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {

        TextView crossPromotionTitle;
        ImageView crossPromotionThumbnail;
        View crossPromotionLayout;

        HeaderHolder(View itemView) {
            super(itemView);

            // As with items, the root view takes the tap and is also the view whose layout
            // parameters get the full-span flag.
            crossPromotionLayout = itemView;
            crossPromotionTitle = itemView.findViewById(R.id.textViewCrossPromotion);
            crossPromotionThumbnail = itemView.findViewById(R.id.imageViewCrossPromotion);
        }
    }
}
