/*
 * Handles taps on the collected button by removing the current track's audio from the collection.
 * The button swap happens only on success, in CancelCollectCallback. Without a current track the
 * tap does nothing.
 */
package com.garlanor.activity.play;

import android.view.View;

import com.garlanor.model.Audio;
import com.garlanor.util.CollectionManager;

/**
 * 取消收集按钮监听器
 */
final class CancelCollectClickListener implements View.OnClickListener
{
	final PlayActivity activity;
	
	CancelCollectClickListener(PlayActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) 
	{
		if(activity.currentItem != null)
		{
			Audio item = activity.currentItem.toAudio();
			
			CollectionManager.getInstance().removeFromCollection(
					item, 
					new CancelCollectCallback(this));
		}
	}
}
