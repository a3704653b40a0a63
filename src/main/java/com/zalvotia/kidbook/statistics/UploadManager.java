/*
 * Uploads stored trace rows one group at a time, where each group is a session uuid. handleHistory
 * reads up to 100 distinct group ids and drops those still in flight and the current uuid. It
 * posts each group's rows that have a detail, and deletes the group only after the server answers
 * with an accepted code. groupList, guarded by lock, holds groups whose post has started so a
 * later call does not send them again. The callbacks remove an id once a response or error
 * arrives.
 */
package com.zalvotia.kidbook.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.bean2.BaseBean;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.common.TextListener;
import com.zalvotia.kidbook.okgo.NetUtil;

import java.util.ArrayList;
import java.util.List;

import sytalor.sdk.contentprovider.Statistic;
import sytalor.sdk.contentprovider.Statistician;

class UploadManager {
    private Context context;
    private Statistician statistician;
    private String uuid;
    /**
     * Ids of groups whose post was started and has not yet been answered.
     */
    private List<String> groupList = new ArrayList<>();
    private Object lock = new Object();

    UploadManager(Context context, Statistician statistician) {
        this.context = context;
        this.statistician = statistician;
    }

    void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * 依次上传不同批次的数据，每批次的数据请求成功后，才清除该批次的数据
     */
    synchronized void handleHistory() {
        if (statistician == null) {
            return;
        }
        //取出批次id，去掉正在上传的批次
        List<String> ids = statistician.getGroupIdDistinct(100, "");
        ids = cleanRepeated(ids);
        if (ids == null || ids.size() == 0) {
            return;
        }

        // The current session's group may still be receiving rows, so it is skipped.
        String nochecked = uuid;

        for (String groupID : ids) {
            if (groupID.equals(nochecked)) {
                continue;
            }

            // Takes at most 100 rows per group in each pass; rows past that wait for a later call.
            List<Statistic> array = statistician.getGroupIdMatchArray(groupID, 100, "");
            List<Statistic> successedArray = new ArrayList<>();
            for (Statistic statistic : array) {
                if (!TextUtils.isEmpty(statistic.getDetail())) {
                    successedArray.add(statistic);
                }
            }
            // A group with no detail is deleted without being uploaded. The return ends the whole
            // pass, so later groups wait for the next call.
            if (successedArray.isEmpty()) {
                //删除这批id
                if (array != null && !array.isEmpty()) {
                    statistician.delete(array, "");
                }
                return;
            }
            String url = "http://203.0.113.10/tj/event/report/book";

            //上传批次数据
            boolean post = NetUtil.doPost(url, JSON.toJSONString(successedArray), new TextListener(MainApp.instances) {
                @Override
                public void onSuccess(Response<String> response) {
                    // The id is released before the body is parsed, so an empty or rejected reply
                    // still frees the group for a retry.
                    popID(groupID);
                    if (response == null || TextUtils.isEmpty(response.body())) {
                        return;
                    }

                    BaseBean baseBean = JSON.parseObject(response.body(), BaseBean.class);
                    int code = baseBean.getCode();
                    // Only codes 1 and 40003 lead to deletion; any other code keeps the rows for a
                    // later pass.
                    if (code != 1 && code != 40003) {
                        return;
                    }

                    //删除这批id
                    statistician.delete(array, "");
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    popID(groupID);
                }
            });


            // The group is marked in flight only when doPost reports that the request was started.
            if (post) {
                putID(groupID);
            }
        }
    }

    private void putID(String groupID) {
        synchronized (lock) {
            if (!groupList.contains(groupID)) {
                groupList.add(groupID);
            }
        }
    }

    private void popID(String groupID) {
        synchronized (lock) {
            groupList.remove(groupID);
        }
    }

    private List<String> cleanRepeated(List<String> ids) {
        if (ids == null || ids.size() == 0) {
            return ids;
        }

        synchronized (lock) {
            if (groupList != null && groupList.size() > 0) {
                for (String s : groupList) {
                    // Removes in-flight ids from the fetched list itself, so the caller receives
                    // the trimmed list.
                    ids.remove(s);
                }
            }
        }

        return ids;
    }
}
