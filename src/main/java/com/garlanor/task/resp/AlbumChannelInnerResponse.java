/*
 * Holds one page of channel albums: page size and number, row and page totals and the album list.
 */
package com.garlanor.task.resp;

import com.garlanor.model.Album;
import com.garlanor.model.IModel;

import java.util.List;

public class AlbumChannelInnerResponse implements IModel {
    private int pageSize;
    private int pageNumber;
    /**
     * The only field with a getter; it stays null when the key is absent.
     */
    private List<Album> list;
    private int totalRow;
    private int totalPage;

    public final List<Album> getList() {
        return list;
    }
}
