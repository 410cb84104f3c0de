/*
 * Typed reply whose response key holds a single Province object.
 */
package com.garlanor.task.resp;

import com.garlanor.model.Province;

public class UserProvinceResponse extends Response {
    private Province response;

    public final Province getResponse() {
        return response;
    }
}
