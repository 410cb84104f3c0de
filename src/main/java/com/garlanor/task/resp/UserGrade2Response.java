/*
 * Typed reply whose response key holds a single Grade2 object.
 */
package com.garlanor.task.resp;

import com.garlanor.model.Grade2;

public class UserGrade2Response extends Response {
    private Grade2 response;

    public final Grade2 getResponse() {
        return response;
    }
}
