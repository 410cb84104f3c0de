/*
 * Parses any reply's JSON into the base Response type, which reads the fields shared by every
 * typed response.
 */
package com.garlanor.task;

import com.garlanor.task.resp.Response;
import com.google.gson.Gson;

public final class ResponseApi {
    public static Response parseResponse(String result) {
        Gson gson = new Gson();
        return gson.fromJson(result, Response.class);
    }


}
