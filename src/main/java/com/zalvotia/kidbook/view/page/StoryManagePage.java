/*
 * A page inside a desktop-style pager that lists the sections of a Story. Depending on the item
 * type of the first section, it shows them as a management list, a favorites list or a
 * recently-played list. onPageShown takes the Story model, gives its sections to the multi-type
 * adapter, and wires the status bar: the right text toggles select-all and the left image goes
 * back. Row taps change selection and keep the counter total in step with isCheckAll. The play
 * button drives a KidbookPlayer, and its callback moves current on to the next row when a track
 * finishes. Held clicks either send the selected ids to the favorite endpoint or, after an online
 * check, post their audio URLs to a device endpoint. kidbookPlayer, mDesktop and the status-bar
 * views are only assigned in onPageShown, so the other handlers and onDetachedFromWindow depend on
 * it having run first.
 */
package com.zalvotia.kidbook.view.page;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.pelmebex.lib.InternetMonitor;
import com.pelmebex.lib.clickholder.ClickHoldAttacher;
import com.pelmebex.lib.util.TimeUtils;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.ResponseBean;
import com.zalvotia.kidbook.bean.RobotIsOnLineDataBean;
import com.zalvotia.kidbook.category.Section;
import com.zalvotia.kidbook.category.Story;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.request.BaseHttpRequestor;
import com.zalvotia.kidbook.request.KidbookHttpRequestor;
import com.zalvotia.kidbook.utils.AudioPlayerUtilNew;
import com.zalvotia.kidbook.utils.KidbookPlayer;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.workspace.AppStatusBar;
import com.zalvotia.kidbook.workspace.Desktop;

import java.util.ArrayList;
import java.util.List;

/**
 * des:我的故事管理界面page
 **/
public class StoryManagePage extends RelativeLayout implements Desktop.OnPageShownListener, ClickHoldAttacher.OnClickHoldedListener {
    //收藏接口中的操作参数：0收藏，1取消收藏
    private static final String COLLECT = "0";
    private static final String CANCELCOLLECT = "1";
    /**
     * Created with null data; onPageShown supplies the real list through setNewData, and the
     * RecyclerView gets this adapter in onFinishInflate.
     */
    private StoryAdapter mAdapter = new StoryAdapter(null);
    private List<Section> sectionList = new ArrayList<>();
    private ImageView mIv_collect;
    private TextView mTv_collect;
    private Desktop mDesktop;
    private TextView tv_center, tv_right;
    private ImageView iv_left;
    /**
     * Index of the row currently flagged as playing; refreshPlay moves it, and playback completion
     * advances it by one.
     */
    private int current;
    private KidbookPlayer kidbookPlayer;
    /**
     * True when every row is selected; the select-all toggle sets it, and each row tap recomputes
     * it by comparing total with the list size.
     */
    private boolean isCheckAll;
    /**
     * Count of selected rows, kept by hand: plus or minus one per row tap, the full size or zero
     * on select-all, and minus the removed count after a cancel-favorite call.
     */
    private int total = 0;
    /**
     * Field initializers run after the RelativeLayout constructor, so getContext() is already set
     * when the token is read here, once per page instance.
     */
    private String userToken = MainApp.getInfo4Account(getContext(), "token");


    public StoryManagePage(Context context) {
        this(context, null);
    }

    public StoryManagePage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoryManagePage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        // Views are looked up only after inflation has finished; the adapter is attached here
        // once, and later list changes go through setNewData.
        super.onFinishInflate();
        RecyclerView rv = findViewById(R.id.storyManage_recyclerRV);
        mTv_collect = findViewById(R.id.tv_collectText);
        mIv_collect = findViewById(R.id.iv_collectImg);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(mAdapter);

    }

    @Override
    public void onPageShown(Desktop desktop, int frompage, View title, Object model, StatusbarAttrs statusbarAttrs) {
        this.mDesktop = desktop;
        // Starts playback tracking at the first row of the newly shown list.
        current = 0;
        //播放音频的类
        kidbookPlayer = new KidbookPlayer(new MyNewPlayerCallBack());

        Story story = null;
        if (model != null && model instanceof Story) {
            story = (Story) model;
        }
        sectionList = story.getData();
        // Clears any selection flag left on the sections from an earlier display so every row
        // renders unchecked.
        for (Section section : sectionList) {
            section.setIsSelected(false);
        }

        AppStatusBar statusBar = desktop.getAppStatusBar();
        tv_right = statusBar.findViewById(R.id.statusRight);
        tv_center = statusBar.findViewById(R.id.statusCenter);
        iv_left = statusBar.findViewById(R.id.statusLeft);


        mAdapter.setNewData(sectionList);
        initTitle();


        // Toggles between all and none. For example, with 5 rows and nothing selected, one tap
        // sets isCheckAll true and total 5; the next tap sets false and 0. notifyDataSetChanged
        // then redraws every checkbox, and refreshUI swaps the label.
        tv_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {


                if (isCheckAll) {
                    isCheckAll = false;
                    total = 0;
                } else {
                    isCheckAll = true;
                    total = sectionList.size();
                }
                for (Section bean : sectionList) {
                    bean.setSelected(isCheckAll);
                }
                mAdapter.notifyDataSetChanged();
                refreshUI();
            }
        });
        iv_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Returns the desktop to the previous page.
                mDesktop.pre(null);
            }
        });


    }

    /**
     * Chooses the title from the first section's item type, so the whole list is treated as one
     * kind. Type 2 (favorites) also turns the collect button into a cancel-favorite button with
     * its own icon. An empty or null list leaves the title and the button as they were.
     */
    private void initTitle() {

        if (sectionList != null && sectionList.size() > 0) {
            switch (sectionList.get(0).getItemType()) {
                case 1:
                    tv_center.setText(getResources().getString(R.string.manage));
                    break;
                case 2:
                    mTv_collect.setText(getResources().getString(R.string.cancelFavorite));
                    GlideFactory.setImageView(MainApp.instances, getResources().getDrawable(R.drawable.cancel_collect), mIv_collect);
                    tv_center.setText(getResources().getString(R.string.storyCollect));

                    break;
                case 3:
                    tv_center.setText(getResources().getString(R.string.latestPlayed));
            }
        }
    }

    /**
     * Same steps as MyNewPlayerCallBack.complete. With 3 rows and current 1, it moves the flag to
     * row 2 and plays it; with current 2, the last row, it only clears that row's playing flag.
     * Without a connection it returns at once and leaves the current row flagged.
     */
    public void complete() {
        if (!InternetMonitor.checkInternet(getContext(), true)) {
            return;
        }
        if (current < mAdapter.getData().size() - 1) {
            refreshPlay(current + 1);
            //播放下一首
            kidbookPlayer.playAddSaveLocal(mAdapter.getData().get(current));

        } else {
            mAdapter.getData().get(current).setIsPlaying(false);
            mAdapter.notifyItemChanged(current);
        }
    }

    private void refreshUI() {
        // Label reads "select all" while not every row is checked, and "cancel" once all are.
        if (!isCheckAll) {
            tv_right.setText("全选");
        } else {
            tv_right.setText("取消");
        }
    }

    @Override
    public boolean onClickHolded(View v, String tag) {
        // Dispatches on the id of the held view: the collect button or the push button.
        switch (v.getId()) {
            case R.id.fl_collect:
                //收藏或取消收藏
                if (sectionList != null && sectionList.size() > 0) {
                    // On the favorites list the button removes favorites; on the other lists it
                    // adds them.
                    if (sectionList.get(0).getItemType() == 2) {
                        storyManagement(CANCELCOLLECT);
                    } else {
                        storyManagement(COLLECT);
                    }
                }

                break;
            case R.id.fl_propel:
                //推送至熊书谷
                if (TextUtils.isEmpty(MainApp.instances.getSn())) {
                    mDesktop.show(R.layout.page_bind_instruct, null);
                } else {
                    //判断熊书谷是否在线
                    checkRobotIsOnline();
                }


                break;
        }
        return false;
    }

    private void refreshPlay(int position) {
        // The old row is cleared before the new one is set, so when position equals current that
        // row still ends up flagged as playing.
        mAdapter.getData().get(current).setIsPlaying(false);
        mAdapter.notifyItemChanged(current);
        current = position;
        mAdapter.getData().get(position).setIsPlaying(true);
        mAdapter.notifyItemChanged(position);
    }

    /**
     * @param type 操作类型：0收藏，1取消收藏
     */
    private void storyManagement(final String type) {

        List<String> list = new ArrayList();
        final List<Section> storyremovelist = new ArrayList<>();
        for (int i = 0; i < sectionList.size(); i++) {
            if (sectionList.get(i).isSelected()) {
                list.add(sectionList.get(i).getMId() + "");
                storyremovelist.add(sectionList.get(i));
            }
        }
        if (list.size() == 0) {
            PostToast.show("请先选择你要操作的内容");
            return;
        }
        KidbookHttpRequestor krq = new KidbookHttpRequestor();
        krq.storyManagement(userToken, list, type, new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int requestCode, BaseHttpRequestor.Response response) {
                if (response != null) {
                    if (response.isSuccess()) {

                        PostToast.show("操作成功!");
                        if (type == "1") {
                            sectionList.removeAll(storyremovelist);
                            total -= storyremovelist.size();
                            isCheckAll = false;
                            refreshUI();
                            mAdapter.setNewData(sectionList);
                        }


                    } else {
                        final String errormsg = response.getMessage();
                        PostToast.show(errormsg == null ? "操作失败" : errormsg);
                    }
                }
            }
        });

    }


    /**
     * des:用户故事管理适配器--> 状态别不同的条目类型
     **/
    private class StoryAdapter extends BaseMultiItemQuickAdapter<Section, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {


        /**
         * Maps item types to row layouts, with favorites and recently played sharing one layout,
         * and registers the adapter as its own row and child click listener.
         */
        public StoryAdapter(List<Section> data) {
            super(data);

            addItemType(1, R.layout.story_listitem);//管理界面
            addItemType(2, R.layout.newstory_section_items);//收藏界面
            addItemType(3, R.layout.newstory_section_items);//最近播放
            setOnItemChildClickListener(this);
            setOnItemClickListener(this);
        }

        @Override
        protected void convert(BaseViewHolder holder, Section item) {
            // Durations are multiplied by 1000 before formatting, so a duration of 95 becomes
            // 95000 for parseTimeWithoutHour. Type 1 rows show a title, a duration and a checkbox.
            // Types 2 and 3 also show the play state and an icon, and hide the per-row collect and
            // push icons.
            switch (holder.getItemViewType()) {
                case 1:
                    holder.setText(R.id.storyManageListItem_titleTV, item != null ? item.getName() : "");
                    holder.setText(R.id.storyManageListItem_durationTV, TimeUtils.parseTimeWithoutHour(item != null ? item.getDuration() * 1000 : 0L));
                    ImageView checkIv = holder.getView(R.id.storyManageListItem_checkboxCB);
                    checkIv.setSelected(item.isSelected());
                    break;
                case 2:
                case 3:
                    holder.setGone(R.id.iv_item_newcollect, false);
                    holder.setGone(R.id.iv_item_newpropel, false);
                    holder.setText(R.id.tv_item_newstoryname, item != null ? item.getName() : "");
                    ((ImageView) holder.getView(R.id.iv_item_newstoryplay)).setSelected(item.getIsPlaying());
                    // The icon URL gets the suffix that NetUtil.geturl builds for 49 by 49; the
                    // same placeholder is used while loading and on error.
                    GlideFactory.setPlaceAndErr(MainApp.instances, item.getIconUrl() + NetUtil.geturl(StoryManagePage.this.getContext(), 49, 49), R.drawable.placeholder_42_42, R.drawable.placeholder_42_42, (ImageView) holder.getView(R.id.iv_item_newstoryicon));
                    holder.setText(R.id.tv_item_newstorytime, TimeUtils.parseTimeWithoutHour(item != null ? item.getDuration() * 1000 : 0L));
                    ImageView checkIv1 = holder.getView(R.id.cb_storymanager);
                    checkIv1.setSelected(item.isSelected());
                    // Registering the play button routes its taps to onItemChildClick instead of
                    // onItemClick.
                    holder.addOnClickListener(R.id.iv_item_newstoryplay);
                    break;

            }

        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            final Section entity = getItem(position);
            switch (view.getId()) {
                case R.id.iv_item_newstoryplay:
                    if (!InternetMonitor.checkInternet(StoryManagePage.this.getContext(), true)) {
                        return;
                    }
                    if (!entity.getIsPlaying()) {
                        refreshPlay(position);
                        kidbookPlayer.playAddSaveLocal(entity);
                    } else {
                        mAdapter.getData().get(position).setIsPlaying(false);
                        mAdapter.notifyItemChanged(position);
                        kidbookPlayer.stop();
                    }
                    break;
            }

        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            final Section section = sectionList.get(position);
            boolean tempBoolean = section.isSelected();
            if (tempBoolean) {
                section.setSelected(false);
                total--;
            } else {
                section.setSelected(true);
                total++;
            }
            mAdapter.notifyItemChanged(position);
            isCheckAll = total == sectionList.size() ? true : false;
            refreshUI();


        }
    }

    /**
     * Receives player events. start does nothing, complete advances to the next row until the last
     * one, and error clears the playing flag on current.
     */
    private class MyNewPlayerCallBack implements AudioPlayerUtilNew.NewPlayerCallBack {


        @Override
        public void start(MediaPlayer mediaPlayer) {

        }

        @Override
        public void complete() {
            if (!InternetMonitor.checkInternet(getContext(), true)) {
                return;
            }
            if (current < mAdapter.getData().size() - 1) {
                refreshPlay(current + 1);
                kidbookPlayer.playAddSaveLocal(mAdapter.getData().get(current));

            } else {
                mAdapter.getData().get(current).setIsPlaying(false);
                mAdapter.notifyItemChanged(current);
            }
        }

        @Override
        public void error() {
            mAdapter.getData().get(current).setIsPlaying(false);
            mAdapter.notifyItemChanged(current);
        }
    }

    /**
     * Collects the audio URLs of the selected rows and posts them as a JSON array, with the user
     * token in a header and the request tagged with this page. An empty selection only shows a
     * toast.
     */
    private void sendAudioToRobot() {
        if (!InternetMonitor.checkInternet(getContext(), true)) {
            return;
        }
        List<String> temp = new ArrayList<>();
        for (Section mp3 : sectionList) {
            if (mp3.isSelected()) {
                temp.add(mp3.getAudioUrl());
            }
        }
        if (temp.size() == 0) {
            PostToast.show("请先选择你要推送到熊书谷的内容");
            return;
        }

        LogManager.d(getClass().getSimpleName(), "发消息给机器人传的数据" + JSON.toJSONString(temp));
        OkGo.<String>post("http://203.0.113.10:8080/rongyun/sendAudioToRobot")
                .tag(this)
                .headers("USER_TOKEN", userToken)
                .upJson(JSON.toJSONString(temp))
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is parsed into a ResponseBean; a failure shows the server
                        // message, or an empty toast when there is none.
                        ResponseBean responseBean = JSON.parseObject(response.body(), ResponseBean.class);

                        if (responseBean.isSuccess()) {
                            LogManager.d(getClass().getSimpleName(), "发送成功:" + JSON.toJSONString(responseBean));
                            PostToast.show("推送播放音频给机器人成功");
                        } else {
                            String errorMsg = responseBean.getMessage();
                            PostToast.show(errorMsg == null ? "" : errorMsg);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        LogManager.d(getClass().getSimpleName(), "发送失败:" + response.body());
                        // On a failed request, the current row's playing flag is cleared in the
                        // data.
                        mAdapter.getData().get(current).setIsPlaying(false);
                    }
                });

    }

    /**
     * Asks the server whether the bound device is online. Its data is parsed into a
     * RobotIsOnLineDataBean, and only an online device leads on to sendAudioToRobot; otherwise a
     * toast is shown.
     */
    private void checkRobotIsOnline() {
        KidbookHttpRequestor krq = new KidbookHttpRequestor();
        krq.checkRobotIsOnline(userToken, new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int requestCode, BaseHttpRequestor.Response oridata) {
                if (oridata != null) {
                    if (oridata.isSuccess()) {
                        RobotIsOnLineDataBean dataBean = JSON.parseObject(oridata.getData().toString(), RobotIsOnLineDataBean.class);
                        LogManager.d(getClass().getSimpleName(), "熊书谷是否在线:" + dataBean.isOnline());
                        if (dataBean.isOnline()) {
                            sendAudioToRobot();
                        } else {
                            PostToast.show("熊书谷不在线");
                        }
                    } else {
                        final String errmsg = oridata.getMessage();
                        PostToast.show(errmsg == null ? "" : errmsg);
                    }
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releases the player when the page leaves the window and clears the playing flag on the
        // current row, so the shared sections are not left marked as playing; an empty list skips
        // the flag step.
        super.onDetachedFromWindow();
        kidbookPlayer.release();
        if (mAdapter.getData().size() != 0) {
            mAdapter.getItem(current).setIsPlaying(false);
        }
    }
}
