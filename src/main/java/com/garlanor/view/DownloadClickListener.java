/*
 * Handles the download row: when storage is low it shows a toast and closes the menu, otherwise it
 * requests the audio by id through AudioGetApi with an AudioFetchCallback and closes the menu
 * without waiting for the reply.
 */
package com.garlanor.view;

import android.view.View;

import com.garlanor.task.AudioGetApi;
import com.garlanor.util.AppConfig;

final class DownloadClickListener implements View.OnClickListener {
    final AudioMoreMenu owner;

    DownloadClickListener(AudioMoreMenu owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (AppConfig.isStorageLow()) {
            // The toast text starts with the configured download base path.
            new ToastMessage(AppConfig.get("gPathDownBase") + "空间不足，请清理sd卡", 0).show();
            this.owner.dialog.dismiss();
            return;
        }
        if (this.owner.audio != null)
            AudioGetApi.requestAudioGet(this.owner.audio.getId(), new AudioFetchCallback(this));
        this.owner.dialog.dismiss();
    }
}
