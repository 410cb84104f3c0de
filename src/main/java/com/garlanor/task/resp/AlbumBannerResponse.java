/*
 * Typed reply whose response key holds a list of Banner objects.
 */
package com.garlanor.task.resp;

import com.garlanor.model.Banner;

import java.util.List;

public class AlbumBannerResponse extends Response {
    private List<Banner> response;
}
