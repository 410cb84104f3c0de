/*
 * Typed reply whose response key holds the User object, as parsed by UserApi.parseUserLogin.
 */
package com.garlanor.task.resp;

import com.garlanor.model.User;

public class UserLoginResponse extends Response {
    private User response;

    public final User getResponse() {
        return response;
    }
}
