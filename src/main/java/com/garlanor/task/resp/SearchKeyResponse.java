/*
 * Typed reply whose response key holds one SearchDataList object.
 */
package com.garlanor.task.resp;

import com.garlanor.model.SearchDataList;

public class SearchKeyResponse extends Response {
    private SearchDataList response;

    public final SearchDataList getResponse() {
        return response;
    }
}
