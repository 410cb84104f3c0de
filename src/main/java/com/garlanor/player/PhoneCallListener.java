/*
 * Pauses playback when a call rings or is answered, and resumes it when the phone goes idle, but
 * only if this listener did the pausing. The pausedByCall flag remembers that, so music the user
 * had paused stays paused after the call. Both actions go through PlayerManager's notify
 * broadcasts to the service.
 */
package com.garlanor.player;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.garlanor.util.AppConfig;

public final class PhoneCallListener extends PhoneStateListener {
    private Context context = AppConfig.getContext();
    private PlayerManager player = PlayerManager.getInstance();
    private Boolean pausedByCall = Boolean.valueOf(false);

    @Override
    public final void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                // Resumes only when a track is loaded and the pause came from a call.
                if (this.player.getCurrentTrack() != null && this.pausedByCall.booleanValue()) {
                    this.player.notifyPlay(this.context);
                    this.pausedByCall = Boolean.valueOf(false);
                    return;
                }
                return;
            case TelephonyManager.CALL_STATE_RINGING:
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // Both PlayerManager's flag and the panel state have to say playing; for example,
                // after a completion the service has set the panel to paused, so nothing is
                // paused.
                if (!this.player.isPaused() && PlayQueue.getInstance().getDisplayMode() == PlayQueue.PANEL_STATE_PLAYING) {
                    this.pausedByCall = Boolean.valueOf(true);
                    this.player.notifyPause(this.context);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
