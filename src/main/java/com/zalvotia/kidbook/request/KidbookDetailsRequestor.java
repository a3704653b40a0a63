/*
 * Loads the detail record for one Kidbook, sending the user token as a "USER_TOKEN" header. The
 * response's "bookDetail" object is applied onto the same Kidbook instance before the listener
 * receives it.
 */
package com.zalvotia.kidbook.request;

import com.zalvotia.kidbook.category.Kidbook;
import com.zalvotia.kidbook.registe.Parm;

import org.json.JSONObject;

public class KidbookDetailsRequestor extends BaseHttpRequestor implements Parm {

    /**
     * 绘本详情刷新回调
     *
     * @see #getKidbookDetails(String, Kidbook, OnKidbookDetailsRefreshListener)
     */
    public interface OnKidbookDetailsRefreshListener {

        /**
         * 请求绘本详情返回结果
         *
         * @param kidbook 绘本信息
         * @see #getKidbookDetails(String, Kidbook, OnKidbookDetailsRefreshListener)
         * @see IResponse
         */
        void onKidbookDetailsRefreshed(Kidbook kidbook);
    }

    public void getKidbookDetails(String token, final Kidbook kidbook, final OnKidbookDetailsRefreshListener listener) {
        // A null book or listener sends no request and gives no callback.
        if (null != kidbook && null != listener) {
            HttpRequestor.Data data = new HttpRequestor.Data("book/robot/read/detail/" + kidbook.getId(), HttpRequestor.GET_METHOD, false);
            // A null token is dropped by putHeader, so the request then goes out without that
            // header.
            data.putHeader("USER_TOKEN", token);
            requestKidbookText(data, new KidbookHttpTextResponse() {
                @Override
                public void onKidbookHttpTextResponsed(int state, Response response) {
                    JSONObject data = null;
                    if (null != response)
                        data = response.getDataJson();
                    JSONObject bookDetail = null;
                    if (null != data)
                        bookDetail = data.optJSONObject("bookDetail");
                    // bookDetail is null when the response, its data or the key is missing, and it
                    // is passed to applay as is.
                    kidbook.applay(bookDetail);
                    // The listener gets the same instance it passed in, now updated, and no state
                    // code.
                    listener.onKidbookDetailsRefreshed(kidbook);
                }
            });
        }
    }
}
