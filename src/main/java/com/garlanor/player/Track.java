/*
 * A serializable snapshot of an Audio item, stored in the play queue and persisted with it. The
 * download state is 1 when DownloadManager reports the url as downloaded and 0 otherwise; it is
 * computed in the constructor and refreshed by PlayQueue on load. PlayerManager uses it to choose
 * between streaming and the local path. toAudio converts back to an Audio.
 */
package com.garlanor.player;

import com.garlanor.download.DownloadManager;
import com.garlanor.model.Audio;
import com.garlanor.util.AppConfig;

import java.io.Serializable;

public final class Track implements Serializable {
    private String cover;
    private int audioId;
    private int downloadState = 0;
    private double rating;
    /**
     * PlayQueue's selectTrack clears this on every listed track before setting it on one.
     */
    private boolean selected;
    private long size;
    private String title;
    private String url;
    private String[] urls;

    public Track(Audio audio) {
        this.title = audio.getName();
        this.url = audio.getUrl();
        // rating takes the audio's size and size takes its hours; toAudio maps them back the same
        // way, so the values survive a round trip.
        this.rating = audio.getSize();
        this.size = audio.getHours();
        this.audioId = audio.getId();
        this.cover = audio.getContent();
        this.urls = audio.getUrls();
        DownloadManager.getInstance(AppConfig.getContext());
        if (DownloadManager.isDownloaded(this.url)) {
            this.downloadState = 1;
        } else {
            this.downloadState = 0;
        }
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final int getDownloadState() {
        return this.downloadState;
    }

    public final void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Returns the audio id, the same value as getAudioId.
     */
    public final int getType() {
        return this.audioId;
    }

    public final String getUrl() {
        return this.url;
    }

    public final String[] getUrls() {
        return this.urls;
    }

    public final String getTitle() {
        return this.title;
    }

    public final int getAudioId() {
        return this.audioId;
    }

    public final String getCover() {
        return this.cover;
    }

    public final void setCover(String cover) {
        this.cover = cover;
    }

    public final Audio toAudio() {
        Audio audio = new Audio();
        audio.setId(this.audioId);
        audio.setName(this.title);
        audio.setSize(this.rating);
        audio.setUrl(this.url);
        audio.setContent(this.cover);
        // size came from an int, so narrowing it back loses nothing.
        audio.setHours((int) this.size);
        audio.refreshSelected();
        audio.setUrls(this.urls);
        return audio;
    }
}
