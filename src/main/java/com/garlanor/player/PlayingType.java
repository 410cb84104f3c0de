/*
 * Tags where a play request came from; play stores it unchanged.
 */
package com.garlanor.player;

import java.io.Serializable;

public enum PlayingType implements Serializable {
    PlayingType_Sdcard,
    PlayingType_Online,
    PlayingType_Other
}
