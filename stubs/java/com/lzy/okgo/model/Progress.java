/* Stand-in for OkGo 3.x (not served by any registry here): only the members this app calls. */
package com.lzy.okgo.model;

import java.io.Serializable;

/** Progress of a download: sizes, fraction 0..1 and status. */
public class Progress implements Serializable {
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public String url;
    public String folder;
    public String filePath;
    public String fileName;
    public float fraction;
    public long totalSize = -1;
    public long currentSize;
    public int status = NONE;
    public Throwable exception;
}
