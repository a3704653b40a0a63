/*
 * Fetches one page of picture books for a category and turns the response's "booklist" array into
 * Kidbook objects for a listener. The request path carries the category id, page number and page
 * size. Parsing tolerates missing data and skips any entry that is not a JSON object.
 */
package com.zalvotia.kidbook.request;

import com.zalvotia.kidbook.category.Kidbook;
import com.zalvotia.kidbook.registe.Parm;
import com.zalvotia.kidbook.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KidbookCategoryBooksRequestor extends BaseHttpRequestor implements Parm {
    /**
     * 获取某分类下的绘本列表
     *
     * @param categoryId
     * @param page
     * @param listener
     */
    public void getKidbookListOfCategory(int categoryId, int page,
                                         OnKidbookCategoryBooksRefreshListener listener) {
        // Default page size is 30.
        getKidbookListOfCategory(categoryId,page,30,listener);
    }

    /**
     * 获取某分类下的绘本列表
     *
     * @param categoryId
     * @param page
     * @param pageSize
     * @param listener
     */
    public void getKidbookListOfCategory(final int categoryId, final int page, final int pageSize,
                                         final OnKidbookCategoryBooksRefreshListener listener) {
        // Without a listener nothing is requested, since the result would have nowhere to go.
        if (null == listener)
            return;

        LogUtils.d("getKidbookListOfCategory","categoryId:"+categoryId+" page:"+page +" pageNum:" +pageSize);
        // The path segments are category, page, size; categoryId 5, page 2 and size 30 give
        // "book/list/5/2/30".
        HttpRequestor.Data data = new HttpRequestor.Data("book/list/" + categoryId + "/" + page + "/" + pageSize, HttpRequestor.GET_METHOD, false);
        requestKidbookText(data, new KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int state, Response response) {
                // Each null check lets a failed or malformed response fall through to an empty
                // list rather than throw.
                JSONObject data = null;
                if (null != response)
                    data = response.getDataJson();
                JSONArray booklist = null;
                if (null != data)
                    booklist = data.optJSONArray("booklist");
                int length = 0;
                if (null != booklist)
                    length = booklist.length();
                List<Kidbook> list = new ArrayList<>();
                // Entries that are not JSON objects are skipped, so the list can be shorter than
                // the array.
                for (int i = 0; i < length; i++) {
                    JSONObject object = booklist.optJSONObject(i);
                    if (null != object) {
                        list.add(new Kidbook(object.optString("name"), object.optInt("id")
                                , object.optString("coverPic"), object.optString("author")));
                    }
                }
                // The listener is always called, including on failure with an empty list; state
                // tells the caller which case applies (see IResponse).
                if (null != listener)
                    listener.onKidbookCategoryBooksRefreshed(categoryId, list, page,pageSize, state);
            }
        });
    }

    /**
     * 分类绘本列表刷新监听器
     *
     * @see #getKidbookListOfCategory(int, int, OnKidbookCategoryBooksRefreshListener)
     */
    public interface OnKidbookCategoryBooksRefreshListener {
        /**
         * 请求分类绘本列表返回结果
         *
         * @param category  分类id
         * @param books    分类下的绘本列表
         * @param page      当前页码
         * @param pageSize  每页多少条
         * @param state     结果类型
         *@see #getKidbookListOfCategory(int, int, OnKidbookCategoryBooksRefreshListener)
         * @see IResponse
         */
        void onKidbookCategoryBooksRefreshed(int category, List<Kidbook> books, int page,int pageSize, int state);
    }

}
