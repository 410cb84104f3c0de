/*
 * Removes the tapped row's track from the shared queue, then redraws the list so every row is
 * rebound with listeners holding current positions.
 */
package com.garlanor.activity.play;

import android.view.View;

import com.garlanor.player.Track;

final class DeleteItemListener implements View.OnClickListener
{   
	final PlaylistAdapter adapter;
	private final int position;
	
	DeleteItemListener(PlaylistAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}
	
    @Override
    public final void onClick(View view)
    {
        final Track item = adapter.playList.getTrack(this.position);
        adapter.playList.removeTrack(item);
        adapter.notifyDataSetChanged();
    }
}
