/*
 * Playlist dialog window that handles the back key itself: it unregisters the owning
 * PlaylistDialog's notify receiver, clears it and dismisses. Any other key goes to the default
 * handling.
 */
package com.garlanor.view;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

import com.zhfjsuhouyue.tee.R;

final class BackKeyDialog extends Dialog
{
	/**
	 * 嵌套类
	 */
	final PlaylistDialog owner;

	/**
	 * 构造
	 * @param playlistDialog 播放列表对话框
	 * @param context 上下文
	 */
	BackKeyDialog(PlaylistDialog playlistDialog, Context context)
	{
		super(context, R.style.custom_dialog);
		this.owner = playlistDialog;
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// The null check skips the unregister when a close click has already removed the
			// receiver.
			if (this.owner.receiver != null) {
				this.owner.activity.unregisterReceiver(this.owner.receiver);
				this.owner.receiver = null;
			}
			dismiss();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

}
