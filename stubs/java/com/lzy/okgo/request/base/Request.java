/* Stand-in for OkGo 3.x (not served by any registry here): only the members this app calls. */
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;

/**
 * Request builder: headers, params and tag, then {@link #execute()} (synchronous) or
 * {@link #execute(Callback)} (asynchronous, callbacks on the main thread).
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    /** Always sent in the query string. */
    protected final LinkedHashMap<String, List<String>> urlParams = new LinkedHashMap<>();
    /** Query string for GET, form fields for POST/PUT. */
    protected final LinkedHashMap<String, List<String>> params = new LinkedHashMap<>();

    /**
     * Sends only the headers and params set on this request; OkGo's own constructor also copies
     * OkGo's common headers and common params into every request, and this stub does not.
     */
    public Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
        return (R) this;
    }

    public R params(String key, String value) {
        if (key != null && value != null) {
            add(params, key, value);
        }
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    public R params(Map<String, String> map) {
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params(entry.getKey(), entry.getValue());
            }
        }
        return (R) this;
    }

    public R addUrlParams(String key, List<String> values) {
        if (key != null && values != null) {
            for (String value : values) {
                if (value != null) {
                    add(urlParams, key, value);
                }
            }
        }
        return (R) this;
    }

    private static void add(Map<String, List<String>> map, String key, String value) {
        List<String> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        list.add(value);
    }

    /** The OkHttp request this builder describes. */
    public abstract okhttp3.Request generateRequest();

    /** The url with the url params appended. */
    protected HttpUrl baseUrl() {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("invalid url: " + url);
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        appendQuery(builder, urlParams);
        return builder.build();
    }

    protected static void appendQuery(HttpUrl.Builder builder, Map<String, List<String>> map) {
        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            for (String value : entry.getValue()) {
                builder.addQueryParameter(entry.getKey(), value);
            }
        }
    }

    protected okhttp3.Request.Builder newBuilder(HttpUrl httpUrl) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(httpUrl).tag(tag);
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        return builder;
    }

    /** Synchronous call on the calling thread. */
    public okhttp3.Response execute() throws IOException {
        okhttp3.Request request;
        try {
            request = generateRequest();
        } catch (IllegalArgumentException e) {
            throw new IOException(e.getMessage(), e);
        }
        return OkGo.getInstance().getOkHttpClient().newCall(request).execute();
    }

    /** Asynchronous call: onStart, then onSuccess or onError, then onFinish, all on the main thread. */
    public void execute(final Callback<T> callback) {
        final Handler delivery = OkGo.getInstance().getDelivery();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onStart(this);
        } else {
            delivery.post(() -> callback.onStart(Request.this));
        }
        okhttp3.Request request;
        try {
            request = generateRequest();
        } catch (RuntimeException e) {
            deliverError(delivery, callback, Response.<T>error(null, e));
            return;
        }
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(delivery, callback, Response.<T>error(null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response rawResponse) {
                try {
                    // Any status outside 200–299 goes to onError here; OkGo 3 sends only 404 and
                    // codes of 500 and up to onError, and hands the other codes to convertResponse
                    // and onSuccess.
                    if (!rawResponse.isSuccessful()) {
                        IOException e = new IOException("HTTP " + rawResponse.code() + " " + rawResponse.message());
                        deliverError(delivery, callback, Response.<T>error(rawResponse, e));
                        return;
                    }
                    final Response<T> response;
                    try {
                        response = Response.success(callback.convertResponse(rawResponse), rawResponse);
                    } catch (Throwable e) {
                        deliverError(delivery, callback, Response.<T>error(rawResponse, e));
                        return;
                    }
                    delivery.post(() -> {
                        callback.onSuccess(response);
                        callback.onFinish();
                    });
                } finally {
                    rawResponse.close();
                }
            }
        });
    }

    private static <T> void deliverError(Handler delivery, final Callback<T> callback, final Response<T> response) {
        delivery.post(() -> {
            callback.onError(response);
            callback.onFinish();
        });
    }
}
