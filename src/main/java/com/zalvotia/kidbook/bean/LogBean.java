/*
 * Builds a log record stamped at creation with the current time, the account user name and a
 * device description, then decides whether it differs enough from another record to be uploaded.
 * The device string is looked up through Terminal and cached in the shared static
 * Common.DEVICE_INFO, so later records reuse it.
 */
package com.zalvotia.kidbook.bean;

import android.text.TextUtils;

import com.zalvotia.kidbook.common.Common;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.common.Terminal;

public class LogBean {
    //是否允许上传条件
    //logId不同、compare不同、或与上次时间间隔达到MINUTE
    private static final int MINUTE = 60 * 1000;
    private int logId;
    private long time;
    private String userId;
    private String device;
    private String compare;//需要分割的标识
    private String message;

    public int getLogId() {
        return logId;
    }

    public void setLogId(int logId) {
        this.logId = logId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getCompare() {
        return compare;
    }

    public void setCompare(String compare) {
        this.compare = compare;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public LogBean() {
        this("");
    }

    public LogBean(String message) {
        // Records built from a message alone get log id 15 and an empty compare string.
        this(15, "", message);
    }

    public LogBean(int log, String compare, String message) {
        this.logId = log;
        this.compare = compare;
        this.message = message;
        // The time is fixed here at construction, and isUpload compares these stamps.
        this.time = System.currentTimeMillis();
        this.userId = MainApp.getInfo4Account("USER_NAME");
        initDevice();
    }

    private void initDevice() {
        // The lookup runs only while the cache is null or empty; if it throws, the cache stays
        // unset, device takes that unset value, and the next record retries.
        if (TextUtils.isEmpty(Common.DEVICE_INFO)) {
            try {
                Common.DEVICE_INFO = new Terminal(MainApp.instances).getDeviceInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        device = Common.DEVICE_INFO;
    }

    public boolean isUpload(LogBean next) {
        if (next == null) {
            return true;
        }

        // Example: two records with log id 15 and the same compare made 30000 ms apart give false,
        // while 60000 ms apart gives true; the gap is an absolute value, so the order of the two
        // records does not matter.
        return logId != next.logId
                || !TextUtils.equals(this.compare, next.compare)
                || Math.abs(this.time - next.time) >= MINUTE;
    }

    public static int getMINUTE() {
        return MINUTE;
    }
}
