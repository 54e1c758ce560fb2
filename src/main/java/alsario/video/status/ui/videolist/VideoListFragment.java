/*
 * Shows one tab of videos in a two-column staggered grid. The tab index from the fragment
 * arguments decides which part of the stored AppData video list is shown. The adapter includes a
 * cross-promotion header only when the app configuration turns it on. The list is filled once,
 * right after the adapter is attached, and then the adapter is told to redraw.
 */
package alsario.video.status.ui.videolist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import alsario.video.status.AppData;
import alsario.video.status.R;
import alsario.video.status.data.ApiVideo;

public class VideoListFragment extends Fragment {

    private int mCurrentTab;

    private RecyclerView mVideoListRecyclerView;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mVideoListAdapter;
    private List<ApiVideo> mVideoList;

    /**
     * Create the fragment only through this method, because onCreate reads the tab from the
     * arguments and would throw if none were set.
     */
    public static VideoListFragment newInstance(int currentTab) {
        Bundle bundle = new Bundle();
        bundle.putInt("currentTab", currentTab);
        VideoListFragment fragment = new VideoListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 1 means popular videos, 2 means featured videos, and any other value means new videos.
        mCurrentTab = getArguments().getInt("currentTab", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_video_list, container, false);

        mVideoListRecyclerView = rootView.findViewById(R.id.recyclerViewVideoList);
        mVideoListRecyclerView.setHasFixedSize(true);

        try {
            mVideoList = new ArrayList<>();

            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

            // Both adapters share mVideoList, so filling that list later updates whichever adapter
            // was chosen.
            if (AppData.getApiAppConfiguration(getActivity()) != null && AppData.getApiAppConfiguration(getActivity()).isApiAppCrossPromotionEnabled()) {
                mVideoListAdapter = new VideoListCrossPromotionAdapter(getActivity(), mVideoList);
            } else {
                mVideoListAdapter = new VideoListAdapter(getActivity(), mVideoList);
            }

            mVideoListRecyclerView.setLayoutManager(layoutManager);
            mVideoListRecyclerView.addItemDecoration(new VideoListDecorator(getActivity()));
            mVideoListRecyclerView.setAdapter(mVideoListAdapter);

            // This runs before rootView is returned, so the list is filled from stored data and is
            // not fetched later.
            getApiVideoList();

        } catch (NullPointerException nullException) {
            nullException.printStackTrace();
        }

        return rootView;
    }

    private void getApiVideoList() {

        // With no stored videos, the list stays empty and the RecyclerView's visibility is not
        // changed here.
        if (AppData.getApiVideos(getActivity()) != null && (AppData.getApiVideos(getActivity()).size() > 0)) {

            List<ApiVideo> apiVideos = AppData.getApiVideos(getActivity());

            switch (mCurrentTab) {

                case 1: // Popular Videos
                    // Integer division drops the remainder: 12 videos show the first 3, and fewer
                    // than 4 videos show none.
                    mVideoList.addAll(apiVideos.subList(0, apiVideos.size() / 4));
                    break;

                case 2: // Featured Videos

                    // Sorting videos by Likes count
                    List<ApiVideo> tmp = new ArrayList<>();
                    // The sort works on a copy, so the stored list keeps its order for the other
                    // tabs.
                    tmp.addAll(apiVideos);
                    Collections.sort(tmp, new Comparator<ApiVideo>() {
                        @Override
                        public int compare(ApiVideo apiVideo1, ApiVideo apiVideo2) {
                            // Higher like counts sort first; Collections.sort is stable, so videos
                            // with equal likes keep their stored order.
                            if (apiVideo1.getApiVideoLikes() > apiVideo2.getApiVideoLikes()) return -1;
                            if (apiVideo1.getApiVideoLikes() == apiVideo2.getApiVideoLikes()) return 0;
                            return 1;
                        }
                    });
                    // With 12 videos, the 2 most liked are shown.
                    mVideoList.addAll(tmp.subList(0, tmp.size() / 6)); // add top 1/6th of whole list sorted by Likes

                    break;

                default: // New Videos
                    // The first half is taken and then shuffled; for example, 10 videos give 5 in
                    // random order on each view creation.
                    mVideoList.addAll(apiVideos.subList(0, apiVideos.size() / 2));
                    Collections.shuffle(mVideoList);
                    break;
            }

            mVideoListAdapter.notifyDataSetChanged();
            mVideoListRecyclerView.setVisibility(View.VISIBLE);
        }
    }
}
