package com.zalvotia.kidbook.discern;

/**
 * 识别出来的内容封装: 识别时间与识别结果(页信息)
 */
final class ArBean {

    long when;
    String message;
    private int duration;//同一结果不再重复处理的时长(毫秒), 负数即时失效

    ArBean(long when, String message) {
        this.when = when;
        this.message = message;
    }

    void resetDuration(int duration) {
        this.duration = duration;
    }

    /**
     * The same result recognised again while the duration of the earlier one has not passed.
     */
    boolean equals(ArBean past) {
        return past != null && message != null && message.equals(past.message)
                && when - past.when < past.duration;
    }
}
