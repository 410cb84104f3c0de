/*
 * Typed reply whose response key holds the list of album index sections.
 */
package com.garlanor.task.resp;

import java.util.List;

public class AlbumIndexResponse extends Response {
    private List<AlbumIndexInnerResponse> response;

    public final List<AlbumIndexInnerResponse> getResponse() {
        return response;
    }
}
