/*
 * Lists the kinds of audio the player handles: reading of cover or inside pages, and hint sounds;
 * UNKNOWN is the default.
 */
package com.zalvotia.kidbook.discern;

/**
 * 播放音频的类型: 书页朗读或各类提示音
 */
public enum AudioType {
    UNKNOWN,
    READING_COVER,
    READING_INSIDE,
    HINT_SCAN_COVER,
    HINT_TURN_PAGE,
    HINT_NO_DISTINCT,
    HINT_NEED_STUDY,
    HINT_DOWNLOADING,
    HINT_DOWNLOAD_SUCCESS,
    HINT_DOWNLOAD_TIMEOUT,
    HINT_CLICK_HAPPY,
    HINT_EAT,
}
