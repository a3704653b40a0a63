/*
 * Shows the comment thread for one forum item, whose id, like count, comment count, like state and
 * author id arrive as intent extras, next to a like button and a text box for posting. getComments
 * fetches the server list ten comments at a time into mDatas. It then rebuilds the flat items list
 * that the multi-type adapter draws, with top-level comments (topParentId 0) as parent rows and
 * the rest as child rows. Tapping another user's row stores its comment id in memberId and its
 * adapter position in position, so Enter makes publishVideoComment send a reply; with memberId -1
 * it sends a top-level comment. Unsent text is kept through SharedPreUtil across focus changes and
 * pauses, and cleared when the screen is destroyed.
 */
package com.zalvotia.kidbook.activity2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.pelmebex.lib.util.StringUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.adapter.ChildViewBinder;
import com.zalvotia.kidbook.adapter.LoadViewBinder;
import com.zalvotia.kidbook.adapter.ParentViewBinder;
import com.zalvotia.kidbook.bean.CommentListBean;
import com.zalvotia.kidbook.bean.CommentListModel;
import com.zalvotia.kidbook.bean.ReplyCommentBean;
import com.zalvotia.kidbook.bean2.BaseBean;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.model.VideoCommentsModel;
import com.zalvotia.kidbook.multype.MultiTypeAdapter;
import com.zalvotia.kidbook.multype.base.ViewHolder;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.LikeNumberUtil;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.SharedPreUtil;
import com.zalvotia.kidbook.view.CircleImageView;
import com.zalvotia.kidbook.view.ExpandableTextView;
import com.zalvotia.kidbook.view.refreshlayout.MaterialRefreshLayout;
import com.zalvotia.kidbook.view.refreshlayout.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频评论
 */
public class VideoCommentNewActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "VideoCommentActivity";
    /**
     * Message codes that mHandler turns into toasts.
     */
    private static final int SEND_COMMENT_SUCCESSS =7;
    private static final int SEND_COMMENT_FALL =8;
    private static final int DELETE_COMMENT_SUCCESSS =9;
    private static final int DELETE_COMMENT_FALL =10;

    private ImageView mBackIv,mCancelIv;
    private EditText mInputTv;
    private RecyclerView mCommentLv;
    private MaterialRefreshLayout mRefresh;
    private InputMethodManager inputMethodManager;
    private LinearLayout mSortLayout;
    private TextView mSortTv,commentCountTv;
    private ImageView mSortIv;
    private TextView mSendTv;
    /**
     * Forum item id from the forumId extra; 0 makes getComments return without sending a request.
     */
    private int vid;
    private String userid;
    /**
     * Comment id of the tapped row, sent as parentId; -1 means the next post is a top-level
     * comment.
     */
    private int memberId=-1;
    /**
     * Next page getComments asks for; it moves up after each page that is not the last, and goes
     * back to 1 on refresh or once everything is loaded.
     */
    private int currentpage=1;
    private int sortType=1;
    private int commentType=0;
    private int reply=0;
    /**
     * Counts comments posted successfully from this screen, starting at 0; each new value is
     * posted on the EventBus.
     */
    private int commentCount=0;


    private int worksAutherId;//作品作者ID

    private SharedPreUtil mSharedPreUtil;
    /**
     * Every comment loaded so far across pages, in server order; items is rebuilt from it after
     * each page.
     */
    private List<CommentListBean.DataBean.ListBean> mDatas;
    private MultiTypeAdapter adapter;
    private ParentViewBinder parentViewBinder;
    private ChildViewBinder childViewBinder;
    private LoadViewBinder loadViewBinder;
    /**
     * Rows the adapter draws: parent beans for top-level comments and child model objects for
     * replies.
     */
    private List<Object> items;

    /**
     * Created with the thread of the activity's field setup, so its toasts run on that thread's
     * looper.
     */
    private  Handler mHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case SEND_COMMENT_SUCCESSS:
                    PostToast.show("评论成功");
                    break;
                case SEND_COMMENT_FALL:
                    PostToast.show("评论失败");
                    break;
                case DELETE_COMMENT_FALL:
                    PostToast.show("删除评论失败");
                    break;
            }
        }
    };

    private int currentpageTwo =1;
    private boolean isFirst =true;
    private View mLayoutView;
    /**
     * Set on a row tap to that row's adapter position; a successful reply is inserted directly
     * below it.
     */
    private int position=-1;//需要载入数据的位置
    private String content="";
    private String isBack="";
    private TextView dz_tv,pl_tv;
    private ImageView dz_img,pl_img;
    private boolean isPraise=false;
    /**
     * Like state passed in and copied into isPraise, which then tracks the state after each like
     * or unlike call.
     */
    private boolean praise_state;
    /**
     * Like and comment counts as decimal strings from the extras; praise is rewritten after each
     * like change, so the next change starts from the number on screen.
     */
    private String praise,shpeak;
    private TextView tv_comment_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullScreen(this);
        mLayoutView = LayoutInflater.from(this).inflate(R.layout.activity_video_comment, null);
        setContentView(mLayoutView);
        initAuthorization();
        // The input box's draft text is saved and restored through this helper.
        mSharedPreUtil = SharedPreUtil.getInstance(this);
        // initData must run before initView, which parses praise and speak and starts the first
        // load using vid.
        initData();
        initView();
        iniInputManager();
        // initLv creates mDatas and items after initView has already started the first request, so
        // the response handler depends on arriving after onCreate returns.
        initLv();
        initLiveHide();
    }

    private void initData() {
        // Compared as a string with each row's member id to keep users from replying to their own
        // comments.
        userid= MainApp.getInfo4Account("userID");
        // Defaults to 0 when the extra is absent, which disables loading.
        vid=getIntent().getIntExtra("forumId",0);
        praise=getIntent().getStringExtra("praise");
        shpeak=getIntent().getStringExtra("speak");
        praise_state=getIntent().getBooleanExtra("isPraise",false);
        worksAutherId=getIntent().getIntExtra("worksAutherId",0);
    }

    private void initView() {
        TextAppearanceSpan emojiSpan = new TextAppearanceSpan(this, R.drawable.shape_background);
        mBackIv= (ImageView) findViewById(R.id.iv_close);
        mCancelIv= (ImageView) findViewById(R.id.iv_cancel);
        dz_tv=(TextView) findViewById(R.id.dz_tv);
        dz_img=(ImageView) findViewById(R.id.dz_img);
        pl_tv=(TextView) findViewById(R.id.pl_tv);
        pl_img=(ImageView) findViewById(R.id.pl_img);
        tv_comment_count=(TextView) findViewById(R.id.tv_comment_count);

        // Integer.parseInt needs both extras present and numeric; a null or non-number string
        // throws NumberFormatException here.
        dz_tv.setText(LikeNumberUtil.conversionLikeNum(Integer.parseInt(praise)));
        pl_tv.setText(LikeNumberUtil.conversionLikeNum(Integer.parseInt(shpeak)));
        // Sets both the tracked state and the icon, so the first tap on dz_img picks like or
        // unlike correctly.
        if(praise_state){
            isPraise=true;
            dz_img.setBackgroundResource(R.mipmap.ic_like_back_sel);
        }else{
            isPraise=false;
            dz_img.setBackgroundResource(R.mipmap.ic_like_back);
        }
        // Same view as tv_comment_count; getComments writes the server total into it.
        commentCountTv= (TextView) findViewById(R.id.tv_comment_count);
        mInputTv= (EditText) findViewById(R.id.et_video_comment);
        mCommentLv= (RecyclerView) findViewById(R.id.lv_video_comment);
        mRefresh= (MaterialRefreshLayout) findViewById(R.id.refresh_comment_list);
        mSortLayout= (LinearLayout) findViewById(R.id.ll_sort_type);
        mSortTv= (TextView) findViewById(R.id.tv_sort_type);
        mSortIv= (ImageView) findViewById(R.id.iv_sort_type);
        if (!StringUtil.isEmpty(content))
        {
            mInputTv.setText(content);
            closeInput();
        }
        mBackIv.setOnClickListener(this);
        mCancelIv.setOnClickListener(this);
        mSortLayout.setOnClickListener(this);
        dz_img.setOnClickListener(this);
        pl_img.setOnClickListener(this);

        // Pull-down reloads from page 1 and replaces the list; pull-up appends the page held in
        // currentpage.
        mRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                currentpage=1;
                // a reply target picked on the old list may be past the reloaded one
                memberId=-1;
                mInputTv.setHint("说点什么吧～");
                getComments(true);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                getComments(false);
            }

            @Override
            public void onFinish() {

            }
        });
        // Losing focus saves the draft; gaining focus restores a saved non-empty draft and
        // replaces whatever the box holds.
        mInputTv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
             if (!b)
             mSharedPreUtil.setInput(mInputTv.getText().toString());
             else
             {
                 if (!TextUtils.isEmpty(mSharedPreUtil.getInputcomment()))
                 mInputTv.setText(mSharedPreUtil.getInputcomment());

             }
            }
        });

        // First load; with isRefresh true, mDatas is cleared before the page is added.
        getComments(true);
    }

    public void deleteComment(final VideoCommentsModel.DataBean.ListBeanX listBean, final String id) {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_delete)
                .setTitle(R.string.delete)
                .setMessage(getText(R.string.deleteinfo))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {// 添加确定按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }

                })
                .setNegativeButton(R.string.negative, new DialogInterface.OnClickListener() {// 添加返回按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    public void deleteComment(final VideoCommentsModel.DataBean.ListBeanX.ChildBean.ListBean listBean, final String id,final int position) {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_delete)
                .setTitle(R.string.delete)
                .setMessage(getText(R.string.deleteinfo))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {// 添加确定按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }

                })
                .setNegativeButton(R.string.negative, new DialogInterface.OnClickListener() {// 添加返回按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }


    @Override
    protected void onPause() {
        // Saved before super.onPause so the draft survives while the screen is in the background.
        mSharedPreUtil.setInput(mInputTv.getText().toString());
        Log.d("vedio","保存"+mInputTv.getText().toString());
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing here keeps a draft from being restored the next time the screen is opened.
        SharedPreUtil.getInstance(this).setInput("");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_cancel:
                finish();
                break;
            case R.id.dz_img:
                // isPraise chooses between the like and unlike requests.
                if(isPraise){
                    cancelPraise(vid);
                }else{
                    praise(vid);
                }
                // Removes the listener so repeated taps cannot send more requests until the
                // callback's onError or onSuccess puts it back.
                dz_img.setOnClickListener(null);
                break;
            case  R.id.pl_img:
                // The comment icon toggles the keyboard and focuses the input box.
                closeInput();
                break;
            case R.id.ll_sort_type:
                resortList();
                break;
            default:
                // nothing to do
                break;
        }
    }

    private void resortList() {
        // The sort row and a successful top-level post both reload the list through the refresh
        // layout's automatic refresh.
        mRefresh.autoRefresh();
    }

    /**
     * 初始化输入框管理
     */
    private void iniInputManager() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 切换软键盘并让输入框获取焦点
     */
    public void closeInput() {
        // The null check covers calls made before iniInputManager runs; focus is still requested
        // in that case.
        if (inputMethodManager != null) {
            // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        mInputTv.requestFocus();
    }

    /**
     * 隐藏输入框
     */
    public void hideInput() {
        // Uses the same toggle as closeInput but leaves focus where it is.
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 初始化列表
     */
    private void initLv() {
        mDatas = new ArrayList<CommentListBean.DataBean.ListBean>();
        items = new ArrayList<>();
        mCommentLv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultiTypeAdapter();
        parentViewBinder = new ParentViewBinder();
        childViewBinder = new ChildViewBinder();
        loadViewBinder = new LoadViewBinder();
        // Each item class maps to one binder, so the runtime type of an entry in items decides
        // whether it draws as a parent, child or loading row.
        adapter.register(CommentListBean.DataBean.ListBean.class,parentViewBinder);
        adapter.register(CommentListModel.DataBean.ListBean.class,childViewBinder);
        adapter.register(Integer.class, loadViewBinder);
        mCommentLv.setAdapter(adapter);
        adapter.setItems(items);
        // Parent rows bind the avatar, name, date and content, and show the author badge when the
        // commenter is the work's author.
        parentViewBinder.parentBinder = new ParentViewBinder.ParentBinder() {
            @Override
            public void onBindParent(final ViewHolder holder, final CommentListBean.DataBean.ListBean listBean) {
                if (holder == null || listBean == null) {
                    return;
                }
                CircleImageView ivAvatar = holder.itemView.findViewById(R.id.iv_avatar);
                TextView tvName = holder.itemView.findViewById(R.id.tv_name);
                TextView tv_flag = holder.itemView.findViewById(R.id.avatar_flag);
                if (listBean.getMemberId() == worksAutherId) {
                    tv_flag.setVisibility(View.VISIBLE);
                } else {
                    tv_flag.setVisibility(View.GONE);
                }

                ExpandableTextView tvComment = holder.itemView.findViewById(R.id.tv_comment);
                TextView tvDate = holder.itemView.findViewById(R.id.tv_date);

                // Falls back to the default drawable when the avatar fails to load.
                Glide.with(VideoCommentNewActivity.this)
                        .load(listBean.getAvatar())
                        .apply(RequestOptions.errorOf(R.drawable.derfault))
                        .into(ivAvatar);
                tvName.setText(listBean.getNickName());
                tvDate.setText(listBean.getCommentTime());
                tvComment.setContent(listBean.getContent());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Skips rows no longer in the adapter (position -1) and the user's own
                        // comments; any other row becomes the reply target.
                        if (holder.getAdapterPosition() >= 0 && holder.getAdapterPosition() >= 0
                                && !String.valueOf(listBean.getMemberId()).equals(userid)) {
                            closeInput();
                            reply = 1;
                            // Stores the comment id, not the member id, because
                            // publishVideoComment sends it as parentId.
                            memberId = listBean.getId();
                            mInputTv.setHint("回复" + listBean.getNickName() + ":");
                            mInputTv.setSelection(mInputTv.getText().length());
                            // Captured at tap time and read later by publishVideoComment to place
                            // the reply row.
                            position = holder.getAdapterPosition();
                        }
                    }
                });

            }
        };

        // Child rows use their own view ids but share the author badge and reply-on-tap behaviour
        // of parent rows.
        childViewBinder.childBinder = new ChildViewBinder.ChildBinder() {
            @Override
            public void onBindChild(final ViewHolder holder, final CommentListModel.DataBean.ListBean listBean) {
                if (holder == null || listBean == null) {
                    return;
                }

                CircleImageView ivAvatar = holder.itemView.findViewById(R.id.iv_avatar_two);
                TextView tvName = holder.itemView.findViewById(R.id.tv_name_two);
                TextView tv_flag = holder.itemView.findViewById(R.id.avatar_flag);
                if (listBean.getMemberId() == worksAutherId) {
                    tv_flag.setVisibility(View.VISIBLE);
                } else {
                    tv_flag.setVisibility(View.GONE);
                }
                ExpandableTextView tvComment = holder.itemView.findViewById(R.id.tv_comment_two);
                TextView tvDate = holder.itemView.findViewById(R.id.tv_date_two);

                Glide.with(VideoCommentNewActivity.this)
                        .load(listBean.getAvatar())
                        .apply(RequestOptions.errorOf(R.drawable.derfault))
                        .into(ivAvatar);
                tvName.setText(listBean.getNickName());
                tvDate.setText(listBean.getCommentTime());
                // When a parent nickname exists, the text becomes a reply prefix plus the content;
                // Html.fromHtml parses the font tags and toString keeps only the plain text, so
                // parent Ann and content hi give 回复Ann:hi.
                tvComment.setContent(Html.fromHtml(StringUtil.isEmpty(listBean.getParentNickName()) ? listBean.getContent() : "<font color='#333333'>回复</font><font color='#999999'>" +
                        listBean.getParentNickName() + ":" + "</font><font color='#333333'>" + listBean.getContent() + "</font>").toString());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.getAdapterPosition() >= 0
                                && !String.valueOf(listBean.getMemberId()).equals(userid)) {
                            closeInput();
                            reply = 1;
                            memberId = listBean.getId();
                            mInputTv.setHint("回复" + listBean.getNickName() + ":");
                            mInputTv.setSelection(mInputTv.getText().length());
                            position = holder.getAdapterPosition();
                        }
                    }
                });

            }
        };

        // Receives the adapter position of a loading row and inspects the entry just above it;
        // currentpageTwo only counts up here.
        loadViewBinder.onLoadMore = new LoadViewBinder.OnLoadMore() {
            @Override
            public void onLoadMore(int position) {
                //子评论加载
                Log.d("插入数据","   "+items.get(position-1));
                if (items.get(position-1) != null
                        && ((VideoCommentsModel.DataBean.ListBeanX.ChildBean.ListBean)items.get(position-1)).getTarget_cid() != null)
                {
                    currentpageTwo++;
                }
            }
        };

    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 获取评论
     *
     * @param isRefresh 是否刷新
     */
    private void getComments(final Boolean isRefresh) {
        // No forum id means there is nothing to load.
        if (vid == 0) {
            return;
        }

        String url=null;
        // Page size is fixed at 10, and the token header goes with every page request.
        url="http://203.0.113.1/cms/forum/one/comment/list?forumId="+vid+"&page="+currentpage+"&pageSize="+10;
        OkGo.<String>get(url)
                .headers("Authorization", token)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On a failed request both indicators stop and currentpage stays the same,
                        // so the next pull asks for the same page again.
                        mRefresh.finishRefresh();
                        mRefresh.finishRefreshLoadMore();
                    }

                    @Override
                    public void onSuccess(Response<String> request) {
                        mRefresh.finishRefresh();
                        mRefresh.finishRefreshLoadMore();
                        Gson gson=new Gson();
                        CommentListBean commentsModel= gson.fromJson(request.body(),CommentListBean.class);
                        // Any code other than 1 leaves the list untouched.
                        if (commentsModel.getCode() ==1)
                        {
                            if (isRefresh)
                            {
                                // Only a refresh drops old pages; a load-more keeps them and
                                // appends.
                                mDatas.clear();
                            }
                            // items is always rebuilt from the whole of mDatas, so each page
                            // redraws every row instead of appending rows.
                            items.clear();
                            if (commentsModel.getData() !=null)
                            {
                                // The label shows the server's total, not the number loaded.
                                commentCountTv.setText("共"+commentsModel.getData().getTotal()+"条评论");
                                mDatas.addAll(commentsModel.getData().getList());
                                if (mDatas.size()>0)
                                {
                                    for (int i=0; i<mDatas.size(); i++){
                                        // A topParentId of 0 marks a top-level comment; any other
                                        // value is copied field by field into a child model so the
                                        // child binder draws it. Rows keep server order.
                                        if (mDatas.get(i).getTopParentId()==0){
                                            items.add(mDatas.get(i));
                                        }else {
                                            CommentListModel.DataBean.ListBean CommentListModels = new CommentListModel.DataBean.ListBean();
                                            CommentListModels.setAvatar(mDatas.get(i).getAvatar());
                                            CommentListModels.setCommentTime(mDatas.get(i).getCommentTime());
                                            CommentListModels.setContent(mDatas.get(i).getContent());
                                            CommentListModels.setId(mDatas.get(i).getId());
                                            CommentListModels.setMemberId(mDatas.get(i).getMemberId());
                                            CommentListModels.setNickName(mDatas.get(i).getNickName());
                                            CommentListModels.setParentNickName(mDatas.get(i).getParentNickName());
                                            CommentListModels.setTopParentId(mDatas.get(i).getTopParentId());
                                            items.add(CommentListModels);
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                }else
                                {
                                    adapter.notifyDataSetChanged();
                                }

                                // Example with a total of 25: page 1 leaves 10 loaded and
                                // currentpage at 2, page 2 leaves 20 and currentpage at 3, and
                                // page 3 reaches 25, so currentpage goes back to 1 and load-more
                                // is turned off. isLastPage also ends paging when fewer than the
                                // total are held.
                                if (mDatas.size()>=commentsModel.getData().getTotal()||commentsModel.getData().isIsLastPage())
                                {
                                    currentpage=1;
                                    mRefresh.setLoadMore(false);
                                }else
                                {
                                    mRefresh.setLoadMore(true);
                                    currentpage++;
                                }

                            }
                        }
                    }
                });

    }


    /**
     * 发布评论
     *
     */
    private void publishVideoComment(String comment)
    {
        // The body is JSON with content and forumId, plus parentId only when a reply target is
        // set.
        Map<String,Object> params=new HashMap<>();
        params.put("content",comment);
        params.put("forumId",""+vid);
        if (memberId != -1) {
            params.put("parentId", ""+memberId);
        }
        NetUtil.postToServer("http://203.0.113.1/cms/forum/comment",token, JSON.toJSONString(params),new NewStringCallback(mContext){
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Gson gson=new Gson();
                // memberId still holds the target here because it is reset only at the end of this
                // callback; -1 means a top-level comment, answered with a BaseBean.
                if (memberId == -1){
                    BaseBean publishModel= gson.fromJson(response.body(), BaseBean.class);
                    if (publishModel.getCode() ==1) {
                        // A new top-level comment is not inserted locally; the list is reloaded so
                        // it appears where the server places it.
                        commentCount++;
                        // Posts the count as an Integer event for any subscriber to that type.
                        EventBus.getDefault().post(commentCount);
                        resortList();
                    }else if(publishModel.getMsg().contains("敏感词")){
                        PostToast.show("存在敏感词",R.drawable.errow_40);
                    }
                }else {
                    int findPosition = 0;

                    // A reply is answered with the created comment, which becomes a child model
                    // and is shown without a reload.
                    ReplyCommentBean replyCommentBean= gson.fromJson(response.body(), ReplyCommentBean.class);
                    if (replyCommentBean.getCode() ==1)
                    {
                        if (items.get(position) instanceof CommentListBean.DataBean.ListBean){
                            findPosition = position;
                        }else {
                            findPosition = position;
                        }
                        // The reply goes right below the tapped row: a tap at position 3 inserts
                        // at 4 and notifies only that row.
                        int insertPosition = findPosition + 1;
                        CommentListModel.DataBean.ListBean replyObject = new CommentListModel.DataBean.ListBean();
                        replyObject.setAvatar(replyCommentBean.getData().getAvatar());
                        replyObject.setCommentTime(replyCommentBean.getData().getCommentTime());
                        replyObject.setContent(replyCommentBean.getData().getContent());
                        replyObject.setId(replyCommentBean.getData().getId());
                        replyObject.setMemberId(replyCommentBean.getData().getMemberId());
                        replyObject.setNickName(replyCommentBean.getData().getNickName());
                        replyObject.setParentNickName(replyCommentBean.getData().getParentNickName());
                        replyObject.setTopParentId(replyCommentBean.getData().getTopParentId());
                        items.add(insertPosition,replyObject);
                        adapter.notifyItemInserted(insertPosition);
                        commentCount++;
                        EventBus.getDefault().post(commentCount);
                    }else if(replyCommentBean.getMsg().contains("敏感词")){
                        PostToast.show("存在敏感词",R.drawable.errow_40);
                    }
                }
                // These resets run whether or not the server accepted the post, so the draft and
                // the reply target are dropped either way.
                SharedPreUtil.getInstance(VideoCommentNewActivity.this).setInput("");
                mInputTv.setText("");
                mInputTv.setHint("说点什么吧～");
                memberId=-1;

            }
        });
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Acts on any Enter event other than the release, and the release falls through to default
        // handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER&&event.getAction() != KeyEvent.ACTION_UP) {
            // Empty text shows a prompt instead of sending; the event is consumed either way, so
            // the press does not reach the input box.
            if (!StringUtil.isEmpty(mInputTv.getText().toString())) {
                publishVideoComment(mInputTv.getText().toString());
                hideInput();
            } else {
                PostToast.show("请输入评论内容");
            }

            return true;

        }
        return super.dispatchKeyEvent(event);
    }

    void praise(int forumId) {
        // Sends forumId as a parameter; the listener removed in onClick is restored on both
        // success and error.
        NetUtil.postToServer("http://203.0.113.1/cms/forum/praise",token,"forumId",forumId,new NewStringCallback(mContext){
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dz_img.setOnClickListener(VideoCommentNewActivity.this);
            }

            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                dz_img.setOnClickListener(VideoCommentNewActivity.this);
                Gson gson=new Gson();
                BaseBean baseBean= gson.fromJson(response.body(), BaseBean.class);
                if (baseBean.getCode()==1){
                    isPraise=true;
                    dz_img.setBackgroundResource(R.mipmap.ic_like_back_sel);
                    // Counts up from praise, so 12 becomes 13, and stores the result back so the
                    // next change starts from 13; conversionLikeNum formats the label.
                    int dzNum=Integer.parseInt(praise)+1;
                    praise=""+dzNum;
                    dz_tv.setText(LikeNumberUtil.conversionLikeNum(dzNum));
                }
            }
        });
    }

    void cancelPraise(int forumId) {
        NetUtil.postToServer("http://203.0.113.1/cms/forum/cancel/praise",token,"forumId",forumId,new NewStringCallback(mContext){
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dz_img.setOnClickListener(VideoCommentNewActivity.this);
            }

            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                dz_img.setOnClickListener(VideoCommentNewActivity.this);
                Gson gson=new Gson();
                BaseBean baseBean= gson.fromJson(response.body(), BaseBean.class);
                if (baseBean.getCode()==1){
                    isPraise=false;
                    dz_img.setBackgroundResource(R.mipmap.ic_like_back);

                    // Mirrors praise: 13 becomes 12, and the icon returns to the unliked image.
                    int dzNum=Integer.parseInt(praise)-1;
                    praise=""+dzNum;
                    dz_tv.setText(LikeNumberUtil.conversionLikeNum(dzNum));
                }
            }
        });
    }

    private void initLiveHide() {
    }
}
