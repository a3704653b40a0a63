/*
 * Fetches book and story category lists from the service and turns each reply into a plain list
 * for a refresh listener. Both methods send a GET Data request through requestKidbookText and do
 * their work in its callback. Book categories are mapped with fastjson into a
 * BookCategoryDataBean, while story categories are walked by hand over the org.json data object,
 * building StoryCategory entries that hold Story children. A failed book reply shows its message
 * as a toast, whereas a failed story reply is dropped without any call.
 */
package com.zalvotia.kidbook.request;

import com.alibaba.fastjson.JSON;
import com.zalvotia.kidbook.bean.BookCategoryBean;
import com.zalvotia.kidbook.bean.BookCategoryDataBean;
import com.zalvotia.kidbook.category.Category;
import com.zalvotia.kidbook.category.Story;
import com.zalvotia.kidbook.category.StoryCategory;
import com.zalvotia.kidbook.registe.Parm;
import com.zalvotia.kidbook.utils.PostToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryRequestor extends BaseHttpRequestor implements Parm {

    public static interface CategoryBookRefreshListener {

        public void onCategoryRefreshed(List<BookCategoryBean> list);
    }

    public static interface CategoryRefreshListener<T extends Category> {

        public void onCategoryRefreshed(List<T> list);
    }


    /**
     * 课占类型
     *
     * @param listener
     */
    public void requestKidbookCategory(final CategoryBookRefreshListener listener) {
        requestKidbookText(new Data("book/category", "GET", true), new KidbookHttpTextResponse() {

            @Override
            public void onKidbookHttpTextResponsed(int backCode, Response ser) {
                // A null Response means no reply text arrived, and then neither the listener nor
                // the toast is called.
                if (ser != null) {
                    if (ser.isSuccess()) {
                        BookCategoryDataBean result = JSON.parseObject(ser.getData().toString(), BookCategoryDataBean.class);
                        // 课占的类型
                        List<BookCategoryBean> cars = result.getBookCategory();
                        if (listener != null) {
                            listener.onCategoryRefreshed(cars);
                        }
                    }else {
                        String msg = ser.getMessage();
                        // A missing message is shown as an empty toast rather than passing null.
                        msg = (msg != null ? msg : "");
                        PostToast.show(msg);
                    }
                }
            }
        });
    }

    /**
     * 故事的类型
     *
     * @param listener
     */
    public void requestStoryCategory(final CategoryRefreshListener listener) {
        requestKidbookText(new Data("story/v1/category", "GET", true), new KidbookHttpTextResponse() {

            @Override
            public void onKidbookHttpTextResponsed(int backCode, Response ser) {
                // A null Response also passes this check, and then the listener receives an empty
                // list; an unsuccessful reply calls nothing.
                if (ser == null || ser.isSuccess()) {
                    JSONObject dataJSON = (ser != null ? ser.getDataJson() : null);
                    // Example: data
                    // {"StoryCategory":[{"categoryName":"A","id":1,"categoryLists":[{"name":"B","id":5}]}]}
                    // yields one StoryCategory A holding a single Story B; missing numbers such as
                    // storyCount become 0 and missing strings become empty.
                    JSONArray json = (dataJSON != null ? dataJSON.optJSONArray("StoryCategory") : null);
                    int length = (json != null ? json.length() : 0);
                    List<StoryCategory> list = new ArrayList<StoryCategory>();
                    for (int i = 0; i < length; i++) {
                        JSONObject temp = json.optJSONObject(i);
                        // Entries that are not JSON objects are skipped, so the list can be
                        // shorter than the array.
                        if (temp != null) {
                            StoryCategory result = new StoryCategory(temp.optString("categoryName"), temp.optInt("id"), temp.optString("picUrl"));
                            JSONArray categoryLists = temp.optJSONArray("categoryLists");
                            int length2 = (categoryLists != null ? categoryLists.length() : 0);
                            for (int k = 0; k < length2; k++) {
                                JSONObject temp2 = categoryLists.optJSONObject(k);
                                if (temp2 != null) {
                                    Story story = new Story(temp2.optString("name"), temp2.optInt("id"), temp2.optString("picUrl"), temp2.optInt("storyCount"), temp2.optInt("sumTime"));
                                    result.add(story);
                                }
                            }
                            list.add(result);
                        }
                    }
                    if (listener != null) {
                        listener.onCategoryRefreshed(list);
                    }
                }
            }
        });
    }



}
