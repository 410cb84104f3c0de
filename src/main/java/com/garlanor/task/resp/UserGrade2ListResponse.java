/*
 * Typed reply whose response key holds the Grade2 list, as parsed by UserApi.parseGrade2List.
 */
package com.garlanor.task.resp;

import com.garlanor.model.Grade2;

import java.util.List;

public class UserGrade2ListResponse extends Response {
    private List<Grade2> response;

    public final List<Grade2> getResponse() {
        return response;
    }
}
