/*
 * Typed reply whose response key holds a list of Audio objects.
 */
package com.garlanor.task.resp;

import com.garlanor.model.Audio;

import java.util.List;

public class CollectListResponse extends Response {
    private List<Audio> response;

    public final List<Audio> getResponse() {
        return response;
    }
}
