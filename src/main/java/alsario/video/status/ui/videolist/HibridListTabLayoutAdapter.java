/*
 * Supplies three pager tabs: position 0 is an image list, and positions 1 and 2 are video lists,
 * each with a localized title. Each fragment is created on first request and kept in a field, so
 * later calls for the same position return the same instance.
 */
package alsario.video.status.ui.videolist;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import alsario.video.status.R;
import alsario.video.status.ui.imagelist.ImageListFragment;

public class HibridListTabLayoutAdapter extends FragmentStatePagerAdapter {

    private Context mContext;
    private ImageListFragment mImagesFragment;
    private VideoListFragment mNewVideosFragment;
    private VideoListFragment mFeaturedFragment;

    public HibridListTabLayoutAdapter(FragmentManager mFragmentManager, Context mContext) {
        super(mFragmentManager);
        this.mContext = mContext;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 1 or 2 falls to the image list, which covers position 0.
        switch (position) {

            case 1:
                if(mNewVideosFragment == null) {
                    // position - 1 gives the index passed on: tab 1 becomes 0, the new videos.
                    mNewVideosFragment = VideoListFragment.newInstance(position - 1);
                }
                return mNewVideosFragment;
            case 2:
                if(mFeaturedFragment == null) {
                    // Passed unchanged, so the two video tabs receive indices 0 and 2.
                    mFeaturedFragment = VideoListFragment.newInstance(position);
                }
                return mFeaturedFragment;
            default:
                if(mImagesFragment == null) {
                    mImagesFragment = ImageListFragment.newInstance();
                }
                return mImagesFragment;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {

            case 1:
                return mContext.getString(R.string.tabLayoutNewVideosText);
            case 2:
                return mContext.getString(R.string.tabLayoutFeaturedVideosText);
            default:
                return mContext.getString(R.string.tabLayoutImagesText);
        }
    }

    @Override
    public int getCount() {
        // Fixed count, which the activity also uses as the offscreen page limit so all three pages
        // stay created.
        return 3;
    }
}
