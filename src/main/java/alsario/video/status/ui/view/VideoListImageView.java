/*
 * Image view that keeps its measured width and always forces the height to that width divided by
 * 1.8. A width of 360 px gives a height of 200 px.
 */
package alsario.video.status.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Main ImageView
 */
public class VideoListImageView extends AppCompatImageView {
    public VideoListImageView(Context context) {
        super(context);
    }

    public VideoListImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoListImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass measures first to fix the width; the cast truncates, so a width of 100
        // gives 55.55, which becomes 55.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // ratio is 1.8
        int measuredWidth = getMeasuredWidth();
        //noinspection SuspiciousNameCombination
        setMeasuredDimension(measuredWidth, (int) (measuredWidth / 1.8));
    }
}
