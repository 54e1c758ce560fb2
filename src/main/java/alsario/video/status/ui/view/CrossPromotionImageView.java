/*
 * Image view that keeps the width it is given and always sets its height to that width divided by
 * 1.5. A width of 300 px therefore yields a height of 200 px.
 */
package alsario.video.status.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Cross Promotion ImageView
 */
public class CrossPromotionImageView extends AppCompatImageView {
    public CrossPromotionImageView(Context context) {
        super(context);
    }

    public CrossPromotionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrossPromotionImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass measures first so getMeasuredWidth reflects the width spec; the int cast
        // truncates, so 301 / 1.5 = 200.67 becomes 200.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // ratio is 1.5
        int measuredWidth = getMeasuredWidth();
        //noinspection SuspiciousNameCombination
        setMeasuredDimension(measuredWidth, (int) (measuredWidth / 1.5));
    }
}
