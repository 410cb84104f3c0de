/*
 * Typed reply whose response key holds the periods and audios object.
 */
package com.garlanor.task.resp;

public class NowAudiosResponse extends Response {
    private NowAudiosInnerResponse response;

    public final NowAudiosInnerResponse getResponse() {
        return response;
    }
}
