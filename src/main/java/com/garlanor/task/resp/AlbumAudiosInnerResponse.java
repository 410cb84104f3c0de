/*
 * Holds one page of an album's audios as Gson fills it from the inner response object: page size
 * and number, row and page totals, the audio list and the album. Only the list and album have
 * getters.
 */
package com.garlanor.task.resp;

import com.garlanor.model.Album;
import com.garlanor.model.Audio;
import com.garlanor.model.IModel;

import java.util.List;

public class AlbumAudiosInnerResponse implements IModel {
    /**
     * With a default Gson these are read from keys of the same name; absent keys leave 0.
     */
    private int pageSize;
    private int pageNumber;
    private List<Audio> list;
    private int totalRow;
    private int totalPage;
    private Album album;

    public final List<Audio> getList() {
        return list;
    }

    public final Album getAlbum() {
        return album;
    }
}
