/*
 * Typed reply whose response key holds a list of Ad objects, filled by Gson.
 */
package com.garlanor.task.resp;

import com.garlanor.model.Ad;

import java.util.List;

public class AdListResponse extends Response {
    private List<Ad> response;

    public final List<Ad> getResponse() {
        return response;
    }
}
