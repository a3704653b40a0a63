package com.zalvotia.kidbook.discern;

/**
 * Tag passed with each playback so completion callbacks know which step of the audio chain ended.
 */
public enum Link {
    NORMAL,
    TOPIC_READ,//题目朗读
    TOPIC_APPEND,//题目内容
    REPLY_RESULT,//答题结果
    REPLY_HEARTEN,//鼓励语句朗读
}
