/*
 * Handles the share button by opening a ShareDialog for the current track's audio; with no current
 * track the tap does nothing.
 */
package com.garlanor.activity.play;

import android.view.View;

import com.garlanor.model.Audio;
import com.garlanor.view.ShareDialog;

/**
 * 分享按钮监听器
 */
final class ShareClickListener implements View.OnClickListener
{
	final PlayActivity activity;
	
	ShareClickListener(PlayActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		if(activity.currentItem != null)
		{
			Audio item = activity.currentItem.toAudio();
			
			new ShareDialog(activity, item).show();
		}
	}
}
