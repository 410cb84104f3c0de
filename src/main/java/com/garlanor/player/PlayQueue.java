/*
 * Holds the single play list, the current track, the play mode and the panel state that the player
 * classes share. The list is stored in FileCache under "play"/"trackList" and written on every
 * selection, removal or clear; the constructor reads it back, refreshes each track's download
 * state and restores the selected track. selectTrack keeps exactly one listed track marked
 * selected and makes it currentTrack. nextTrack and previousTrack wrap around the list.
 * PlayerManager reads the counter to choose between a track's alternate URLs.
 */
package com.garlanor.player;

import android.text.TextUtils;

import com.garlanor.download.DownloadManager;
import com.garlanor.util.AppConfig;
import com.garlanor.util.FileCache;

import java.util.ArrayList;
import java.util.List;

public final class PlayQueue {
    /**
     * Play modes are kept in AppConfig under "gPlayMode"; the panel states record what the player
     * UI shows and are set by the service and PlayerManager.
     */
    public static int MODE_LIST_LOOP = 1;
    public static int MODE_SHUFFLE = 3;
    public static int MODE_SINGLE_LOOP = 2;
    public static int PANEL_STATE_PAUSED = 2;
    public static int PANEL_STATE_PLAYING = 1;
    /**
     * Created lazily by getInstance, which has no synchronization.
     */
    private static PlayQueue instance;
    private Track currentTrack = null;
    private int displayMode = PANEL_STATE_PAUSED;
    private int playMode = MODE_LIST_LOOP;
    /**
     * Raised with incrementCounter and cleared with resetCounter; PlayerManager uses urls[0] while
     * it is below 2.
     */
    private int counter = 0;
    private List<Track> trackList = new ArrayList<>();

    private PlayQueue() {
        loadTrackList();
        this.playMode = AppConfig.getInt("gPlayMode");
        // Any stored value of 0 or below falls back to list loop.
        if (this.playMode <= 0) {
            this.playMode = MODE_LIST_LOOP;
        }
    }

    public static PlayQueue getInstance() {
        if (instance == null) {
            instance = new PlayQueue();
        }
        return instance;
    }

    /**
     * Two tracks match when they are the same object or have equal URLs, for example two Track
     * objects built from audio with the same url. A null track, or an empty URL on either side,
     * never matches, even against itself, because that check runs before the identity check.
     */
    private static Boolean isSameTrack(Track track, Track track2) {
        if (track == null || track2 == null) {
            return Boolean.valueOf(false);
        }
        if (TextUtils.isEmpty(track.getUrl()) || TextUtils.isEmpty(track2.getUrl())) {
            return Boolean.valueOf(false);
        }
        if (track == track2) {
            return Boolean.valueOf(true);
        }
        if (track.getUrl().equals(track2.getUrl())) {
            return Boolean.valueOf(true);
        }
        return Boolean.valueOf(false);
    }

    private synchronized void loadTrackList() {
        FileCache cache = FileCache.open(AppConfig.getContext(), "play");
        if (cache != null) {
            TrackList saved = (TrackList) cache.readObject("trackList");
            if (saved != null) {
                this.trackList = saved.getTracks();
                // An empty saved list leaves no current track.
                if (this.trackList.size() == 0) {
                    this.currentTrack = null;
                } else {
                    int i = 0;
                    while (true) {
                        // When no track was saved as selected, the first one becomes current.
                        if (i >= this.trackList.size()) {
                            this.currentTrack = this.trackList.get(0);
                            selectTrack(this.currentTrack);
                            break;
                        }
                        Track track = this.trackList.get(i);
                        DownloadManager.getInstance(AppConfig.getContext());
                        // Download state is 1 when a local copy exists and 0 otherwise.
                        if (DownloadManager.isDownloaded(track.getUrl())) {
                            track.setDownloadState(1);
                        } else {
                            track.setDownloadState(0);
                        }
                        // The loop stops at the first selected track, so later tracks keep their
                        // saved download state.
                        if (track.isSelected()) {
                            Track track2 = this.trackList.get(i);
                            this.currentTrack = track2;
                            selectTrack(track2);
                            break;
                        }
                        i++;
                    }
                }
            }
        }
    }

    /**
     * The TrackList holds this same list object, not a copy.
     */
    private synchronized void saveTrackList() {
        FileCache cache = FileCache.open(AppConfig.getContext(), "play");
        if (cache != null) {
            cache.writeObject("trackList", new TrackList(this.trackList));
        }
    }

    public final void setPlayMode(int playMode) {
        this.playMode = playMode;
        // Persisted so the constructor restores the mode next time.
        AppConfig.putInt("gPlayMode", playMode);
    }

    public final int getPlayMode() {
        return this.playMode;
    }

    public final void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public final int getDisplayMode() {
        return this.displayMode;
    }

    public final int getCounter() {
        return this.counter;
    }

    public final void resetCounter() {
        this.counter = 0;
    }

    public final int incrementCounter() {
        this.counter++;
        return this.counter;
    }

    /**
     * A new track goes to the front and becomes current. If a track with the same URL is already
     * listed, that entry is selected instead and the argument is not added. A null argument does
     * nothing.
     */
    public final synchronized void addTrack(Track track) {
        if (track != null) {
            int i = 0;
            while (true) {
                if (i >= this.trackList.size()) {
                    this.trackList.add(0, track);
                    selectTrack(track);
                    break;
                }
                Track track2 = this.trackList.get(i);
                if (isSameTrack(track2, track).booleanValue()) {
                    selectTrack(track2);
                    break;
                }
                i++;
            }
        }
    }

    /**
     * If the removed track is current, the queue advances before removing so the index is still
     * valid. For [A,B,C] with B current, removing B makes C current and leaves [A,C]; removing
     * current C wraps to A. A single-track list ends with no current track. A track that is not
     * found changes nothing and is not saved.
     */
    public final synchronized void removeTrack(Track track) {
        if (track != null) {
            int i = 0;
            while (true) {
                if (i >= this.trackList.size()) {
                    break;
                }
                Track track2 = this.trackList.get(i);
                if (isSameTrack(track2, track).booleanValue()) {
                    if (isSameTrack(track, this.currentTrack).booleanValue()) {
                        if (this.trackList.size() > 1) {
                            nextTrack();
                        } else {
                            this.currentTrack = null;
                        }
                    }
                    // Removes the list's own entry, which may be a different object with the same
                    // URL.
                    this.trackList.remove(track2);
                    saveTrackList();
                    break;
                } else {
                    i++;
                }
            }
        }
    }

    public final synchronized Boolean isEmpty() {
        return Boolean.valueOf(this.trackList.isEmpty());
    }

    public final synchronized void clearTracks() {
        this.trackList.clear();
        this.currentTrack = null;
        saveTrackList();
    }

    public final Track getCurrentTrack() {
        return this.currentTrack;
    }

    /**
     * Throws if index is outside 0 to getTrackCount() - 1.
     */
    public final synchronized Track getTrack(int index) {
        return this.trackList.get(index);
    }

    /**
     * Accepts a track that is not in the list; it still becomes current and is the only one marked
     * selected. Calling with null throws, since setSelected is called on the argument.
     */
    public final synchronized void selectTrack(Track track) {
        for (int i = 0; i < this.trackList.size(); i++) {
            this.trackList.get(i).setSelected(false);
        }
        track.setSelected(true);
        this.currentTrack = track;
        saveTrackList();
    }

    public final synchronized int getTrackCount() {
        return this.trackList.size();
    }

    public final synchronized Track nextTrack() {
        Track track;
        if (this.trackList.size() > 0) {
            Track track2 = this.currentTrack;
            // indexOf falls back to Object.equals, which Track does not override, so it matches by
            // identity. A current track that is not in the list gives -1 and moves to index 0.
            // With 3 tracks, index 2 moves to (2+1)%3 = 0.
            this.currentTrack = this.trackList.get((this.trackList.indexOf(track2) + 1) % this.trackList.size());
            selectTrack(this.currentTrack);
            track = this.currentTrack;
        } else {
            track = null;
        }
        return track;
    }

    public final synchronized Track previousTrack() {
        Track track;
        if (this.trackList.size() > 0) {
            Track track2 = this.currentTrack;
            // Adding the size before the modulo keeps the index non-negative: with 3 tracks, index
            // 0 gives (0-1+3)%3 = 2.
            this.currentTrack = this.trackList.get(((this.trackList.indexOf(track2) - 1) + this.trackList.size()) % this.trackList.size());
            selectTrack(this.currentTrack);
            track = this.currentTrack;
        } else {
            track = null;
        }
        return track;
    }

    public final synchronized Track randomTrack() {
        Track track;
        if (this.trackList.size() > 0) {
            // The clock in milliseconds modulo the list size picks the index, so the current track
            // can be picked again.
            this.currentTrack = this.trackList.get((int) (System.currentTimeMillis() % this.trackList.size()));
            selectTrack(this.currentTrack);
            track = this.currentTrack;
        } else {
            track = null;
        }
        return track;
    }
}
