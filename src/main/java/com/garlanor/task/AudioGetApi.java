/*
 * Builds the audio_get request for a single audio by id, sends it with the caller's validator, and
 * parses the returned JSON text into an AudioGetResponse.
 */
package com.garlanor.task;

import com.garlanor.net.ApiRequest;
import com.garlanor.net.ResultValidator;
import com.garlanor.task.resp.AudioGetResponse;
import com.google.gson.Gson;

public final class AudioGetApi {


    public static void requestAudioGet(int audio_id, ResultValidator validator) {
        try {
            ApiRequest request = new ApiRequest();
            request.init("audio_get", 1, validator);
            request.params.put("audio_id", audio_id);
            request.load();
        } catch (final Exception e) {
            // Any exception from building or loading the request ends here as a printed stack
            // trace; the caller is not told.
            e.printStackTrace();
        }
    }

    /**
     * A null or empty result gives null, and malformed JSON makes Gson throw.
     */
    public static AudioGetResponse parseAudioGet(String result) {
        Gson gson = new Gson();
        return gson.fromJson(result, AudioGetResponse.class);
    }
}
