/*
 * Shows one community post with its image banner, author, tags and like and follow controls,
 * followed by a paged comment list, all in one RecyclerView whose first row is the post itself.
 * initView wires the views and calls initValue. initValue loads the post details, resets the
 * shared items list to just the post, then calls getComments, which appends comment rows as either
 * top-level or reply types for the multi-type adapter. Clicking a comment stores its id and
 * adapter position in shared fields, and publishVideoComment reads them when Enter is pressed. A
 * WebView loads a page carrying the token; sharing calls a JS function on it, and the answer
 * returns through the AndroidJs bridge into doShareImg, while the share button stays detached
 * until a "resumeShare" EventBus string arrives.
 */
package com.zalvotia.kidbook.activity2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.pelmebex.lib.debug.Debug;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.adapter.ChildViewBinder;
import com.zalvotia.kidbook.adapter.LoadViewBinder;
import com.zalvotia.kidbook.adapter.ParentViewBinder;
import com.zalvotia.kidbook.adapter.TopViewBinder;
import com.zalvotia.kidbook.bean.CommentListBean;
import com.zalvotia.kidbook.bean.CommentListModel;
import com.zalvotia.kidbook.bean.ImgMold;
import com.zalvotia.kidbook.bean.JsTo;
import com.zalvotia.kidbook.bean.ReplyCommentBean;
import com.zalvotia.kidbook.bean.WorksInfoBean;
import com.zalvotia.kidbook.bean2.BaseBean;
import com.zalvotia.kidbook.common.Account;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.common.ShareBaseActivity;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.multype.MultiTypeAdapter;
import com.zalvotia.kidbook.multype.base.ViewHolder;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.LikeNumberUtil;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.StringUtil;
import com.zalvotia.kidbook.view.CircleImageView;
import com.zalvotia.kidbook.view.ExpandableTextView;
import com.zalvotia.kidbook.view.WarpLinearLayout;
import com.zalvotia.kidbook.view.refreshlayout.MaterialRefreshLayout;
import com.zalvotia.kidbook.view.refreshlayout.MaterialRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The token field sent with every request, and share, showToast, doShareImg and
 * loadImgShareDataFinish, come from ShareBaseActivity; this class supplies the layout and the
 * share payload.
 */
public class ImageDetailsActivity extends ShareBaseActivity implements View.OnClickListener {
    /**
     * Adapter position of the comment row last clicked as a reply target; publishVideoComment
     * inserts the reply row directly after this index.
     */
    private int position = -1;
    /**
     * Page number sent to the comment list; reset to 1 on pull-to-refresh and when the last page
     * is reached, and advanced by one after every page that is not the last.
     */
    private int currentpage = 1;
    /**
     * Holds only the most recent page of raw comments, because each response clears it before
     * adding, so its size is a per-page count.
     */
    private List<CommentListBean.DataBean.ListBean> mDatas = new ArrayList<>();

    //***********************************************************

    private Context mContext;
    private Banner mBanner;
    private TextView mTvTitle;
    private WarpLinearLayout mLlTag;
    private TextView mTvCommentTotal;
    private CircleImageView mIvHeadPortrait;
    private TextView mTvHint;

    private CircleImageView mIvAuthorHeadImg;
    private TextView mTvAuthorName;
    private TextView mBtnFollow;

    private ImageView mIvBack;
    private TextView mTvCommentNum;
    private ImageView mCbLike;
    private TextView mTvLikeNum;
    private EditText mEtInoput;
    private ImageView mIvCommect;
    private RecyclerView commentLv;
    private MaterialRefreshLayout mRefresh;
    private InputMethodManager inputMethodManager;
    /**
     * Read from the "ForumId" intent extra, defaulting to -1; getComments skips its request only
     * when this is 0.
     */
    private int forumId;
    private ImageView image_details_iv_share;
    /**
     * Set by javaCallJS when putMark is true; an empty param becomes "1".
     */
    private String mark;
    /**
     * Member id of the post's author, taken from the details response; both comment binders
     * compare each commenter against it to show the author badge.
     */
    private int worksAutherId;
    /**
     * Used for its JavaScript bridge: javaCallJS runs scripts in it and AndroidJs receives the
     * results.
     */
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // EventBus registration happens before the views are built so that onEventMainThread can
        // receive "resumeShare"; mContext must be set before initView because every network
        // callback is built with it.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initAuthorization();
        mContext = this;//上下文对象
        initView();
    }

    /**
     * Current account's user id, compared as a string with member ids to hide the follow button on
     * one's own post and to ignore clicks on one's own comments.
     */
    private String userid;

    /**
     * Loads the post details. On success it replaces the whole items list with the post and then
     * loads comments, so comment rows always follow the post at index 0.
     */
    private void initValue(boolean isRefresh) {
        if (!NetUtil.getFromServer("http://203.0.113.10/cms/forum/details", token, forumId, new NewStringCallback(mContext) {
            @Override
            public void onSuccess(Response<String> s) {
                super.onSuccess(s);
                WorksInfoBean works = new Gson().fromJson(s.body(), WorksInfoBean.class);
                // A missing data object is treated as a deleted post: the spinner stops, every
                // interactive control is disabled and a toast is shown, while the list is left as
                // it was.
                if (works == null || works.getData() == null) {
                    mRefresh.finishRefresh();
                    mBtnFollow.setEnabled(false);
                    mIvAuthorHeadImg.setEnabled(false);
                    image_details_iv_share.setEnabled(false);
                    mEtInoput.setEnabled(false);
                    mCbLike.setEnabled(false);
                    mIvCommect.setEnabled(false);
                    PostToast.show("该作品已删除");
                    return;
                }
                worksAutherId = works.getData().getMemberId();
                dataBean = works.getData();
                // Clearing drops all comments loaded so far; getComments then appends the page
                // held in currentpage, which onRefresh has already reset to 1.
                items.clear();
                items.add(dataBean);
                getComments(true);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                mRefresh.finishRefresh();
            }
        })) {
            // getFromServer returning false means no callback will follow, so the refresh spinner
            // has to be closed here.
            mRefresh.finishRefresh();
        }
    }


    /**
     * The post as last loaded; it is null until details arrive, and the click handlers return
     * early while it is null. The like and follow handlers update it in place, so the back key
     * returns the changed copy.
     */
    private WorksInfoBean.DataBean dataBean;

    /**
     * Builds one pill-shaped tag view 20dp high, with a 10dp left margin and 8dp side padding, and
     * adds it to mLlTag. That field is only set once the top row has been bound, so this must run
     * inside the top binder.
     */
    private void addTagView(String tagName) {
        TextView view = new TextView(mContext);
        view.setBackgroundResource(R.drawable.image_details_tag_background);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) getResources().getDimension(R.dimen.dp_20));
        layoutParams.setMargins((int) getResources().getDimension(R.dimen.dp_10), 0, 0, 0);
        view.setLayoutParams(layoutParams);
        view.setText(tagName);
        view.setTextColor(getResources().getColor(R.color.color_3E9AED));
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_12));
        view.setGravity(Gravity.CENTER);
        view.setIncludeFontPadding(true);
        view.setPadding((int) getResources().getDimension(R.dimen.dp_8), 0, (int) getResources().getDimension(R.dimen.dp_8), 0);
        mLlTag.addView(view);
    }

    /**
     * 初始化View
     */
    private void initView() {
        userid = MainApp.getInfo4Account("userID");
        // Intent extras are read here rather than in handleBondle, which is left empty.
        forumId = getIntent().getIntExtra("ForumId", -1);
        webview = findViewById(R.id.webview);
        mIvBack = findViewById(R.id.image_details_iv_back);
        mEtInoput = findViewById(R.id.image_details_ed_input_text);
        mIvCommect = findViewById(R.id.image_details_iv_comment);
        mIvAuthorHeadImg = findViewById(R.id.image_details_iv_author_head_portrait);
        mTvAuthorName = findViewById(R.id.image_details_tv_author_name);
        mBtnFollow = findViewById(R.id.image_details_btn_follow);
        mIvAuthorHeadImg = findViewById(R.id.image_details_iv_author_head_portrait);
        mTvCommentNum = findViewById(R.id.image_details_tv_comment_number);
        mCbLike = findViewById(R.id.image_details_iv_like);
        mTvLikeNum = findViewById(R.id.image_details_tv_like_number);
        commentLv = findViewById(R.id.comment_lv);
        mRefresh = findViewById(R.id.refresh_comment_list);
        image_details_iv_share = findViewById(R.id.image_details_iv_share);
        // Pull-down resets the page and reloads the details, which in turn reload the first
        // comment page; pull-up asks for whatever page the last response left in currentpage.
        mRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                currentpage = 1;
                initValue(true);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout mr) {
                getComments(false);
            }

            @Override
            public void onFinish() {

            }
        });
        image_details_iv_share.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mIvCommect.setOnClickListener(this);  //评论按钮
        mIvAuthorHeadImg.setOnClickListener(this);
        mBtnFollow.setOnClickListener(this);
        mCbLike.setOnClickListener(this);
        // initValue is started before initLv creates items and adapter, so its onSuccess depends
        // on the response arriving after initView has returned.
        initValue(true);
        initLv();
        initWebView();
        iniInputManager();
        // Records a view of this post on the server; the response body is not read.
        browse(forumId);
    }


    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate so the finished activity no longer receives events.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化Banner
     *
     * @param mImageList
     */
    public void initBanner(ArrayList<String> mImageList) {
        mBanner.setBannerStyle(1);   //设置banner显示样式
        mBanner.setImageLoader(new GlideImageLoader());          //设置图片加载器
        mBanner.setImages(mImageList);                           //设置图片集合
        mBanner.setBannerAnimation(Transformer.Default);    //设置banner动画效果
        mBanner.isAutoPlay(false);                    //设置自动轮播，默认为true
        mBanner.setIndicatorGravity(6);  //设置指示器位置（当banner模式中有指示器时）
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                DialogActivity.startActivityForResult(0, ImageDetailsActivity.this, mImageList, position);
            }
        }).start();                            //banner设置方法全部调用完毕时最后调用
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_details_iv_back:
                // The back button hands the possibly updated post back to the caller under
                // "DataBean" with result code 0; if details never loaded, it finishes without
                // setting a result.
                if (dataBean != null) {
                    Intent intent = getIntent();
                    intent.putExtra("DataBean", dataBean);
                    setResult(0, intent);
                }
                finish();
                break;
            case R.id.image_details_iv_author_head_portrait://作者头像
                if (dataBean == null) {
                    return;
                }
                Intent intent = new Intent(this, PersonalActivity.class);
                intent.putExtra("MemberId", dataBean.getMemberId());
                startActivity(intent);
                break;
            case R.id.image_details_btn_follow://关注作者按钮
                if (dataBean == null) {
                    return;
                }
                int memberId = dataBean.getMemberId();
                Map<String, String> follow = new HashMap<>();
                follow.put("memberId", "" + memberId);

                // An attention value of "0" sends a follow request and any other value sends an
                // unfollow. The button text and colours, and dataBean, change only in onSuccess.
                if (dataBean.getIsAttention().equals("0")) {
                    NetUtil.postToServer("http://203.0.113.10/cms/forum/attention", token, follow, new NewStringCallback(mContext) {
                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response<String> s) {
                            super.onSuccess(s);
                            dataBean.setIsAttention("1");
                            mBtnFollow.setBackgroundResource(R.drawable.personal_btn_follow_background_sel);
                            mBtnFollow.setTextColor(getResources().getColor(R.color.color_999999));
                            mBtnFollow.setText("已关注");
                        }
                    });
                } else {
                    NetUtil.postToServer("http://203.0.113.10/cms/forum/cancel/attention", token, follow, new NewStringCallback(mContext) {
                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response<String> s) {
                            super.onSuccess(s);
                            dataBean.setIsAttention("0");
                            mBtnFollow.setBackgroundResource(R.drawable.personal_btn_follow_background);
                            mBtnFollow.setTextColor(getResources().getColor(R.color.color_FFFFFF));
                            mBtnFollow.setText("关注");
                        }
                    });
                }
                break;
            // The comment icon only toggles the keyboard and focuses the input; the comment itself
            // is sent by the Enter key in dispatchKeyEvent.
            case R.id.image_details_iv_comment://评论按钮
                closeInput();
                break;
            case R.id.image_details_iv_like://点赞按钮
                if (dataBean == null) {
                    return;
                }
                Map<String, String> map = new HashMap<>();
                map.put("forumId", "" + dataBean.getForumId());
                // A praise value of "1" means already liked, so this cancels the like. The count
                // and icon change only when the server returns code 1, but the label is refreshed
                // either way. Example: praiseNum 12 with code 1 becomes 11 and shows the unliked
                // icon.
                if (dataBean.getIsPraise().equals("1")) {
                    NetUtil.postToServer("http://203.0.113.10/cms/forum/cancel/praise", token, map, new NewStringCallback(mContext) {
                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                            super.onSuccess(response);
                            BaseBean baseBean = new Gson().fromJson(response.body(), BaseBean.class);
                            if (baseBean != null && baseBean.getCode() == 1) {
                                dataBean.setIsPraise("0");
                                int praise = dataBean.getPraiseNum() - 1;
                                dataBean.setPraiseNum(praise);
                                mCbLike.setImageResource(R.mipmap.ic_like_back);
                            }
                            mTvLikeNum.setText(LikeNumberUtil.conversionLikeNum(dataBean.getPraiseNum()));

                        }
                    });

                } else {
                    NetUtil.postToServer("http://203.0.113.10/cms/forum/praise", token, map, new NewStringCallback(mContext) {
                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                            super.onSuccess(response);
                            BaseBean baseBean = new Gson().fromJson(response.body(), BaseBean.class);
                            // Like path mirrors the cancel path: with code 1, praiseNum 12 becomes
                            // 13 and the liked icon is shown.
                            if (baseBean != null && baseBean.getCode() == 1) {
                                dataBean.setIsPraise("1");
                                int praise = dataBean.getPraiseNum() + 1;
                                dataBean.setPraiseNum(praise);
                                mCbLike.setImageResource(R.mipmap.ic_like_back_sel);
                            }
                            mTvLikeNum.setText(LikeNumberUtil.conversionLikeNum(dataBean.getPraiseNum()));

                        }
                    });
                }
                break;
            // After starting a share the listener is removed, so further taps do nothing until
            // onEventMainThread receives "resumeShare".
            case R.id.image_details_iv_share:
                share();
                image_details_iv_share.setOnClickListener(null);
                break;
        }

    }

    /**
     * Requests page currentpage with 10 comments per page and appends the rows to items after the
     * rows already there. When forumId is 0 it returns without a request and the spinners are left
     * as they are.
     */
    private void getComments(final Boolean fromReside) {
        if (forumId == 0) {
            return;
        }
        OkGo.<String>get("http://203.0.113.10/cms/forum/one/comment/list" + "?forumId=" + forumId + "&page=" + currentpage + "&pageSize=10")
                .headers("Authorization", token)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        mRefresh.finishRefresh();
                        mRefresh.finishRefreshLoadMore();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        // Both spinners are stopped on success and on error, because either a
                        // pull-down or a pull-up may have started this request.
                        mRefresh.finishRefresh();
                        mRefresh.finishRefreshLoadMore();
                        CommentListBean commentListBean = new Gson().fromJson(response.body(), CommentListBean.class);
                        if (commentListBean.getCode() == 1) {
                            mDatas.clear();
                            mDatas.addAll(commentListBean.getData().getList());
                            if (mDatas.size() > 0) {
                                for (int i = 0; i < mDatas.size(); i++) {
                                    // A topParentId of 0 marks a top-level comment, which is kept
                                    // as the list bean and drawn by parentViewBinder. Any other
                                    // value is copied field by field into a CommentListModel bean
                                    // so the adapter picks childViewBinder. Rows keep the server's
                                    // order.
                                    if (mDatas.get(i).getTopParentId() == 0) {
                                        items.add(mDatas.get(i));
                                    } else {
                                        CommentListModel.DataBean.ListBean childData = new CommentListModel.DataBean.ListBean();
                                        childData.setAvatar(mDatas.get(i).getAvatar());
                                        childData.setCommentTime(mDatas.get(i).getCommentTime());
                                        childData.setContent(mDatas.get(i).getContent());
                                        childData.setId(mDatas.get(i).getId());
                                        childData.setMemberId(mDatas.get(i).getMemberId());
                                        childData.setNickName(mDatas.get(i).getNickName());
                                        childData.setParentNickName(mDatas.get(i).getParentNickName());
                                        childData.setTopParentId(mDatas.get(i).getTopParentId());
                                        items.add(childData);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter.notifyDataSetChanged();
                            }

                            // Paging check. Example: with a total of 25 and a page size of 10, a
                            // full page gives mDatas.size() 10 < 25, and if isLastPage is false
                            // load-more stays on and currentpage moves to 2. Otherwise the page
                            // resets to 1 and load-more is turned off.
                            if (mDatas.size() < commentListBean.getData().getTotal() && !commentListBean.getData().isIsLastPage()) {//不是最后一页，
                                mRefresh.setLoadMore(true);//还能加载更多
                                currentpage++;
                            } else {
                                currentpage = 1;
                                mRefresh.setLoadMore(false);
                            }
                        } else {
                            // A code other than 1 shows the server's message as a toast when it is
                            // not empty.
                            String msg = commentListBean.getMsg();
                            if (!TextUtils.isEmpty(msg)) {
                                showToast(msg);
                            }
                        }
                    }

                });
    }

    /**
     * The adapter picks a binder by the class of each item in items, so the bean type alone
     * decides how a row is drawn.
     */
    private MultiTypeAdapter adapter;
    private TopViewBinder topViewBinder;
    private ParentViewBinder parentViewBinder;
    private ChildViewBinder childViewBinder;
    private LoadViewBinder loadViewBinder;
    /**
     * Shared row list: the post bean at index 0, then comment beans. The adapter is given this
     * same list, so direct edits followed by notify calls are how rows change.
     */
    private List<Object> items;

    private void initLv() {
        mDatas = new ArrayList<>();
        items = new ArrayList<>();
        commentLv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultiTypeAdapter();
        topViewBinder = new TopViewBinder();
        parentViewBinder = new ParentViewBinder();
        childViewBinder = new ChildViewBinder();
        loadViewBinder = new LoadViewBinder();

        // Registration order does not matter, but each bean class must map to exactly one binder.
        // Comment replies rely on being a different class from top-level comments.
        adapter.register(WorksInfoBean.DataBean.class, topViewBinder);
        adapter.register(CommentListBean.DataBean.ListBean.class, parentViewBinder);  //CommentListBean中加载好多ListBean
        adapter.register(CommentListModel.DataBean.ListBean.class, childViewBinder);//CommentListModel中就这一个ListBean
        adapter.register(Integer.class, loadViewBinder);
        commentLv.setAdapter(adapter);
        adapter.setItems(items);
        // The top binder copies views from the header row into activity fields such as mTvTitle,
        // mLlTag and mBanner, so those stay null until the post row first binds.
        topViewBinder.parentBinder = new TopViewBinder.TopBinder() {
            @Override
            public void onBindParent(final ViewHolder holder, final WorksInfoBean.DataBean item) {
                //顶部作品详情
                mTvTitle = holder.itemView.findViewById(R.id.image_details_tv_title);
                mLlTag = holder.itemView.findViewById(R.id.image_details_ll_tag);
                mTvCommentTotal = holder.itemView.findViewById(R.id.image_details_tv_comment_number_Total);
                mBanner = holder.itemView.findViewById(R.id.image_details_banner);
                mIvHeadPortrait = holder.itemView.findViewById(R.id.image_details_iv_comment_head_portrait);
                mTvHint = holder.itemView.findViewById(R.id.image_details_tv_comment_hint);
                mIvHeadPortrait.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        closeInput();
                    }
                });
                mTvHint.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        closeInput();
                    }
                });

                String avatar = item.getAvatar();
                if (!TextUtils.isEmpty(avatar)) {
                    Glide.with(mContext).load(avatar).into(mIvAuthorHeadImg);
                }
                String nickName = item.getNickName();
                if (!TextUtils.isEmpty(nickName)) {
                    mTvAuthorName.setText(nickName);
                }
                String isAttention = item.getIsAttention();//是否关注作者
                // The follow button is hidden on one's own post. Otherwise it is shown, and it
                // switches to the followed style only when attention is exactly "1".
                if (!userid.equals("" + item.getMemberId())) {
                    mBtnFollow.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(isAttention) && isAttention.equals("1")) {
                        mBtnFollow.setBackgroundResource(R.drawable.personal_btn_follow_background_sel);
                        mBtnFollow.setTextColor(getResources().getColor(R.color.color_999999));
                        mBtnFollow.setText("已关注");
                    }
                } else {
                    mBtnFollow.setVisibility(View.GONE);
                }
                String content = item.getContent();
                if (!TextUtils.isEmpty(content)) {
                    mTvTitle.setText(content);
                }

                // Tag views are cleared first because this row can bind again after scrolling or a
                // refresh, and adding would otherwise repeat them.
                mLlTag.removeAllViews();

                String tags = item.getTags();
                if (!TextUtils.isEmpty(tags)) {
                    // Tags are comma-separated, so "art,kids" gives two pills; a single tag
                    // without a comma is added as is.
                    if (tags.contains(",")) {
                        String[] tagArrays = tags.split(",");
                        for (String tag : tagArrays) {
                            addTagView(tag);
                        }
                    } else {
                        addTagView(tags);
                    }
                }

                // Only the text before the first space is shown, so a date-and-time value keeps
                // just the date part; a value without a space is shown whole. This label is added
                // after the tag pills in the same wrapping layout.
                String createTime = item.getCreateTime();
                if (!TextUtils.isEmpty(createTime)) {
                    String substring = createTime;
                    int index = createTime.indexOf(" ");
                    if (index > -1) {
                        substring = createTime.substring(0, index);
                    }

                    TextView textView = new TextView(mContext);
                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.dp_20));
                    textView.setLayoutParams(layoutParams);
                    textView.setText("发布于" + substring);
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setTextColor(Color.parseColor("#ff999999"));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_10));
                    mLlTag.addView(textView);
                }
                //评论的数量
                int commentNum = item.getCommentNum();
                // The same comment count fills both the header total and the number in the bottom
                // bar.
                mTvCommentTotal.setText("共" + commentNum + "条评论");
                mTvCommentNum.setText("" + commentNum);

                String oneselfAvatar = item.getOneselfAvatar();//我的头像
                // The user's own avatar is taken from the post data, then from the stored account;
                // if neither has a URL the view keeps its current image.
                if (!TextUtils.isEmpty(oneselfAvatar)) {
                    Glide.with(mContext).load(oneselfAvatar).into(mIvHeadPortrait);
                } else {
                    Account account = MainApp.getAccount(mContext);
                    if (account != null) {
                        String imageUrl = account.getImageUrl();
                        if (!TextUtils.isEmpty(imageUrl)) {
                            Glide.with(mContext).load(imageUrl).into(mIvHeadPortrait);
                        }
                    }
                }

                if (item.getIsPraise().equals("1")) {
                    mCbLike.setImageResource(R.mipmap.ic_like_back_sel);
                }

                // A praiseNum of -1 is treated as having no value, so the like label keeps its
                // previous text.
                int praiseNum = item.getPraiseNum();
                if (praiseNum != -1) {
                    mTvLikeNum.setText(LikeNumberUtil.conversionLikeNum(praiseNum));
                }

                // Image URLs are comma-separated into the banner list, and GlideImageLoader trims
                // each one later. An empty value gives an empty list.
                String imageUrls = item.getImage();
                ArrayList<String> imageList = new ArrayList<>();
                if (!TextUtils.isEmpty(imageUrls)) {
                    if (imageUrls.contains(",")) {
                        String[] images = imageUrls.split(",");
                        for (String image : images) {
                            imageList.add(image);
                        }
                    } else {
                        imageList.add(imageUrls);
                    }

                }

                initBanner(imageList);//这个初始化里面有数据赋值还得注意点击事件
            }
        };


        // Draws a top-level comment and shows the author badge when the commenter is the post's
        // author. The avatar falls back to a default drawable if loading fails.
        parentViewBinder.parentBinder = new ParentViewBinder.ParentBinder() {
            @Override
            public void onBindParent(final ViewHolder holder, final CommentListBean.DataBean.ListBean item) {
                if (holder == null || item == null) {
                    return;
                }
                CircleImageView ivAvatar = ((CircleImageView) (holder.itemView.findViewById(R.id.iv_avatar)));
                TextView tvName = ((TextView) (holder.itemView.findViewById(R.id.tv_name)));
                TextView avatar_flag = ((TextView) (holder.itemView.findViewById(R.id.avatar_flag)));
                if (item.getMemberId() == worksAutherId) {
                    avatar_flag.setVisibility(View.VISIBLE);
                } else {
                    avatar_flag.setVisibility(View.GONE);
                }
                ExpandableTextView tvComment = ((ExpandableTextView) (holder.itemView.findViewById(R.id.tv_comment)));
                TextView tvDate = ((TextView) (holder.itemView.findViewById(R.id.tv_date)));
                Glide.with(ImageDetailsActivity.this).load(item.getAvatar()).apply(RequestOptions.errorOf(R.drawable.derfault)).into(ivAvatar);
                tvName.setText(item.getNickName());
                tvDate.setText(item.getCommentTime());
                tvComment.setContent(item.getContent());
                holder.itemView.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {
                        // A row that is no longer bound reports a negative position and is
                        // ignored, and clicks on one's own comments are ignored as well.
                        if (holder.getAdapterPosition() < 0) {
                            return;
                        }
                        if (holder.getAdapterPosition() < 0) {
                            return;
                        }
                        if (String.valueOf(item.getMemberId()).equals(userid)) {
                            return;
                        }

                        closeInput();
                        // memberId here receives the comment's id, not a member id;
                        // publishVideoComment sends it as parentId, and position records where the
                        // reply row will go.
                        memberId = item.getId();
                        mEtInoput.setHint("回复" + item.getNickName() + ":");
                        mEtInoput.setSelection(mEtInoput.getText().length());
                        position = holder.getAdapterPosition();

                    }
                });
            }
        };

        // Draws a reply row with the same badge and avatar rules as parent comments, using this
        // layout's own view ids.
        childViewBinder.childBinder = new ChildViewBinder.ChildBinder() {
            @Override
            public void onBindChild(final ViewHolder holder, final CommentListModel.DataBean.ListBean item) {
                if (holder == null || item == null) {
                    return;
                }
                CircleImageView ivAvatar = ((CircleImageView) (holder.itemView.findViewById(R.id.iv_avatar_two)));
                TextView tvName = ((TextView) (holder.itemView.findViewById(R.id.tv_name_two)));
                TextView avatar_flag = ((TextView) (holder.itemView.findViewById(R.id.avatar_flag)));
                if (item.getMemberId() == worksAutherId) {
                    avatar_flag.setVisibility(View.VISIBLE);
                } else {
                    avatar_flag.setVisibility(View.GONE);
                }
                ExpandableTextView tvComment = ((ExpandableTextView) (holder.itemView.findViewById(R.id.tv_comment_two)));
                TextView tvDate = ((TextView) (holder.itemView.findViewById(R.id.tv_date_two)));

                Glide.with(ImageDetailsActivity.this).load(item.getAvatar()).apply(RequestOptions.errorOf(R.drawable.derfault)).into(ivAvatar);
                tvName.setText(item.getNickName());
                tvDate.setText(item.getCommentTime());

                // Builds a "reply to parent:" prefix with the content as HTML. Passing it through
                // toString() keeps only the text, not the font colours. When the parent nickname
                // is empty the plain content is used instead.
                String content = "<font color='#333333'>回复</font>" + "<font color='#999999'>" + item.getParentNickName() + ":</font>" + "<font color='#333333'>" + item.getContent() + "</font>";

                tvComment.setContent(Html.fromHtml(StringUtil.empty(item.getParentNickName())
                        ? item.getContent()
                        : content
                ).toString());
                holder.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Same guard and reply-target setup as the parent row, so replying to a
                        // reply also inserts directly below the clicked row.
                        if (holder.getAdapterPosition() < 0) {
                            return;
                        }
                        if (String.valueOf(item.getMemberId()).equals(userid)) {
                            return;
                        }

                        closeInput();
                        memberId = item.getId();
                        mEtInoput.setHint("回复" + item.getNickName() + ":");
                        mEtInoput.setSelection(mEtInoput.getText().length());
                        position = holder.getAdapterPosition();

                    }
                });
            }
        };

        // The load-more callback is empty; paging is driven by the refresh layout's
        // onRefreshLoadMore instead.
        loadViewBinder.onLoadMore = new LoadViewBinder.OnLoadMore() {
            @Override
            public void onLoadMore(int loadId) {
            }
        };
    }


    /**
     * 初始化弹出键盘的管理
     */
    private void iniInputManager() {
        // Must run before closeInput or hideInput do anything; both check for null and skip the
        // keyboard call until this has run.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    /**
     * 键盘显示
     */
    public void closeInput() {
        // toggleSoftInput flips keyboard visibility with HIDE_NOT_ALWAYS as the hide flag, so on a
        // hidden keyboard this shows it, and the input then takes focus.
        if (this.inputMethodManager != null)
            this.inputMethodManager.toggleSoftInput(0, 2);
        mEtInoput.requestFocus();
    }

    /**
     * Reply target comment id. -1 means a new top-level comment, and it is reset to -1 after every
     * successful response.
     */
    private int memberId = -1;

    /**
     * Posts the content and forumId as a JSON body, adding parentId when a reply target is set. A
     * new top-level comment triggers a full refresh; a reply is inserted locally as a child row
     * without fetching again.
     */
    private void publishVideoComment(String commentContent) {
        Map<String, String> map = new HashMap<>();
        map.put("content", commentContent);
        map.put("forumId", "" + forumId);
        if (memberId != 0) {
            map.put("forumId", "" + forumId);
        }
        if (memberId != -1) {
            map.put("parentId", "" + memberId);
        }

        NetUtil.postToServer("http://203.0.113.10/cms/forum/comment", token, JSON.toJSONString(map), new NewStringCallback(mContext) {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                super.onSuccess(response);
                Gson gson = new Gson();
                if (memberId == -1) {
                    BaseBean baseBean = gson.fromJson(response.body(), BaseBean.class);
                    if (baseBean.getCode() == 1) {
                        resortList();
                    } else if (baseBean.getMsg().contains("敏感词")) {
                        PostToast.show("存在敏感词",R.drawable.errow_40);
                    }
                } else {
                    ReplyCommentBean replyCommentBean = gson.fromJson(response.body(), ReplyCommentBean.class);
                    if (replyCommentBean.getCode() == 1) {
                        // Adapter positions equal indexes in items, since the adapter holds that
                        // list. Example: replying to the row at position 3 inserts the new child
                        // at index 4 and notifies only that insertion.
                        int position1 = items.get(position) instanceof CommentListBean.DataBean.ListBean ? position : position;
                        int addPosition = position1 + 1;

                        CommentListModel.DataBean.ListBean childData = new CommentListModel.DataBean.ListBean();
                        childData.setAvatar(replyCommentBean.getData().getAvatar());
                        childData.setCommentTime(replyCommentBean.getData().getCommentTime());
                        childData.setContent(replyCommentBean.getData().getContent());
                        childData.setId(replyCommentBean.getData().getId());
                        childData.setMemberId(replyCommentBean.getData().getMemberId());
                        childData.setNickName(replyCommentBean.getData().getNickName());
                        childData.setParentNickName(replyCommentBean.getData().getParentNickName());
                        childData.setTopParentId(replyCommentBean.getData().getTopParentId());
                        items.add(addPosition, childData);

                        adapter.notifyItemInserted(addPosition);
                    } else if (replyCommentBean.getMsg().contains("敏感词")) {
                        PostToast.show("存在敏感词",R.drawable.errow_40);
                    }
                }
                // On every success response the input and hint are reset and the reply target is
                // cleared, whatever the response code.
                mEtInoput.setText("");
                mEtInoput.setHint("说点什么吧～");
                memberId = -1;
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() != KeyEvent.ACTION_UP) {
            if (!StringUtil.empty(mEtInoput.getText().toString())) {
                publishVideoComment(mEtInoput.getText().toString());
                hideInput();
            } else {
                PostToast.show("请输入评论内容");
            }
            return true;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            Intent intent = getIntent();
            intent.putExtra("DataBean", dataBean);
            setResult(0, intent);
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 隐藏输入框
     */
    private void hideInput() {
        // Uses the same toggle call as closeInput but leaves focus alone.
        if (this.inputMethodManager != null)
            this.inputMethodManager.toggleSoftInput(0, 2);
    }

    /**
     * 重新刷新列表
     */
    private void resortList() {
        // Relies on the refresh layout's listener set in initView, which resets the page and
        // reloads details and comments, so a new top-level comment appears from the server's list.
        mRefresh.autoRefresh();
    }

    //***********************************************************
    //***********************************************************

    /**
     * 加载图片的
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            String path1 = (String) path;
            if (StringUtil.notEmpty(path1)) {
                path1 = path1.trim();
            }
            GlideFactory.setPlace(context, path1, R.drawable.zhanwei_40, imageView);

        }
    }

    /**
     * Asks the page's JS for share arguments with param "2"; the answer arrives later through
     * AndroidJs and doWebCallback at doShareImg. A share record is also posted for this post, and
     * its response is not read.
     */
    void share() {
        // 调用js中的函数：getShareArguments()
        javaCallJS("getShareArguments", "2", false, true);
        Map<String, String> shareMap = new HashMap<>();
        shareMap.put("forumId", "" + forumId);
        NetUtil.postToServer("http://203.0.113.10/cms/forum/share", token, shareMap, new NewStringCallback(mContext) {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                super.onSuccess(response);
            }
        });
    }

    /**
     * Builds window.<name>(param,forumId); when isStr is true the pair is wrapped in one quoted
     * string instead. Example: getShareArguments, "2" and forumId 15 with isStr false give
     * window.getShareArguments(2,15). The script only runs on KitKat and later, but mark is set
     * either way.
     */
    protected void javaCallJS(String methodName, String param, boolean isStr, boolean putMark) {
        String script = "";
        script = isStr ?
                ("window." + methodName + "(\"" + param + "," + forumId + "\")") :
                ("window." + methodName + "(" + param + "," + forumId + ")");
        LogManager.d("TAG_SHARE", "script:" + script);
        Log.d("devlog", String.format("script:%s", script));
        if (webview != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webview.evaluateJavascript(script, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    LogManager.d("TAG_SHARE", "value:" + value);
                }
            });
        }
        if (putMark) {
            mark = param;
            if (TextUtils.isEmpty(mark)) {
                mark = "1";
            }
        }
    }

    /**
     * @param webEventId 事件id
     * @param json       参数
     */
    private boolean doWebCallback(final String webEventId, String json) {
        Debug.D(getClass(), "doWebCallback : " + webEventId + "  json:" + json);
        switch (webEventId) {
            case "returnShareData":
                doShareImg(json);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_image_details;
    }

    @Override
    protected void handleBondle(Intent intent, Bundle savedInstanceState) {
    }

    /**
     * Exposed to the page as "AndroidJs". JsAction receives JSON carrying an ID and data, and
     * ignores empty input or a missing ID. Android calls JavascriptInterface methods on a WebView
     * background thread, not the main thread.
     */
    public final class AndroidJs {
        @JavascriptInterface
        public void JsAction(String json) {
            if (TextUtils.isEmpty(json)) {
                return;
            }
            JsTo<String> js = JSON.parseObject(json, new TypeReference<JsTo<String>>() {
            });
            if (js == null || TextUtils.isEmpty(js.getID())) {
                return;
            }
            doWebCallback(js.getID(), js.getData());
        }
    }

    @Override
    protected void doShareImg(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        ImgMold mold = JSON.parseObject(json, ImgMold.class);
        if (mold != null) {
            mold.setCourseId(forumId + "");
        }
        loadImgShareDataFinish(mold);
    }

    private void initWebView() {
        // JavaScript must be on for both the bridge and javaCallJS. The bridge is added before
        // loadUrl so the page can see it as soon as it loads, and the token is passed in the query
        // string. Caching is off, so the page is fetched fresh each time.
        if (webview == null) {
            return;
        }
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 增加JS窗口的允许
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);//是否可以自动播放
        }
        // 不使用应用缓存
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true); // 允许缩放
        webSettings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 支持内容重新布局
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
        webSettings.setDisplayZoomControls(false);
        webSettings.setTextZoom(100);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setDomStorageEnabled(true);
        webview.addJavascriptInterface(new AndroidJs(), "AndroidJs");
        webview.loadUrl("http://203.0.113.10/template/html/communityDetail/communityDetail.html?" + "token=" + token);
        CWebClient cWebClient = new CWebClient();
        webview.setWebViewClient(cWebClient);
    }

    /**
     * Each override defers to WebViewClient, and setting any client keeps page navigation inside
     * this WebView instead of handing it to an external browser.
     */
    private final class CWebClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);
        }

    }

    /**
     * The parameter shadows the field of the same name; it is always called with that field.
     */
    void browse(int forumId) {
        Map<String, String> browseMap = new HashMap<>();
        browseMap.put("forumId", "" + forumId);
        NetUtil.postToServer("http://203.0.113.10/cms/forum/browse", token, browseMap, new NewStringCallback(mContext) {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<String> response) {
                super.onSuccess(response);
            }
        });
    }

    /**
     * With EventBus's default mode this runs on the posting thread, whatever its name says. Only
     * "resumeShare" acts, re-attaching the share listener that onClick removed.
     */
    @Subscribe
    public void onEventMainThread(String event) {
        if ("resumeShare".equals(event)) {
            image_details_iv_share.setOnClickListener(ImageDetailsActivity.this);
        }
    }
}
