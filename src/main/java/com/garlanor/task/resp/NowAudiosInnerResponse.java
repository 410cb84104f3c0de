/*
 * Holds lists of periods and audios read from the inner response object; only the audios have a
 * getter.
 */
package com.garlanor.task.resp;

import com.garlanor.model.Audio;
import com.garlanor.model.IModel;
import com.garlanor.model.Period;

import java.util.List;

public class NowAudiosInnerResponse implements IModel {
    private List<Period> periods;
    private List<Audio> audios;

    public final List<Audio> getAudios() {
        return audios;
    }
}
