package com.garlanor.player;

import java.io.Serializable;
import java.util.List;

/**
 * A serializable wrapper that lets the queue's track list be written and read as one FileCache
 * object; it holds the list passed in.
 */
public final class TrackList implements Serializable {
    List<Track> tracks;

    public TrackList(List<Track> list) {
        this.tracks = list;
    }

    public final List<Track> getTracks() {
        return this.tracks;
    }
}
