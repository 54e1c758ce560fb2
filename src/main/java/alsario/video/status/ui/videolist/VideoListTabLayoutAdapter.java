/*
 * Supplies the three video tabs to a pager: new, popular and featured. Each tab's position is
 * passed to VideoListFragment.newInstance, and that fragment uses the number to choose its slice
 * of videos. Tab titles come from string resources, in the same position order.
 */
package alsario.video.status.ui.videolist;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import alsario.video.status.R;

public class VideoListTabLayoutAdapter extends FragmentStatePagerAdapter {

    private Context mContext;

    private VideoListFragment mNewVideosFragment;
    private VideoListFragment mPopularVideosFragment;
    private VideoListFragment mFeaturedFragment;

    public VideoListTabLayoutAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        mContext = context;
    }

    @Override
    public Fragment getItem(int tabPosition) {

        // Each fragment is created once and kept in a field, so repeated calls for a position
        // return the same instance; any position outside 1 and 2 returns the new-videos fragment.
        switch (tabPosition) {

            case 0:
            default:
                if (mNewVideosFragment == null)
                    mNewVideosFragment = VideoListFragment.newInstance(tabPosition);
                return mNewVideosFragment;

            case 1:
                if (mPopularVideosFragment == null)
                    mPopularVideosFragment = VideoListFragment.newInstance(tabPosition);
                return mPopularVideosFragment;

            case 2:
                if (mFeaturedFragment == null)
                    mFeaturedFragment = VideoListFragment.newInstance(tabPosition);
                return mFeaturedFragment;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {

        switch (position) {

            case 0:
            default:
                return mContext.getString(R.string.tabLayoutNewVideosText);

            case 1:
                return mContext.getString(R.string.tabLayoutPopularVideosText);

            case 2:
                return mContext.getString(R.string.tabLayoutFeaturedVideosText);
        }
    }

    @Override
    public int getCount() {
        // This count must match the cases handled in getItem and getPageTitle.
        return 3;
    }
}
