/*
 * Uploads a local file with an HTTP PUT of its raw bytes to BASE_URL followed by the key, then
 * reports the outcome through JD.OnFileUploadFinish. The request runs asynchronously on OkGo's
 * shared OkHttp client. Success, HTTP errors, network failures and files rejected before sending
 * all end in finish, which posts the callback to the main thread.
 */
package com.zalvotia.kidbook.common;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import sytalor.jd.lib.JD;

/**
 * Stand-in for the cloud object-storage service the app uploads its files to (images, audio,
 * logs): each file is sent with an HTTP PUT of its bytes to {@code http://oss.example/<key>},
 * which the backend stand-in stores and serves. The callback runs on the main thread.
 */
public class OssManager {
    private static final String BASE_URL = "http://oss.example/";
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    /**
     * Main-looper handler used by finish to move every callback onto the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void uploadOSSFile(File file, String key, JD.OnFileUploadFinish callback) {
        uploadOSSFile(file.getPath(), key, callback);
    }

    public void uploadOSSFile(String path, String key, final JD.OnFileUploadFinish callback) {
        File file = new File(path);
        // The key is appended unescaped; HttpUrl.parse returns null when the result is not a valid
        // http or https URL.
        final HttpUrl url = HttpUrl.parse(BASE_URL + key);
        // A missing path, a directory or an unusable key fails at once with code -1 and no network
        // call, still delivered through finish.
        if (!file.isFile() || url == null) {
            finish(callback, false, -1, "cannot upload " + path + " as " + key, null);
            return;
        }
        Request request = new Request.Builder()
                .url(url)
                .put(RequestBody.create(OCTET_STREAM, file))
                .build();
        // Enqueued on OkGo's shared client, so that client's settings apply and the OkHttp
        // callbacks run off the main thread.
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // getMessage can be null; String.valueOf then passes the text "null" as the
                // message.
                finish(callback, false, -1, String.valueOf(e.getMessage()), null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closed first to free the connection; the body is never read, while the code and
                // message stay readable.
                response.close();
                // The file URL is passed only for a 2xx answer. For example, a 404 reports false,
                // 404, the server's message and null.
                finish(callback, response.isSuccessful(), response.code(), response.message(),
                        response.isSuccessful() ? url.toString() : null);
            }
        });
    }

    private void finish(final JD.OnFileUploadFinish callback, final boolean success, final int code,
                        final String message, final String fileUrl) {
        // Posting means the callback always runs on the main thread and never before uploadOSSFile
        // returns; callback must be non-null.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFileUploadFinish(success, code, message, fileUrl);
            }
        });
    }
}
