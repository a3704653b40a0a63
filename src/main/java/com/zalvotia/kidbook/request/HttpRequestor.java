/*
 * Issues HTTP requests on a shared background executor and hands the results back through a
 * Handler. Callers describe a request with Data, or with a raw address and parameters. request()
 * checks connectivity first, then on a worker thread encodes the parameters as JSON or as form
 * pairs. GET puts them in the query string; other methods put them in the body. It then sends any
 * headers and reads a 200 response as text or as a Bitmap, depending on which callback interface
 * the caller implements. Results and failure messages are posted to mHandler, so callbacks run on
 * the thread that created this object.
 */
package com.zalvotia.kidbook.request;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.pelmebex.lib.InternetMonitor;
import com.pelmebex.lib.debug.Debug;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.utils.ThreadUtil;
import com.zalvotia.kidbook.utils.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.util.EncodingUtils;
import org.apache.http.util.TextUtils;
import org.json.JSONObject;

public class HttpRequestor {
    public final static String PARM_DIVIDER = "?";
    public final static String GET_METHOD = "GET";
    public final static String POST_METHOD = "POST";
    public final static String PUT_METHOD = "PUT";
    /**
     * Builder for one request: the full URL, method, parameter map, header map and whether the
     * body is JSON, passed whole to request(Data, ...).
     */
    public static class Data {
        private final String mMethod;
        private String mAddress;
        public Map<String, Object> mParms = new HashMap<>();
        private final Map<String, String> mHeader = new HashMap<>();
        private final boolean mJson;

        /**
         * The relative address is always prefixed with the fixed HTTP server base, so callers pass
         * only the path, such as "book/list/5/1/30".
         */
        public Data(String address, String method, boolean json) {
            this.mAddress = "http://203.0.113.10:8080/" + address;
            mMethod = method;
            mJson = json;
        }
        /**
         * Same as the three-argument constructor, except that weiXin true prefixes a different
         * HTTPS base instead of the default server.
         */
        public Data(String address, String method, boolean json, boolean weiXin) {
            if(weiXin){
                this.mAddress = "https://api.weixin.qq.com/"+ address;
            }else{
                this.mAddress = "http://203.0.113.10:8080/" + address;
            }
            mMethod = method;
            mJson = json;
        }

        public String getmAddress() {
            return mAddress;
        }

        public void setmAddress(String mAddress) {
            this.mAddress = mAddress;
        }

        public Map<String, Object> getmParms() {
            return mParms;
        }

        /**
         * Replaces all existing parameters with a copy of the given map's entries; a null map
         * leaves the current parameters untouched.
         */
        public Data putParm(Map<String, Object> parms) {
            if (null != parms) {
                mParms.clear();
                mParms.putAll(parms);
            }
            return this;
        }

        /**
         * Null keys or values are dropped silently, so callers cannot send an explicit null
         * parameter.
         */
        public Data putParm(String key, Object value) {
            if (null != mParms && null != key && null != value)
                mParms.put(key, value);
            return this;
        }

        /**
         * A null value is ignored, so a header such as a missing token is simply not sent.
         */
        public Data putHeader(String key, String value) {
            if(mHeader != null && key != null && value != null){
                mHeader.put(key, value);
            }
            return this;
        }
    }

    /**
     * Unpacks Data into the private request; a null Data returns false and never calls back.
     */
    public boolean request(Data data, HttpRequestor.HttpResponse callback) {
        if (null != data) {
            return request(data.mAddress, data.mHeader, data.mParms, data.mJson, data.mMethod, callback);
        } else
            return false;
    }

    /**
     * Passes null headers, so requests made this way never get the "version" header that request()
     * adds to a non-null header map.
     */
    protected boolean requestd(String address, Map<String, Object> params, boolean json, String method, HttpRequestor.HttpResponse callback) {
        return request(address, null, params, json, method, callback);
    }

    private boolean request(final String address, final Map<String, String> headers, final Map<String, Object> params, final boolean json, final String method, final HttpRequestor.HttpResponse callback) {
        // Offline check runs on the calling thread. Only text callbacks are told, synchronously
        // and before returning false, with state -1 and a JSON-serialized failure Response.
        if(!InternetMonitor.checkInternet(MainApp.instances,true)){
            if(callback != null && callback instanceof HttpRequestor.HttpTextResponse){
                BaseHttpRequestor.Response response = new BaseHttpRequestor.Response();
                response.setmMessage("网络不给力哦");
                response.setmSuccess(false);
                ((HttpTextResponse) callback).onHttpTextResponse(-1, JSON.toJSONString(response));
            }
            return false;
        }

        // A null address or method returns false with no callback at all, unlike the offline case.
        if (null == address || null == method)
            return false;

        // The return value true only means the task was queued; the real outcome arrives later
        // through the callback.
        ThreadUtil.getsExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                URL url = null;
                HttpURLConnection httpConn = null;
                OutputStream out = null;
                InputStream in = null;
                    try {
                        url = null;
                        String parms = null;
                        boolean get = method.equalsIgnoreCase(GET_METHOD);
                        //参数处理
                        if(params != null && params.size() > 0){
                            // JSON mode puts every entry into one JSONObject that becomes the
                            // body, or the query string for GET.
                            if (json) {
                                JSONObject json = new JSONObject();
                                Set<Map.Entry<String, Object>> entries = params.entrySet();
                                for (Map.Entry<String, Object> entry : entries) {
                                    json.put(entry.getKey(), entry.getValue());
                                }
                                parms = json.toString();
                            } else {
                                // Form mode URL-encodes each key and value as UTF-8, for example
                                // {a:"x y", b:1} becomes "a=x+y&b=1" (entry order follows the
                                // HashMap).
                                StringBuilder stringBuilder = new StringBuilder();
                                Set<Map.Entry<String, Object>> entries = params.entrySet();
                                for (Map.Entry<String, Object> entry : entries) {
                                    stringBuilder.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=").append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8")).append("&");
                                }
                                // Removes the trailing '&' left after the last pair.
                                if (stringBuilder.length() > 0)
                                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                                parms = stringBuilder.toString();
                            }
                        }
                        // The divider is appended even with no parameters, so a GET for
                        // "book/list/5/1/30" requests ".../book/list/5/1/30?".
                        if (get)
                            url = new URL(address + PARM_DIVIDER + (null == parms ? "" : parms));
                        else
                            url = new URL(address);

                        httpConn = (HttpURLConnection) url.openConnection();
                        //请求头处理
                        if (headers != null) {
                            // Writes into the caller's map; through request(Data) that is Data's
                            // own header map, so the entry stays in the Data after the call.
                            headers.put("version", Util.getVersionName());
                        }
                        if(headers != null && headers.size() > 0){
                            Set<String> keys = headers.keySet();
                            Iterator<String> iterator = null;
                            if(keys != null){
                                iterator = keys.iterator();
                            }
                            while(iterator != null && iterator.hasNext()){
                                String headerItem = iterator.next();
                                if(headerItem != null){
                                    String itemValue = headers.get(headerItem);
                                    if(itemValue != null){
                                        httpConn.setRequestProperty(headerItem, itemValue);
                                    }
                                }
                            }
                        }

                        // Connect and read each time out after 5 seconds; a timeout surfaces as an
                        // exception handled below.
                        httpConn.setConnectTimeout(5 * 1000);
                        httpConn.setReadTimeout(5 * 1000);
                        httpConn.setRequestMethod(method);
                        httpConn.setDoInput(true);
                        // A body is written only for non-GET methods that have parameters; its
                        // Content-type matches the chosen encoding.
                        if (!get && null != parms) {
                            httpConn.setUseCaches(false);
                            if (json) {
                                httpConn.setRequestProperty("Content-type", "application/json;charset=utf-8");
                            } else {
                                httpConn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
                            }
                            httpConn.setDoOutput(true);
                            out = httpConn.getOutputStream();
                            if (null != out) {
                                out.write(parms.getBytes());
                                out.flush();
                            }
                        }else{
                            // Requests without a body, GET included, still get a JSON Content-type
                            // header.
                            httpConn.setRequestProperty("Content-type", "application/json;charset=utf-8");
                        }
                        // Only HTTP 200 opens the input stream; any other code reaches the
                        // callback with that code and a null string or bitmap.
                        int code = httpConn.getResponseCode();
                        if (code == HttpURLConnection.HTTP_OK) {
                            in = httpConn.getInputStream();
                        }

                        Bitmap bitmap = null;
                        String string = null;
                        if (null != in && null != callback) {
                            // An image callback gets the decoded stream; anything else is read as
                            // text. A callback implementing both interfaces gets only the bitmap,
                            // and a null string.
                            if (callback instanceof HttpImageResponse) {
                                bitmap = BitmapFactory.decodeStream(in);
                            } else {
                                BufferedReader buffer = new BufferedReader(new InputStreamReader(in));
                                StringBuffer sb = new StringBuffer();
                                String line = null;
                                // readLine drops line terminators, so a multi-line body is joined
                                // into one line with no separators.
                                while (null != (line = buffer.readLine()))
                                    sb.append(line);
                                // The charset comes from the callback when it also implements
                                // CharsetResolver and returns non-null; otherwise "utf-8" is used.
                                if (callback instanceof HttpTextResponse) {
                                    String charset = null;
                                    if (callback instanceof CharsetResolver)
                                        charset = ((CharsetResolver) callback).resolveCharset();
                                    if (null == charset)
                                        charset = "utf-8";
                                    string = EncodingUtils.getString(sb.toString().getBytes(), charset);
                                }
                            }
                        }

                        final Bitmap bitmap2 = bitmap;
                        final String string2 = string;
                        if (null != callback) {
                            // Delivery is posted to mHandler so callbacks run on the creator's
                            // thread; both branches run if the callback implements both
                            // interfaces.
                            mHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    if (callback instanceof HttpTextResponse)
                                        ((HttpTextResponse) callback).onHttpTextResponse(code, string2);
                                    if (callback instanceof HttpImageResponse)
                                        ((HttpImageResponse) callback).onHttpImageResponse(code, bitmap2);
                                }
                            });
                        }
                    } catch (final Exception e) {
                        Debug.E(getClass(), "onPlayError:url=" + url+ " address=" + address
                                +" method=" + method+ " " + e, e);
                        // Failure messages are chosen by substring, checked in order: an empty
                        // message gives a generic retry text, then "timeout", "failed to connect
                        // to" and "Unable to" each give their own network hint. Any other message
                        // is passed through unchanged.
                        final BaseHttpRequestor.Response response = new BaseHttpRequestor.Response();
                        String mMessage = e.getMessage();
                        if(TextUtils.isEmpty(mMessage)){
                            mMessage = "数据访问出了点问题再试一下吧";
                        }else{
                            if(mMessage.contains("timeout")){
                                mMessage = "网络连接超时了到网络好的地方试一下吧";
                            }else if(mMessage.contains("failed to connect to")){
                                mMessage = "网络连接失败了到网络好的地方试一下吧";
                            }else if(mMessage.contains("Unable to")){
                                mMessage = "网络连接出问题了到网络好的地方试一下吧";
                            }

                        }
                        response.setmMessage(mMessage);
                        response.setmSuccess(false);
                        // Only text callbacks learn of failures; an image-only callback gets no
                        // call when an exception occurs.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(callback != null && callback instanceof HttpTextResponse){
                                    ((HttpTextResponse) callback).onHttpTextResponse(e.hashCode(), JSON.toJSONString(response));
                                }
                            }
                        });
                        e.printStackTrace();
                    } finally {
                        if (null != in) {
                            try {
                                in.close();
                            } catch (IOException e) {
                            }
                        }
                        if (null != out) {
                            try {
                                out.close();
                            } catch (IOException e) {
                            }
                        }
                        if (null != httpConn)
                            httpConn.disconnect();
                    }
                }
        });
        return true;
    }

    /**
     * Marker type only; request() dispatches on which sub-interface the callback implements.
     */
    public interface HttpResponse {
    }

    public interface HttpTextResponse extends HttpResponse {
        public void onHttpTextResponse(int state, String string);
    }

    public interface HttpImageResponse extends HttpResponse {
        public void onHttpImageResponse(int state, Bitmap bitmap);
    }

    /**
     * Optional extra interface for a text callback that needs a response charset other than utf-8.
     */
    public interface CharsetResolver {
        public String resolveCharset();
    }

    /**
     * new Handler() binds to the Looper of the constructing thread, so an instance must be created
     * on a thread that has a Looper (normally the main thread) for callbacks to be delivered.
     */
    private final Handler mHandler = new Handler();
}
