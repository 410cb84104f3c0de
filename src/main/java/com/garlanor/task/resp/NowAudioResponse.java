/*
 * Typed reply whose response key holds one audio-and-period pair.
 */
package com.garlanor.task.resp;

public class NowAudioResponse extends Response {
    private NowAudioInnerResponse response;
}
