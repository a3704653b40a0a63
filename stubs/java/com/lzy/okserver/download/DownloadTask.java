/* Stand-in for OkServer 2.x (not served by any registry here): only the members this app calls. */
package com.lzy.okserver.download;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

/**
 * One download into folder/fileName on the {@link OkDownload} thread pool. A paused task resumes
 * with a Range request when the partial file is intact. Listeners are called on the main thread.
 */
public class DownloadTask implements Runnable {
    private static final long REPORT_INTERVAL = 300;

    public Progress progress;

    private final Request<File, ? extends Request> request;
    private final Map<Object, DownloadListener> listeners = new LinkedHashMap<>();
    private Call call;

    public DownloadTask(String tag, Request<File, ? extends Request> request) {
        this.request = request;
        progress = new Progress();
        progress.tag = tag;
        progress.url = request.getUrl();
        progress.folder = OkDownload.getInstance().getFolder();
        progress.status = Progress.NONE;
    }

    /** Tasks are kept in memory only. */
    public DownloadTask save() {
        return this;
    }

    public synchronized DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        return this;
    }

    public void register(DownloadListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.put(listener.tag != null ? listener.tag : listener, listener);
            }
        }
    }

    public void unRegister(String tag) {
        synchronized (listeners) {
            listeners.remove(tag);
        }
    }

    public void unRegister(DownloadListener listener) {
        synchronized (listeners) {
            Iterator<DownloadListener> it = listeners.values().iterator();
            while (it.hasNext()) {
                if (it.next() == listener) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Has no check that save() ran first; OkServer's start throws IllegalStateException when the
     * task was not saved.
     */
    public synchronized void start() {
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            return;
        }
        progress.status = Progress.WAITING;
        progress.exception = null;
        dispatch(Event.START, null);
        OkDownload.getInstance().getThreadPool().execute(this);
    }

    /** Starts again from zero. */
    public synchronized void restart() {
        stop();
        deleteFile();
        progress.currentSize = 0;
        progress.totalSize = -1;
        progress.fraction = 0;
        progress.status = Progress.NONE;
        start();
    }

    public synchronized void pause() {
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            stop();
            progress.status = Progress.PAUSE;
            dispatch(Event.PROGRESS, null);
        }
    }

    /** Stops the task and tells the listeners; the file is deleted when asked. */
    public synchronized void remove(boolean isDeleteFile) {
        stop();
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            progress.status = Progress.PAUSE;
        }
        if (isDeleteFile) {
            deleteFile();
        }
        dispatch(Event.REMOVE, null);
    }

    private void stop() {
        if (progress.status == Progress.WAITING) {
            OkDownload.getInstance().getThreadPool().remove(this);
        }
        if (call != null) {
            call.cancel();
            call = null;
        }
    }

    private void deleteFile() {
        if (progress.filePath != null) {
            new File(progress.filePath).delete();
        }
    }

    @Override
    public void run() {
        final Call myCall;
        final File file;
        final boolean resume;
        synchronized (this) {
            if (progress.status != Progress.WAITING) {
                return;
            }
            progress.status = Progress.LOADING;
            try {
                okhttp3.Request raw = request.generateRequest();
                if (progress.fileName == null || progress.fileName.isEmpty()) {
                    // The name comes only from the last URL path segment, or download_ plus the
                    // current time; OkServer first tries the Content-Disposition header of the
                    // response.
                    progress.fileName = fileNameOf(raw.url());
                }
                File dir = new File(progress.folder);
                if (!dir.mkdirs() && !dir.isDirectory()) {
                    throw new IOException("cannot create folder " + progress.folder);
                }
                file = new File(dir, progress.fileName);
                progress.filePath = file.getAbsolutePath();
                resume = progress.currentSize > 0 && file.length() == progress.currentSize;
                if (resume) {
                    raw = raw.newBuilder().header("Range", "bytes=" + progress.currentSize + "-").build();
                } else {
                    progress.currentSize = 0;
                    progress.fraction = 0;
                }
                myCall = OkGo.getInstance().getOkHttpClient().newCall(raw);
                call = myCall;
            } catch (IOException | RuntimeException e) {
                fail(e);
                return;
            }
        }
        dispatch(Event.PROGRESS, null);
        try (okhttp3.Response response = myCall.execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            ResponseBody body = response.body();
            if (body == null) {
                throw new IOException("empty body");
            }
            boolean append = resume && response.code() == HttpURLConnection.HTTP_PARTIAL;
            long start = append ? progress.currentSize : 0;
            long length = body.contentLength();
            progress.currentSize = start;
            progress.totalSize = length < 0 ? -1 : start + length;
            long lastReport = System.currentTimeMillis();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    if (!isCurrent(myCall)) {
                        return;
                    }
                    out.write(buffer, 0, len);
                    progress.currentSize += len;
                    if (progress.totalSize > 0) {
                        progress.fraction = progress.currentSize * 1f / progress.totalSize;
                    }
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= REPORT_INTERVAL) {
                        lastReport = now;
                        dispatch(Event.PROGRESS, null);
                    }
                }
            }
            synchronized (this) {
                if (!isCurrent(myCall)) {
                    return;
                }
                call = null;
                progress.totalSize = progress.currentSize;
                progress.fraction = 1f;
                progress.status = Progress.FINISH;
            }
            dispatch(Event.PROGRESS, null);
            dispatch(Event.FINISH, file);
        } catch (IOException | RuntimeException e) {
            synchronized (this) {
                if (isCurrent(myCall)) {
                    call = null;
                    fail(e);
                }
            }
        }
    }

    private synchronized boolean isCurrent(Call myCall) {
        return call == myCall && progress.status == Progress.LOADING;
    }

    private void fail(Throwable e) {
        progress.status = Progress.ERROR;
        progress.exception = e;
        dispatch(Event.ERROR, null);
    }

    private static String fileNameOf(HttpUrl url) {
        List<String> segments = url.pathSegments();
        String name = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        return name.isEmpty() ? "download_" + System.currentTimeMillis() : name;
    }

    private enum Event { START, PROGRESS, ERROR, FINISH, REMOVE }

    private void dispatch(final Event event, final File file) {
        OkGo.getInstance().getDelivery().post(() -> {
            List<DownloadListener> snapshot;
            synchronized (listeners) {
                snapshot = new ArrayList<>(listeners.values());
            }
            for (DownloadListener listener : snapshot) {
                switch (event) {
                    case START:
                        listener.onStart(progress);
                        break;
                    case PROGRESS:
                        listener.onProgress(progress);
                        break;
                    case ERROR:
                        listener.onError(progress);
                        break;
                    case FINISH:
                        listener.onFinish(file, progress);
                        break;
                    case REMOVE:
                        listener.onRemove(progress);
                        break;
                }
            }
        });
    }
}
