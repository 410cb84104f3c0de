/*
 * Typed reply whose response key holds one page of an album's audios.
 */
package com.garlanor.task.resp;

public class AlbumAudiosResponse extends Response {
    private AlbumAudiosInnerResponse response;

    public final AlbumAudiosInnerResponse getResponse() {
        return response;
    }
}
