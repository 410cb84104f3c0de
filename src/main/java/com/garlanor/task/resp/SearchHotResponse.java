/*
 * Typed reply whose response key holds a JSON array of strings.
 */
package com.garlanor.task.resp;

public class SearchHotResponse extends Response {
    private String[] response;

    public final String[] getResponse() {
        return response;
    }
}
