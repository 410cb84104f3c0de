/*
 * Builds the now_signin request for a user id, sends it with the caller's validator, and parses
 * the returned JSON into a NowSigninResponse.
 */
package com.garlanor.task;

import com.garlanor.net.ApiRequest;
import com.garlanor.net.ResultValidator;
import com.garlanor.task.resp.NowSigninResponse;
import com.google.gson.Gson;

public final class NowSigninApi {
    public static void requestNowSignin(int uid, ResultValidator validator) {
        try {
            ApiRequest request = new ApiRequest();
            request.init("now_signin", 0, validator);
            request.params.put("uid", uid);
            request.load();
        } catch (final Exception e) {
            // Exceptions from init, params or load are caught and printed here; nothing is
            // rethrown.
            e.printStackTrace();
        }
    }

    /**
     * Gson yields null for a null or empty result and throws on malformed JSON.
     */
    public static NowSigninResponse parseNowSignin(String result) {
        Gson gson = new Gson();
        return gson.fromJson(result, NowSigninResponse.class);
    }
}
