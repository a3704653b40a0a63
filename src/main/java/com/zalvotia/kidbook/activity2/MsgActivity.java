/*
 * Shows the user's messages as a paged list under two tabs, where msgType 1 belongs to the
 * system_tv tab and 2 to the notice_tv tab, and getLiveList loads each page from the server.
 * toFragment switches tabs and restarts at page 1, and the adapter's load-more callback asks for
 * the next page while fewer rows are held than the server's total. Tapping a row, or the mark-all
 * button, opens a CustomDialog through showTip. Confirming it calls readMsg, which marks the
 * message read on the server and, on success, updates row state and may open another screen.
 * nowPage, msgType, total, listBeans and currentPosi are shared by all these callbacks.
 */
package com.zalvotia.kidbook.activity2;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.pelmebex.lib.util.StringUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity.CalendarActivity;
import com.zalvotia.kidbook.adapter.NewBaseRecyclerViewAdapter;
import com.zalvotia.kidbook.bean.MsgBean;
import com.zalvotia.kidbook.bean.ReadMsgBean;
import com.zalvotia.kidbook.bean2.BaseBean;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.dialog.CustomDialog;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.view.CircleImageView;
import com.zalvotia.kidbook.view.DynamicView;
import com.zalvotia.kidbook.view.widget.CustomLoadMoreView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 消息
 */

public class MsgActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The view fields are filled by ButterKnife.bind in onCreate through MsgActivity_ViewBinding,
     * so they are null until that call.
     */
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.live_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.readed)
    TextView readed;
    @BindView(R.id.system_tv)
    TextView system_tv;
    @BindView(R.id.notice_tv)
    TextView notice_tv;
    @BindView(R.id.system_iv)
    ImageView system_iv;
    @BindView(R.id.notice_iv)
    ImageView notice_iv;

    @BindView(R.id.no_result)
    RelativeLayout no_result;


    MyAdapter myAdapter;
    //系统消息、通知
    private int nowPage = 1;
    /**
     * Rows asked for per request; nowPage * pageSize is also passed to the adapter after each
     * load.
     */
    private int pageSize = 10;
    /**
     * Set only by toFragment: 1 when tab 0 is chosen, 2 otherwise, and sent with every list
     * request.
     */
    private int msgType = 1;
    /**
     * The server's reported row count, refreshed on each successful load; load-more stops asking
     * once listBeans reaches it.
     */
    private int total = 0;
    /**
     * The list object is replaced on page 1 and appended to on later pages, then handed to the
     * adapter. Item clicks index into it by adapter position, so it must match what the adapter
     * shows.
     */
    private List<MsgBean.DataBean.ListBean> listBeans = new ArrayList<>();
    /**
     * Position of the last tapped row, or -1 before any tap; readMsg uses it to mark that row
     * read.
     */
    private int currentPosi = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);
        initAuthorization();
        // Binding must follow setContentView because it looks the views up in the inflated layout.
        // The listener calls below need the bound fields to be non-null.
        ButterKnife.bind(this);
        iv_back.setOnClickListener(this);
        system_tv.setOnClickListener(this);
        notice_tv.setOnClickListener(this);
        readed.setOnClickListener(this);

        myAdapter = new MyAdapter();
        // The adapter starts empty; rows only arrive through getLiveList.
        myAdapter.setNewData(null);
        // Load-more fires when the last row comes into view.
        myAdapter.setPreLoadNumber(1);
        myAdapter.setEnableLoadMore(true);
        myAdapter.setLoadMoreView(new CustomLoadMoreView());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(myAdapter);
        //注册下传播参数
        Intent notifi = getIntent();
        // The "MsgType" extra picks the first tab: "2" opens the notice tab, and any other value
        // opens the system tab. When the extra is absent, no request is made here.
        if (notifi != null) {
            String msgtypIntent = notifi.getStringExtra("MsgType");
            if (msgtypIntent != null) {
                if (msgtypIntent.equals("2")) {
                    //跳转到通知
                    toFragment(1);
                } else {
                    //跳到系统消息
                    toFragment(0);
                }
            }
        }

        // The dialog title depends on the row. For msgType "1" it is a fixed text chosen by
        // contentType, with 1/2, 5/6 and all other values each getting their own text. For every
        // other msgType it is the sender's nickname, which convert may already have replaced with
        // a default.
        myAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                currentPosi = position;
                String tip = "";
                if ("1".equals(listBeans.get(position).getMsgType())) {
                    String contentType = listBeans.get(position).getContentType();
                    if (contentType.equals("1") || contentType.equals("2")) {
                        tip = "帖子发布失败,请重新上传！";
                    } else if (contentType.equals("5") || contentType.equals("6")) {
                        tip = "零碳市集";
                    } else {
                        tip = "系统自动补签";
                    }
                } else {
                    tip = listBeans.get(position).getNickName();
                }
                // Passes the row's cause as the message and its ids through unchanged, so the
                // confirm button can call readMsg for this row.
                showTip(true, tip, listBeans.get(position).getCause(),
                        "", "取消", "去查看", "" + listBeans.get(position).getId(), listBeans.get(position).getForumId(),
                        listBeans.get(position).getContentType(),
                        listBeans.get(position).getMsgType(),listBeans.get(position).getSendMemberId(),
                        listBeans.get(position).getRefId());
            }
        });
        myAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // When all rows are already loaded, nowPage is not advanced and no request is
                // sent.
                if (listBeans.size() < total) {
                    nowPage++;
                    getLiveList();
                }
            }
        });

    }


    @Override
    public void onClick(View view) {
        // Stops any running fling before the tab or the list is changed.
        mRecyclerView.stopScroll();
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.system_tv:
                toFragment(0);
                break;
            case R.id.notice_tv:
                toFragment(1);
                break;
            case R.id.readed:
                // The empty id and zero ids make readMsg take its mark-all branch. The empty
                // contentType gives a one-line message.
                showTip(false, "是否标记所有的消息为已读？", "", "", "取消", "确定",
                        "", 0, "", "",0,0);
                break;
        }
    }

    /**
     * Type 0 selects msgType 1 and highlights the system tab; any other value selects msgType 2.
     * Resetting nowPage to 1 makes the response replace listBeans instead of appending to it.
     */
    private void toFragment(int type) {
        if (type == 0) {
            msgType = 1;
            system_tv.setTextColor(getResources().getColor(R.color.color_57B3FB));
            system_iv.setVisibility(View.VISIBLE);
            notice_tv.setTextColor(getResources().getColor(R.color.color_999999));
            notice_iv.setVisibility(View.GONE);

        } else {
            msgType = 2;
            system_tv.setTextColor(getResources().getColor(R.color.color_999999));
            system_iv.setVisibility(View.GONE);
            notice_tv.setTextColor(getResources().getColor(R.color.color_57B3FB));
            notice_iv.setVisibility(View.VISIBLE);
        }
        nowPage = 1;
        getLiveList();

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Binds one message row per ListBean using the item_msg_list layout.
     */
    class MyAdapter extends NewBaseRecyclerViewAdapter<MsgBean.DataBean.ListBean> {

        public MyAdapter() {
            super(R.layout.item_msg_list);
        }

        @Override
        protected void convert(BaseViewHolder helper, MsgBean.DataBean.ListBean item) {
            helper.setText(R.id.content_tv, item.getCause());
            CircleImageView circleImageView = helper.getView(R.id.head_iv);
            ImageView headImage = helper.getView(R.id.sys_iv);
            //yyyy-mm-dd

            if (getDateToString(item.getCreateTime().substring(0, 10))) {
                helper.setText(R.id.date_tv, item.getCreateTime().substring(11, 16));

            } else {
                helper.setText(R.id.date_tv, item.getCreateTime().substring(0, 10));
            }


            TextView point_tv = helper.getView(R.id.point_tv);
            // State "1" shows the unread dot. readMsg sets state "2", which hides it on the next
            // bind.
            if (item.getState().equals("1")) {
                point_tv.setVisibility(View.VISIBLE);
            } else {
                point_tv.setVisibility(View.GONE);
            }


            // msgType "1" rows show a fixed system icon; other rows load the sender's avatar with
            // Glide and fall back to a bundled drawable on error. An empty nickname is replaced
            // with default text and written back into the item, so later reads of getNickName see
            // the default too.
            if (item.getMsgType().equals("1")) {
                circleImageView.setVisibility(View.GONE);
                headImage.setVisibility(View.VISIBLE);
                headImage.setImageResource(R.drawable.system_msg);
                if (StringUtil.isEmpty(item.getNickName())) {
                    item.setNickName("帖子发布失败！");
                    helper.setText(R.id.name_tv, item.getNickName());
                } else {
                    helper.setText(R.id.name_tv, item.getNickName());
                }


            } else {
                circleImageView.setVisibility(View.VISIBLE);
                headImage.setVisibility(View.GONE);
                Glide.with(MsgActivity.this)
                        .load(item.getAvatar())
                        .apply(RequestOptions.errorOf(R.drawable.derfault))
                        .into(circleImageView);
                if (StringUtil.isEmpty(item.getNickName())) {
                    item.setNickName("熊书谷");
                    helper.setText(R.id.name_tv, item.getNickName());
                } else {
                    helper.setText(R.id.name_tv, item.getNickName());
                }

            }


        }
    }

    /**
     * 加载消息列表
     */
    private void getLiveList() {
        // Requests page nowPage of pageSize rows for the current msgType. The callback reads
        // nowPage, listBeans and total when the response arrives, not when the request is sent.
        NetUtil.getFromServer("http://203.0.113.1/cms/forum/msg/list", token, nowPage, pageSize, msgType, new NewStringCallback(mContext) {

            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // If Gson returns null for the body, the method returns before the empty-state
                // views are touched.
                MsgBean msgBean = new Gson().fromJson(response.body(), MsgBean.class);
                if (msgBean == null) return;
                if (msgBean.getCode() == 1) {
                    total = msgBean.getData().getTotal();
                    // Page 1 replaces the whole list object; later pages are appended. For
                    // example, with total 23 and pageSize 10, pages 1 to 3 bring listBeans to 23
                    // rows, and load-more then stops.
                    if (nowPage == 1) {
                        listBeans = msgBean.getData().getList();
                    } else {
                        listBeans.addAll(msgBean.getData().getList());
                    }
                    myAdapter.loadMoreData(nowPage, nowPage * pageSize,
                            true, listBeans);
                }
                // The list or the empty placeholder is shown based on whatever listBeans now
                // holds, including after a non-success code.
                if (listBeans != null && listBeans.size() > 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    no_result.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                    no_result.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Returns true only when the given "yyyy-MM-dd" text is today's date. The current time is
     * formatted and parsed back with the same pattern, so both values fall at local midnight and
     * can be compared in milliseconds. Text that fails to parse is logged and yields false, so the
     * caller shows the date.
     */
    public static boolean getDateToString(String dataSrting) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date dateOld = null;
        try {
            dateOld = simpleDateFormat.parse(dataSrting);
            Date nowDate = simpleDateFormat.parse(simpleDateFormat.format(new Date()));
            return dateOld.getTime() == nowDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * type and details are forwarded to builder.create. Confirming dismisses the dialog and then
     * calls readMsg with the id arguments unchanged; cancelling only dismisses.
     */
    void showTip(boolean type, String title, String message, String details, String negativeText, String positiveText,
                 String id, int forumId, String contentType, String msgType,int sendMemberId,int refId) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);

        builder.setMessage(message);
        // contentType "3" or "4" gives the message two lines; any other value, including empty,
        // gives one.
        if (com.zalvotia.kidbook.utils.StringUtil.notEmpty(contentType) && (contentType.equals("3") || contentType.equals("4"))) {
            builder.setMsgLines(2);
        } else {
            builder.setMsgLines(1);
        }

        builder.setNegativeButton(negativeText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.setPositiveButton(positiveText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        readMsg(id, forumId, contentType, msgType,sendMemberId,refId);
                    }
                });
        CustomDialog myDialog = builder.create(type, title, details);
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = myDialog.getWindow().getAttributes();
        // The dialog is sized to 80% of the display width. For example, a 1080-pixel-wide display
        // gives a 864-pixel dialog.
        lp.width = (int) (display.getWidth() * 0.8); // 设置宽度
        myDialog.getWindow().setAttributes(lp);
        myDialog.show();
    }


    /**
     * Sends only msgId to the server, as fastjson-serialised JSON. The other arguments are used
     * only after a success code, to choose which screen to open.
     */
    void readMsg(String msgId, int forumId, String contentType, String msgType, int sendMemberId,
                 int refId) {
        ReadMsgBean readMsgBean = new ReadMsgBean();
        readMsgBean.setMsgId(msgId);
        NetUtil.postToServer("http://203.0.113.1/cms/forum/read/msg", token, JSON.toJSONString(readMsgBean), new NewStringCallback(mContext) {

            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                BaseBean baseBean = new Gson().fromJson(response.body(), BaseBean.class);
                if (baseBean.getCode() == 1) {
                    // The bounds check keeps a stale currentPosi from a longer, earlier list from
                    // indexing past the current one.
                    if (currentPosi != -1 && currentPosi <= listBeans.size() - 1) {
                        listBeans.get(currentPosi).setState("2");
                        myAdapter.notifyItemChanged(currentPosi);
                    }

                    Intent intent = null;
                    // An empty msgId comes from the mark-all button: every loaded row is set to
                    // read and nothing is opened.
                    if (StringUtil.isEmpty(msgId)) {
                        //全部已读
                        for (int i = 0; i < listBeans.size(); i++) {
                            listBeans.get(i).setState("2");
                        }
                        myAdapter.notifyDataSetChanged();
                    } else {
                        //跳转
                        if ("1".equals(msgType)) {
                            if (com.zalvotia.kidbook.utils.StringUtil.notEmpty(contentType)) {
                                if (contentType.equals("1") || contentType.equals("2")) {
                                    intent = new Intent(MsgActivity.this, MainActivity.class);
                                    // 设置了 FLAG_ACTIVITY_CLEAR_TOP 中了MainActivity 就会清空它上面的
                                    int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
                                    // CLEAR_TOP with SINGLE_TOP brings a running MainActivity to
                                    // the front and finishes the screens above it, rather than
                                    // starting a second copy.
                                    intent.setFlags(flags);

                                    intent.putExtra("isCallBack", true);
                                    intent.putExtra("layout", R.layout.page_home);
                                    intent.putExtra("tabType", DynamicView.TJ);
                                    intent.putExtra("courseType", "toDynamic");
                                } else if (contentType.equals("5")) {
                                    //订单详情
                                    intent = new Intent(MsgActivity.this, WebActivity.class);
                                    Bundle extras = new Bundle();
                                    String url = "http://203.0.113.1/template/html/bkMall/index.html#/orderD?orderId=" + refId;
                                    extras.putString("url", url);
                                    intent.putExtras(extras);
                                    Log.e("TAG", "http://203.0.113.1/template/html/bkMall/index.html#/orderD?orderId=" + refId);

                                } else if (contentType.equals("6")) {
                                    //商品详情
                                    intent = new Intent(MsgActivity.this, WebActivity.class);
                                    Bundle extras = new Bundle();
                                    String url = "http://203.0.113.1/template/html/bkMall/index.html#/bkGoodsD?id=" + refId;
                                    extras.putString("url", url);
                                    intent.putExtras(extras);
                                    Log.e("TAG", "http://203.0.113.1/template/html/bkMall/index.html#/orderD?orderId=" + refId);

                                } else {
                                    // contentType "3" maps to gameType 1 and "4" to gameType 2;
                                    // anything else sends 0.
                                    int type = 0;
                                    if (contentType.equals("3")) {
                                        type = 1;
                                    } else if (contentType.equals("4")) {
                                        type = 2;
                                    }
                                    // This local token hides the activity's token field, so the
                                    // calendar page gets the value stored in MainApp.
                                    String token = MainApp.getInfo4Account("token");
                                    intent = new Intent(MsgActivity.this, CalendarActivity.class);
                                    Bundle extras = new Bundle();
                                    String url = "http://203.0.113.1/template/html/bandu/index.html#/CalendarPage" + "?token=" + token + "&gameType=" + type + "&open=1";
                                    extras.putString("url", url);
                                    intent.putExtras(extras);
                                }
                            }
                        } else {
                            // For other message types, forumId 0 opens the sender's profile by
                            // sendMemberId. Otherwise contentType "2" opens the video player and
                            // any other non-empty value opens the image detail page for that forum
                            // id.
                            if (forumId == 0) {
                                //个人主页
                                intent = new Intent(MsgActivity.this, PersonalActivity.class);
                                intent.putExtra("MemberId",sendMemberId);
                            } else {
                                if (com.zalvotia.kidbook.utils.StringUtil.notEmpty(contentType)) {
                                    if ("2".equals(contentType)) {
                                        intent = new Intent(MsgActivity.this, VideoPlayerActivity.class);
                                        intent.putExtra("ForumId", forumId);
                                        intent.putExtra("plate", "1");
                                    } else {
                                        intent = new Intent(MsgActivity.this, ImageDetailsActivity.class);
                                        intent.putExtra("ForumId", forumId);
                                    }
                                }
                            }
                        }
                        // When no branch built an intent, the row is still marked read but no
                        // screen opens.
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                }

            }
        });
    }
}
