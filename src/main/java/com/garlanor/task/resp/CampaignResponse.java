/*
 * Typed reply whose response key holds a single Campaign object.
 */
package com.garlanor.task.resp;

import com.garlanor.model.Campaign;

public class CampaignResponse extends Response {
    private Campaign response;

    public Campaign getResponse() {
        return response;
    }
}
