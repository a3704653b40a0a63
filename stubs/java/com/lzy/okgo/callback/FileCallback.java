/* Stand-in for OkGo 3.x (not served by any registry here): only the members this app calls. */
package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.ResponseBody;

/** Streams the body into destFileDir/destFileName, reporting {@link #downloadProgress} on the main thread. */
public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        String fileName = destFileName;
        if (fileName == null || fileName.isEmpty()) {
            // With no name given, this stub uses only the last segment of the URL path. OkGo first
            // looks for a file name in the Content-Disposition header.
            List<String> segments = response.request().url().pathSegments();
            fileName = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
            if (fileName.isEmpty()) {
                fileName = "download_" + System.currentTimeMillis();
            }
        }
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create folder " + destFileDir);
        }
        File file = new File(dir, fileName);
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty body");
        }
        final Progress progress = new Progress();
        progress.url = response.request().url().toString();
        progress.folder = dir.getAbsolutePath();
        progress.fileName = fileName;
        progress.filePath = file.getAbsolutePath();
        progress.totalSize = body.contentLength();
        progress.status = Progress.LOADING;
        long lastReport = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                progress.currentSize += len;
                if (progress.totalSize > 0) {
                    progress.fraction = progress.currentSize * 1f / progress.totalSize;
                }
                long now = System.currentTimeMillis();
                if (now - lastReport >= 200) {
                    lastReport = now;
                    OkGo.getInstance().getDelivery().post(() -> downloadProgress(progress));
                }
            }
        } catch (IOException e) {
            file.delete();
            throw e;
        }
        progress.fraction = 1f;
        progress.status = Progress.FINISH;
        OkGo.getInstance().getDelivery().post(() -> downloadProgress(progress));
        return file;
    }
}
