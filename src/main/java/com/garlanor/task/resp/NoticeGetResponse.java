/*
 * Typed reply whose response key holds a list of Notice objects.
 */
package com.garlanor.task.resp;

import com.garlanor.model.Notice;

import java.util.List;

public class NoticeGetResponse extends Response {
    private List<Notice> response;

    public final List<Notice> getResponse() {
        return response;
    }
}
