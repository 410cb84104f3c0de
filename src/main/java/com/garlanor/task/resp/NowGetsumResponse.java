/*
 * Typed reply whose response is an int, read as 0 when absent.
 */
package com.garlanor.task.resp;

public class NowGetsumResponse extends Response {
    private int response;
}
