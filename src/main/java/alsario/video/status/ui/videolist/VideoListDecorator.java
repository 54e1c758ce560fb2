/*
 * An item decoration that adds the same pixel margin, read once from the recyclerViewMargins
 * dimension, on all four sides of every item.
 */
package alsario.video.status.ui.videolist;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import alsario.video.status.R;

public class VideoListDecorator extends RecyclerView.ItemDecoration {

    private int mItemMargin;

    public VideoListDecorator(Context context) {
        mItemMargin = context.getResources().getDimensionPixelSize(R.dimen.recyclerViewMargins);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The margins of neighbouring items add up, so the gap between two items is twice
        // mItemMargin.
        outRect.set(mItemMargin, mItemMargin, mItemMargin, mItemMargin);
    }
}
