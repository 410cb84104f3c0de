/*
 * Handles the result of un-collecting the current track: success shows the collect button again,
 * and failure changes nothing.
 */
package com.garlanor.activity.play;

import com.garlanor.util.CollectionListener;

final class CancelCollectCallback implements CollectionListener 
{
	final CancelCollectClickListener owner;
	
	CancelCollectCallback(CancelCollectClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onSuccess() 
	{
		owner.activity.updateCollectButton(false);
	}

	@Override
	public final void onFailure() 
	{
	}
}
