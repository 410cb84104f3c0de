/*
 * Typed reply whose response key holds a single Welcome object.
 */
package com.garlanor.task.resp;

import com.garlanor.model.Welcome;

public class WelcomeResponse extends Response {
    private Welcome response;

    public final Welcome getResponse() {
        return response;
    }
}
