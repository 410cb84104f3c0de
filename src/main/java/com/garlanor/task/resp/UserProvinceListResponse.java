/*
 * Typed reply whose response key holds the Province list, as parsed by UserApi.parseProvinceList.
 */
package com.garlanor.task.resp;

import com.garlanor.model.Province;

import java.util.List;

public class UserProvinceListResponse extends Response {
 private List<Province> response;

    public final List<Province> getResponse() {
        return response;
    }
}
