/*
 * Sends requests to the service and turns each text reply into a Response holding a state code, a
 * success flag, a message and a data object, which is then passed to a KidbookHttpTextResponse
 * listener. Callers pass a Data request description to requestKidbookText or requestKidbookTextHJ,
 * or a path plus a parameter map to requestWeChatText, which targets a second base address. Each
 * text method wraps the listener in an anonymous HttpTextResponse that builds the Response and
 * reports its state, or -1 when no text arrived. Image requests go straight to the parent.
 */
package com.zalvotia.kidbook.request;

import android.graphics.Bitmap;

import com.zalvotia.kidbook.registe.Parm;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseHttpRequestor extends HttpRequestor {

    public static final String DIVIDER = "/";

    /**
     * Each base address ends with DIVIDER, so a relative path can be appended directly, as
     * requestWeChatText does with the second one.
     */
    public static final String HTTP_SERVER_IP = "http://203.0.113.10:8080/";
    public static final String HTTP_WECHAT_IP = "https://api.weixin.qq.com/";
    public static final String HTTP_WECHAT_YK = "http://pay.example/api/";



    public static interface RequestJson<T> {
        public T packageJson() throws JSONException;
    }

    public static interface KidbookHttpTextResponse extends IResponse, Parm {
        public void onKidbookHttpTextResponsed(int state, Response response);
    }

    public static interface KidbookHttpImageResponse extends IResponse {
    	public void onKidbookHttpImageResponsed(Bitmap bitmap);
    }

    public static class Response implements IResponse, Parm {

        /**
         * A Response built with the no-argument constructor keeps state 0, success false and null
         * strings and data until the setters fill it.
         */
        private int mState;
        private boolean mSuccess;
        private String mMessage;
        private JSONObject mData;
        private String mResponseText;

        public Response() {
        }

        public void setmState(int mState) {
            this.mState = mState;
        }

        public void setmSuccess(boolean mSuccess) {
            this.mSuccess = mSuccess;
        }

        public void setmMessage(String mMessage) {
            this.mMessage = mMessage;
        }

        public void setmResponseText(String mResponseText) {
            this.mResponseText = mResponseText;
        }

        public int getState() {
            return mState;
        }

        public boolean isSuccess() {
            return mSuccess;
        }

        public String getMessage() {
            return mMessage;
        }

        public Object getData() {
            return mData;
        }

        public String getResponseText() {
            return mResponseText;
        }

        /**
         * The raw text is stored before parsing so it survives invalid JSON; in that case the
         * exception is swallowed and state stays 0, not -1.
         */
        private Response(String text) {
            try {
                mResponseText = text;
                JSONObject tmp = (text != null ? new JSONObject(text) : null);
                if (tmp != null) {
                    // A reply without a numeric state gets -1, the same value the request methods
                    // report when no text arrived.
                    mState = tmp.optInt("state", -1);
                    String success = tmp.optString("success");
                    // Only a value whose text is true in any case counts, so {"success":true} or
                    // "TRUE" sets it, while a missing key gives an empty string and false.
                    mSuccess = (success != null && success.equalsIgnoreCase("true"));
                    mMessage = tmp.optString("message");
                    // Stays null when data is missing or is not a JSON object, such as an array.
                    mData = tmp.optJSONObject("data");
                }
            } catch (JSONException e) {
            }
        }

        @Override
        public String toString() {
            return "Response [mState=" + mState + ", mSuccess=" + mSuccess + ", mMessage=" + mMessage + ", mData=" + mData + ", mResponseText=" + mResponseText + "]";
        }

        /**
         * Returns null when there is no data object, and an empty string when data has no
         * userToken.
         */
        public String getUserTokenFromData() {
            JSONObject json = getDataJson();
            return (json != null ? json.optString("userToken") : null);
        }

        public JSONObject getDataJson() {
            return mData;
        }

        public String getLoginTokenFromData() {
            JSONObject json = getDataJson();
            return (json != null ? json.optString("token") : null);
        }


    }

	public boolean requestKidbookImage(Data data, HttpImageResponse httpResponse) {
		return super.request(data, httpResponse);
	}

    public boolean requestKidbookText(Data data, final KidbookHttpTextResponse listener) {
        return super.request(data, new HttpTextResponse() {
            @Override
            public void onHttpTextResponse(int backCode, String responsedText) {
                // With no reply text, parsing is skipped and the listener gets state -1 and a null
                // Response.
                Response ser = (responsedText != null ? new Response(responsedText) : null);
                if (listener != null) {
                    // The first argument is the state parsed from the body, not the HTTP backCode.
                    listener.onKidbookHttpTextResponsed((ser != null ? ser.mState : -1), ser);
                }
            }
        });
    }

    public boolean requestKidbookTextHJ(Data data, final KidbookHttpTextResponse listener) {
        return super.request(data, new HttpTextResponse() {
            @Override
            public void onHttpTextResponse(int backCode, String responsedText) {
                Response ser = (responsedText != null ? new Response(responsedText) : null);
                if (listener != null) {
                    listener.onKidbookHttpTextResponsed((ser != null ? ser.mState : -1), ser);
                }
            }
        });
    }

    public boolean requestWeChatText(String base, Map<String, Object> map, boolean post, String loginToken, final KidbookHttpTextResponse listener) {
        // The URL is the second base address plus base; post selects both the flag and POST or
        // GET, and map supplies the parameters.
        return super.requestd(HTTP_WECHAT_IP + base, map, post, post ? POST_METHOD : GET_METHOD, new HttpTextResponse() {
            @Override
            public void onHttpTextResponse(int backCode, String responsedText) {
                Response ser = (responsedText != null ? new Response(responsedText) : null);
                if (listener != null) {
                    listener.onKidbookHttpTextResponsed((ser != null ? ser.mState : -1), ser);
                }
            }
        });
    }



}
