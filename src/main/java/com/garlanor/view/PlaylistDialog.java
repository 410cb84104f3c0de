/*
 * Bottom playlist dialog over the shared PlayQueue, sized to the configured width. show() builds a
 * BackKeyDialog, binds the adapter to the list and wires the close and clear buttons. It also
 * registers a PlayingNotifyReceiver on the activity, so the list refreshes on each playing-notify
 * broadcast. BackKeyDialog and PlaylistCloseListener share the receiver field: whichever closes
 * the dialog unregisters the receiver and sets the field to null.
 */
package com.garlanor.view;

import android.app.Dialog;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.garlanor.activity.play.PlayActivity;
import com.garlanor.activity.play.PlaylistAdapter;
import com.garlanor.player.PlayQueue;
import com.garlanor.util.AppConfig;
import com.zhfjsuhouyue.tee.R;

public final class PlaylistDialog
{
	private RelativeLayout clearView;
	private RelativeLayout closeView;
	private ListView listView;
	PlayQueue playQueue;
	PlaylistAdapter adapter;
	/**
	 * Null until show(); whichever close path unregisters the receiver sets it back to null.
	 */
	PlayingNotifyReceiver receiver = null;
	
	PlayActivity activity;
	
	public PlaylistDialog(PlayActivity activity)
	{
		this.activity = activity;
		this.playQueue = PlayQueue.getInstance();
		// One adapter per PlaylistDialog, built here and reused on every show() call.
		adapter = new PlaylistAdapter(activity);
	}
	
	public final void show()
	{
		final Dialog dialog = new BackKeyDialog(this, this.activity);
		
		View view = LayoutInflater.from(this.activity).inflate(
				R.layout.dialog_playlist, null);
		
		dialog.setContentView(view);
		
		Window dialogWindow = dialog.getWindow();   
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = AppConfig.getInt("w");
		lp.gravity = Gravity.BOTTOM;
		dialogWindow.setAttributes(lp);
		
		clearView = (RelativeLayout)view.findViewById(R.id.txtPlaylistClear);
		closeView = (RelativeLayout)view.findViewById(R.id.btnPlaylistClose);
		listView = (ListView)view.findViewById(R.id.lvPlaylist);
		
		this.listView.setAdapter(this.adapter);
		this.closeView.setOnClickListener(new PlaylistCloseListener(this, dialog));
		this.clearView.setOnClickListener(new ClearPlaylistClickListener(this));
		
		// A new receiver is registered on each show(), so it must be unregistered on every way the
		// dialog closes.
		receiver = new PlayingNotifyReceiver(this);
		IntentFilter filter = new IntentFilter();
	    filter.addAction("com.garlanor.action.playing.notify");
	    this.activity.registerReceiver(receiver, filter);
		
		dialog.show();
	}

}
