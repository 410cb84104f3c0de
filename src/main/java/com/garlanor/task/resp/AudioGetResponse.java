/*
 * Typed reply whose response key holds a single Audio object.
 */
package com.garlanor.task.resp;

import com.garlanor.model.Audio;

public class AudioGetResponse extends Response {
    private Audio response;

    public final Audio getResponse() {
        return response;
    }
}
