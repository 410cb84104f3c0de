/*
 * Typed reply whose response is one string, as parsed by UserApi.parseRandomCode.
 */
package com.garlanor.task.resp;

public class UserRandomCodeResponse extends Response {
    private String response;

    public final String getResponse() {
        return response;
    }
}
