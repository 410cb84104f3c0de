package com.garlanor.activity.play;

import android.widget.SeekBar;

/**
 * We use this listener when user drags the song.
 * 
 */
final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * Parent activity instance.
     */
    final PlayActivity activity;

    /**
     * Constructor.
     * 
     * @param activity PlayActivity.
     */
    ProgressSeekListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
            boolean fromUser) {
        // Only drags by the user seek. Changes made in code arrive with fromUser false and are
        // ignored. The progress value is passed to seekTo unchanged.
        if (fromUser && activity.currentItem != null) {
            activity.audioPlayer.seekTo(activity, progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

}
