/*
 * Describes one section of the album index as Gson fills it: a title, icon, rank, type, the
 * subjects and albums it lists, and a shortcut rank. Fields map to JSON keys of the same name, so
 * the last is read from shortcut_rank. The lists stay null when their keys are absent.
 */
package com.garlanor.task.resp;

import com.garlanor.model.Album;
import com.garlanor.model.IModel;
import com.garlanor.model.Subject;

import java.util.List;

public class AlbumIndexInnerResponse implements IModel {
    private String title;
    private String icon;
    private int rank;
    private int type;
    private List<Subject> subjects;
    private List<Album> albums;
    private int shortcut_rank;

    public final String getTitle() {
        return title;
    }

    public final String getIcon() {
        return icon;
    }

    public final List<Album> getAlbums() {
        return albums;
    }

    public final List<Subject> getSubjects() {
        return subjects;
    }

    public final int getType() {
        return type;
    }

    /**
     * The int is boxed, so this never returns null; a missing shortcut_rank key gives 0.
     */
    public final Integer getShortcutRank(){ return shortcut_rank; }

    /**
     * Also boxed from an int, so an absent rank reads as 0, not null.
     */
    public final Integer getRank(){ return rank; }
}
