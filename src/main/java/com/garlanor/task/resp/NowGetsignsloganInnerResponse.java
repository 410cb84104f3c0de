/*
 * Holds three strings read from the inner response object: pinyin, title and slogan, each null
 * when its key is absent.
 */
package com.garlanor.task.resp;

import com.garlanor.model.IModel;

public class NowGetsignsloganInnerResponse implements IModel {
    private String pinyin;
    private String title;
    private String slogan;

    public final String getPinyin() {
        return pinyin;
    }

    public final String getTitle() {
        return title;
    }

    public final String getSlogan() {
        return slogan;
    }
}
