/*
 * Re-renders the lyrics whenever the recite toggle changes; loadLrc picks the masked or plain text
 * from the toggle's new state.
 */
package com.garlanor.activity.play;

import android.widget.CompoundButton;

final class ReciteCheckedListener implements CompoundButton.OnCheckedChangeListener
{
	final PlayActivity activity;
	
	ReciteCheckedListener(PlayActivity activity)
	{
		this.activity = activity;
	}
	
    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked)
    {
    	activity.loadLrc();
    }
}
