/*
 * Typed reply whose response key holds a list of Subject objects.
 */
package com.garlanor.task.resp;

import com.garlanor.model.Subject;

import java.util.List;

public class AlbumSubjectsResponse extends Response {
    private List<Subject> response;

    public final List<Subject> getResponse() {
        return response;
    }
}
