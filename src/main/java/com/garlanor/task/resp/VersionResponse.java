/*
 * Typed reply whose response key holds a single Version object.
 */
package com.garlanor.task.resp;

import com.garlanor.model.Version;

public class VersionResponse extends Response {
    private Version response;

    public final Version getResponse() {
        return response;
    }
}
