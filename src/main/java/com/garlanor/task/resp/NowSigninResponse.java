/*
 * Typed reply whose response is a Boolean, left null when the key is absent.
 */
package com.garlanor.task.resp;

public class NowSigninResponse extends Response {
    private Boolean response;
}
