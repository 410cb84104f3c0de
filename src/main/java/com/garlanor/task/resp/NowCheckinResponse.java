/*
 * Typed reply whose response is a Boolean, left null when the key is absent.
 */
package com.garlanor.task.resp;

public class NowCheckinResponse extends Response {
    private Boolean response;
}
