/*
 * Lists the notice styles; FULLPIC and SINGLEPIC get a picture notification.
 */
package com.garlanor.notice;

public enum NoticeType {
    TEXT,
    FULLPIC,
    SINGLEPIC
}
