/*
 * Builds the album_audios request for one page of an album's audio list, sends it through
 * ApiRequest with the caller's validator, and turns the returned JSON text into an
 * AlbumAudiosResponse with Gson.
 */
package com.garlanor.task;

import com.garlanor.net.ApiRequest;
import com.garlanor.net.ResultValidator;
import com.garlanor.task.resp.AlbumAudiosResponse;
import com.google.gson.Gson;

public final class AlbumAudiosApi {

    public static void requestAlbumAudios(int page, int page_size, int album_id, ResultValidator validator) {
        try {
            ApiRequest request = new ApiRequest();
            request.init("album_audios", 1, validator);
            // The three paging and album values are put into the request's params after init and
            // before load.
            request.params.put("page", page);
            request.params.put("page_size", page_size);
            request.params.put("album_id", album_id);
            request.load();
        } catch (final Exception e) {
            // Any exception raised while building or loading the request is caught here and its
            // stack trace printed; nothing is rethrown to the caller.
            e.printStackTrace();
        }
    }

    /**
     * Gson returns null for a null or empty result and throws on malformed JSON.
     */
    public static AlbumAudiosResponse parseAlbumAudios(String result) {
        Gson gson = new Gson();
        return gson.fromJson(result, AlbumAudiosResponse.class);
    }
}
