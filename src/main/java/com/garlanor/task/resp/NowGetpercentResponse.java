/*
 * Typed reply whose response is a double, read as 0.0 when absent.
 */
package com.garlanor.task.resp;

public class NowGetpercentResponse extends Response {
    private double response;

    public final double getResponse() {
        return response;
    }
}
