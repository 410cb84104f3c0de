/*
 * Typed reply whose response key holds one page of channel albums.
 */
package com.garlanor.task.resp;

public class AlbumChannelResponse extends Response {
    private AlbumChannelInnerResponse response;

    public final AlbumChannelInnerResponse getResponse() {
        return response;
    }
}
