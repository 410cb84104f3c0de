/*
 * Lists albums for a type or a subject taken from the launch intent, under a given title. onCreate
 * binds the player, the list and the click listeners, then sends one ApiRequest. When type is 3 it
 * calls "album_subject" with subject_id; otherwise it calls "album_albums" with the type. The
 * result comes back through AlbumChannelCallback or AlbumChannelFallbackCallback, each built on
 * this activity. Pressing Back broadcasts a return to the workflow receiver and finishes the
 * activity.
 */
package com.garlanor.activity.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlanor.activity.BaseActivity;
import com.garlanor.activity.album.adapter.AlbumListAdapter;
import com.garlanor.model.Album;
import com.garlanor.net.ApiRequest;
import com.garlanor.view.ControlPlayer;
import com.zhfjsuhouyue.tee.R;

import java.util.ArrayList;
import java.util.List;

public class AlbumListActivity extends BaseActivity {

	List<Album> albums;
	AlbumListAdapter albumAdapter;
	private ListView listView;
	private TextView titleView;
	private String title;
	private RelativeLayout topLayout;
	private ControlPlayer player;

	private int page = 1;
	/**
	 * Only the first page of up to 99 albums is requested.
	 */
	private int pageSize = 99;

	final void goBack() {
		Intent intent = new Intent("com.garlanor.workflow");
		intent.putExtra("page", "com.garlanor.albumlist");
		intent.putExtra("action", "return");
		sendBroadcast(intent);
		finish();
	}

	final void refreshTitle() {
		if (titleView != null) {
			// Spaces are stripped before display. The title comes straight from the "title" extra,
			// so without that extra replace is called on null.
			titleView.setText(this.title.replace(" ", ""));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_albumlist);
		player = (ControlPlayer) findViewById(R.id.cv_first);
		player.refreshState();
		topLayout = (RelativeLayout) findViewById(R.id.layTopBack);
		titleView = (TextView) findViewById(R.id.txtTopTitle);
		listView = (ListView) findViewById(R.id.lvAlbumList);
		albums = new ArrayList<Album>();
		albumAdapter = new AlbumListAdapter(albums, this);
		listView.setAdapter(albumAdapter);
		topLayout.setOnClickListener(new AlbumListClickListener(this));
		listView.setOnItemClickListener(new AlbumItemClickListener(this));
		Intent intent = getIntent();
		int type = intent.getIntExtra("type", 1);
		String title = intent.getStringExtra("title");
		int subjectId = intent.getIntExtra("subjectId", 1);
		// For example, type 3 with subjectId 7 requests album_subject with subject_id 7. Any other
		// type, such as 1, requests album_albums with type 1, and in that case subjectId is not
		// sent.
		if (type == 3) {
			this.title = title;
			page = 1;
			AlbumChannelCallback callback = new AlbumChannelCallback(this);
			try {
				ApiRequest sr = new ApiRequest();
				sr.init("album_subject", 1, callback);
				sr.params.put("page", page);
				sr.params.put("page_size", pageSize);
				sr.params.put("subject_id", subjectId);
				sr.load();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			this.title = title;
			page = 1;

			AlbumChannelFallbackCallback callback = new AlbumChannelFallbackCallback(this);
			try {
				ApiRequest sr = new ApiRequest();
				sr.init("album_albums", 1, callback);
				sr.params.put("type", type);
				sr.params.put("page", page);
				sr.params.put("page_size", pageSize);
				sr.load();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		player.release();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;

		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				goBack();
				handled = true;
				break;

			default:
				handled = super.onKeyDown(keyCode, event);
				break;
		}

		return handled;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The title is stored in onCreate and written to the view here, on each resume.
		refreshTitle();
	}
}
