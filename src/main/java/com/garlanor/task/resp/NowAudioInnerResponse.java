/*
 * Pairs one Audio with one Period as read from the inner response object.
 */
package com.garlanor.task.resp;

import com.garlanor.model.Audio;
import com.garlanor.model.IModel;
import com.garlanor.model.Period;

public class NowAudioInnerResponse implements IModel {
    private Audio audio;
    private Period period;
}
