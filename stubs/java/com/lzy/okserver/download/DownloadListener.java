/* Stand-in for OkServer 2.x (not served by any registry here): only the members this app calls. */
package com.lzy.okserver.download;

import com.lzy.okgo.model.Progress;

import java.io.File;

/** Listener of a {@link DownloadTask}, identified by its tag; called on the main thread. */
public abstract class DownloadListener {
    public final Object tag;

    public DownloadListener(Object tag) {
        this.tag = tag;
    }

    public abstract void onStart(Progress progress);

    public abstract void onProgress(Progress progress);

    public abstract void onError(Progress progress);

    public abstract void onFinish(File file, Progress progress);

    public abstract void onRemove(Progress progress);
}
