/*
 * Fragment version of the photo list. It fills a single-column RecyclerView from
 * AppData.getApiPhotos in the fragment_video_list layout and passes the host activity as the
 * adapter's context. Clicks are handled only when that host is an ImageListActivity or a
 * VideoListActivity.
 */
package alsario.video.status.ui.imagelist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import alsario.video.status.AppData;
import alsario.video.status.R;
import alsario.video.status.data.ApiPhoto;
import alsario.video.status.ui.videolist.VideoListDecorator;

public class ImageListFragment extends Fragment {

	private List<ApiPhoto> mImageList;
    private RecyclerView mVideoListRecyclerView;
    private ImageListAdapter mImageListAdapter;

	/**
	 * Takes no arguments; everything comes from AppData when the view is created.
	 */
	public static ImageListFragment newInstance() {
		return new ImageListFragment();
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_video_list, container, false);

		mVideoListRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewVideoList);
		mVideoListRecyclerView.setHasFixedSize(true);

		// A null photo list from AppData throws inside addAll; the catch leaves the RecyclerView
		// with no adapter.
		try {
            mImageList = new ArrayList<>();
            mImageList.addAll(AppData.getApiPhotos(getActivity()));

			StaggeredGridLayoutManager staggeredGridLayoutManager =
					new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
			mImageListAdapter = new ImageListAdapter(getActivity(), mImageList);

			mVideoListRecyclerView.setLayoutManager(staggeredGridLayoutManager);
			mVideoListRecyclerView.addItemDecoration(new VideoListDecorator(getActivity()));
			mVideoListRecyclerView.setAdapter(mImageListAdapter);

			mVideoListRecyclerView.setVisibility(View.VISIBLE);
		} catch (NullPointerException npe) {
			npe.printStackTrace();
		}

		// Returned even when setup failed, so the fragment still shows its empty layout.
		return view;
	}

}
