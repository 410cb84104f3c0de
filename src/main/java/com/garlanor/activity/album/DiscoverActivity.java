/*
 * Fragment for the discover tab: a list of index entries with a DiscoverHeader roller above it.
 * initViews binds the list, its adapter and the header. Each onResume sends a new "album_index"
 * request, and a DiscoverIndexCallback built on this fragment handles the result.
 */
package com.garlanor.activity.album;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garlanor.activity.BaseFragment;
import com.garlanor.activity.album.adapter.DiscoverAdapter;
import com.garlanor.activity.main.MainActivity;
import com.garlanor.net.ApiRequest;
import com.garlanor.task.resp.AlbumIndexInnerResponse;
import com.zhfjsuhouyue.tee.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Discover tab fragment. The list adapter receives the hosting MainActivity as its context.
 */
public class DiscoverActivity extends BaseFragment {
	DiscoverAdapter adapter;
	/**
	 * The adapter's backing list, which starts empty.
	 */
	List<AlbumIndexInnerResponse> items;

	private ListView listView;
	DiscoverHeader header;

	private MainActivity mainActivity;

	public DiscoverActivity() {
		super();
	}

	/**
	 * Always returns false, whatever the state of any instance.
	 */
	public static boolean canRefresh() {
		return false;
	}


	@Override
	public final void initViews() {
		// The cast requires this fragment to be hosted by MainActivity; any other host throws
		// ClassCastException.
		mainActivity = (MainActivity) getActivity();
		listView = (ListView) findView(R.id.lvDiscoverIndex);
		items = new ArrayList<AlbumIndexInnerResponse>();
		adapter = new DiscoverAdapter(items, mainActivity);
		listView.setAdapter(adapter);
		header = (DiscoverHeader) findView(R.id.dhView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflateView(R.layout.activity_discover, inflater, container);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The index is fetched again on every resume, so coming back to the tab reloads it.
		DiscoverIndexCallback discoverCallback = new DiscoverIndexCallback(this);
		try {
			ApiRequest sr = new ApiRequest();
			sr.init("album_index", 1, discoverCallback);
			sr.load();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
