/*
 * Typed reply whose response key holds the pinyin, title and slogan object.
 */
package com.garlanor.task.resp;

public class NowGetsignsloganResponse extends Response {
    private NowGetsignsloganInnerResponse response;

    public final NowGetsignsloganInnerResponse getResponse() {
        return response;
    }
}
