/*
 * Shows one album that arrives as the "album" extra of the launch intent: its name, description,
 * cover image and new badge, plus its audio list. onCreate binds the views and then requests the
 * audios through AlbumAudiosApi, with an AlbumAudiosListener built on this activity as the
 * callback. The ready flag keeps refreshViews from touching views before onCreate has looked them
 * up. Pressing Back calls goBack, which broadcasts a return to the workflow receiver and then
 * finishes the activity.
 */
package com.garlanor.activity.album;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlanor.activity.BaseActivity;
import com.garlanor.activity.album.adapter.AudioListAdapter;
import com.garlanor.model.Album;
import com.garlanor.model.Audio;
import com.garlanor.task.AlbumAudiosApi;
import com.garlanor.util.ImageOptionsFactory;
import com.garlanor.view.ControlPlayer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhfjsuhouyue.tee.R;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends BaseActivity {

	/**
	 * Read from the intent in onCreate. While it is null, refreshViews does nothing.
	 */
	Album album;

	/**
	 * The backing list shared with audioAdapter. playAt indexes into this same list, so a row
	 * position in the list view is also its play position.
	 */
	List<Audio> audios;
	AudioListAdapter audioAdapter;
	private ListView audioListView;
	private TextView titleView;
	/**
	 * A single request asks for up to 200 audios, starting at page 1.
	 */
	private int pageSize = 200;
	private int page = 1;

	private RelativeLayout topLayout;
	ProgressBar loadingBar;

	private TextView updateView;
	private TextView descView;
	private ImageView thumbView;
	private ImageView newBadgeView;
	private ControlPlayer player;

	/**
	 * Turns true only after onCreate has bound every view that refreshViews touches.
	 */
	Boolean ready = false;

	final void goBack() {
		Intent intent = new Intent("com.garlanor.workflow");
		// This name matches the "com.garlanor.album" branch of WorkFlowReceiver, and that branch
		// handles only "return".
		intent.putExtra("page", "com.garlanor.album");
		intent.putExtra("action", "return");
		sendBroadcast(intent);
		finish();
	}

	final void refreshViews() {
		if (album == null || !ready) {
			return;
		}
		if (titleView != null) {
			titleView.setText(album.getName());
		}
		descView.setText(album.getDescription());
		ImageLoader.getInstance().displayImage(album.getAvatar(), thumbView, ImageOptionsFactory.buildImageOptions(R.drawable.bg_album));
		// A flag of 1 shows the new badge. Any other value hides it without keeping its space.
		newBadgeView.setVisibility(album.getFlag() == 1 ? View.VISIBLE : View.GONE);
	}

	public final void playAt(int position) {
		player.playFromList(audios, position, "album");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_album);

		audios = new ArrayList<Audio>();
		audioAdapter = new AudioListAdapter(audios, this);

		titleView = (TextView) findViewById(R.id.txtTopTitle);

		topLayout = (RelativeLayout) findViewById(R.id.layTopBack);

		updateView = (TextView) findViewById(R.id.txtAlbumUpdate);
		descView = (TextView) findViewById(R.id.txtAlbumDesc);
		thumbView = (ImageView) findViewById(R.id.imgAlbumThumb);
		newBadgeView = (ImageView) findViewById(R.id.imgAlbumNew);

		audioListView = (ListView) findViewById(R.id.lvAudioList);
		loadingBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
		audioListView.setAdapter(audioAdapter);

		topLayout.setOnClickListener(new AlbumClickListener(this));
		player = (ControlPlayer) findViewById(R.id.cpAlbumPlayer);
		player.refreshState();
		// ready is set before the try block, so the later check passes and the loading bar is
		// always shown here.
		ready = true;
		try {
			Intent intent = getIntent();
			album = (Album) intent.getSerializableExtra("album");
			page = 1;
			audios.clear();
			if (audioListView != null) {
				audioListView.setSelection(0);
				audioAdapter.notifyDataSetChanged();
			}
			if (ready) {
				loadingBar.setVisibility(View.VISIBLE);
			}
			// If the album extra is missing, album is null and this call throws. The catch below
			// prints the error and the page stays empty.
			AlbumAudiosApi.requestAlbumAudios(page, pageSize, album.getId(), new AlbumAudiosListener(this));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the player control when the activity is destroyed.
		player.release();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;

		switch (keyCode) {
			// Back is routed through goBack() so the receiver is told about the return.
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
		// onCreate never calls refreshViews itself, so the album's details first appear on the
		// onResume that follows it.
		refreshViews();
	}
}
