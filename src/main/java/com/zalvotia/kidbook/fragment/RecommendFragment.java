/*
 * Shows a two-column staggered feed of forum works, paged from the works-list endpoint using the
 * current sort key. From the feed the user can like or unlike items, open their detail screens, or
 * start publishing. init reads the token from the arguments and loads the first page. Refresh, a
 * sort change and an adapter refresh request reset mPage to 1, while load-more reuses mPage, which
 * the shared stringCallback advances only when the server reports another page. The adapter is
 * created by the first successful response and nulled in onDestroyView, so a rebuilt view gets a
 * fresh one. Every resume also checks unread system messages and, if there are any, shows a banner
 * filled with the rejection reason.
 */
package com.zalvotia.kidbook.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.ImageDetailsActivity;
import com.zalvotia.kidbook.activity2.PersonalActivity;
import com.zalvotia.kidbook.activity2.ReleaseActivity;
import com.zalvotia.kidbook.activity2.VideoPlayerActivity;
import com.zalvotia.kidbook.adapter.DynamicAdapter;
import com.zalvotia.kidbook.bean.MsgNumBean;
import com.zalvotia.kidbook.bean.ReasonBean;
import com.zalvotia.kidbook.bean.WorksInfoBean;
import com.zalvotia.kidbook.bean2.BaseBean;
import com.zalvotia.kidbook.bean3.BaseObjectBean;
import com.zalvotia.kidbook.bean3.ListBean;
import com.zalvotia.kidbook.bean3.Works;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.ClickHelper;
import com.zalvotia.kidbook.utils.PagePermissionCallbacks;
import com.zalvotia.kidbook.utils.ResponseUtil;
import com.zalvotia.kidbook.utils.SpaceItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public class RecommendFragment extends BaseFragment implements DynamicAdapter.OnRecyclerItemUpdateNumberListener, DynamicFragment.OnSelectSortTypeListener, View.OnClickListener, OnRefreshLoadMoreListener, PagePermissionCallbacks {

  private String TAG = "RecommendFragment";

  private TextView reason_tv;
  private RecyclerView mRecyclerView;
  private SmartRefreshLayout mRefreshLayout;
  private DynamicAdapter mDynamicAdapter;
  private ImageView mIvAdd;
  private ImageView mIvClose;
  private RelativeLayout mRlMessage;
  /**
   * Request code for the publish-permission request. All three permissions must be granted before
   * the release screen is opened.
   */
  private static final int REQUEST_PERMISSION = 124;
  private static final String[] PERMISSIONS = {
      Manifest.permission.WRITE_EXTERNAL_STORAGE,
      Manifest.permission.CAMERA,
      Manifest.permission.RECORD_AUDIO
  };

  /**
   * Auth token taken from the fragment arguments. When it is empty, no list request is sent.
   */
  private String mToken;
  /**
   * Next page to request, counted from 1. It is set back to 1 whenever the list should be reloaded
   * from the start.
   */
  private int mPage = 1;
  private int mPageSize = 10;

  /**
   * Sort key sent to the server. It stays empty until a sort option is picked.
   */
  private String sortType = "";
  /**
   * Board value sent with every list request and passed on to the video player.
   */
  private String plate = "1";


  @Override
  protected String setPageName() {
    return "RecommendPage";
  }

  @Override
  protected int setContentView() {
    return R.layout.fragment_recommend;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Views are looked up once and kept in fields because the network callbacks update them later.
    View view = inflater.inflate(R.layout.fragment_recommend, container, false);
    mRecyclerView = view.findViewById(R.id.recommend_recyclerView);
    mRefreshLayout = view.findViewById(R.id.recommend_refreshLayout);
    mIvAdd = view.findViewById(R.id.recommend_iv_add);
    mIvClose = view.findViewById(R.id.recommend_iv_close);
    reason_tv = view.findViewById(R.id.reason_tv);
    mRlMessage = view.findViewById(R.id.recommend_rl_message);
    mIvAdd.setOnClickListener(this);
    mIvClose.setOnClickListener(this);
    mRefreshLayout.setOnRefreshLoadMoreListener(this);

    return view;
  }

  @Override
  protected void init() {
    ((MainActivity)mContext).setPagePermissionCallbacks(this);
    Bundle bundle = getArguments();
    // A missing or empty token leaves the list unloaded, and later refresh and sort calls also
    // stop at the check in getWorksList.
    mToken = bundle.getString("token");
    if(!TextUtils.isEmpty(mToken)){
      getWorksList();
    }
  }

  @Override
  protected void lazyLoad() {

  }

  @Override
  public void onResume() {
    super.onResume();
      // Runs on every resume, so the message banner reflects the unread state each time the page
      // is shown.
      getMsgNum();
      onPageStart();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  //获取红点
  public void getMsgNum() {
    // This request uses the account token from MainApp, not mToken.
    NetUtil.getFromServer("http://203.0.113.1/cms/forum/unread/msg/num", MainApp.getInfo4Account("token"), new NewStringCallback(getContext()) {
      @Override
      public void onSuccess(Response<String> response) {
        super.onSuccess(response);
        Gson gson = new Gson();
        MsgNumBean msgNumBean = gson.fromJson(response.body(), MsgNumBean.class);
        // Only code 1 is handled. Any other code, or a missing data object, leaves the banner as
        // it was.
        if (msgNumBean.getCode() == 1) {
          MsgNumBean.DataBean data = msgNumBean.getData();
          if (data != null) {
            // A positive count shows the banner and fetches the reason text that fills it.
            if (data.getSystemMsgNum() > 0) {//系统消息有未读
              mRlMessage.setVisibility(View.VISIBLE);
              getReason();
            } else {
              mRlMessage.setVisibility(View.GONE);
            }
          }
        }
      }
    });
  }

  private void getWorksList() {
    if (TextUtils.isEmpty(mToken)){
      Log.i(TAG,"token为空");
      return;
    }
    // The search, direction, classification and member filters are always sent as null, so only
    // the board and the sort key shape the list.
    String search = null;
    String sortDir = null ;
    String classificationId = null ;
    String memberId = null ;
    NetUtil.getWorksList("http://203.0.113.1/cms/forum/works/list",mToken,mPage,mPageSize,plate,search,sortType,sortDir,classificationId,memberId,stringCallback);
  }

  /**
   * Shared by every list request. It reads mPage when the response arrives to decide whether the
   * result replaces the list or extends it.
   */
  StringCallback stringCallback = new NewStringCallback(getContext()) {
    @Override
    public void onError(Response<String> response) {
      super.onError(response);
      if (mRefreshLayout != null) {
        // Ends any running refresh or load-more animation so the spinner also stops when a request
        // fails.
        mRefreshLayout.closeHeaderOrFooter();
      }
    }

    @Override
    public void onSuccess(Response<String> response) {
      super.onSuccess(response);
      if (mRefreshLayout != null) {
        mRefreshLayout.closeHeaderOrFooter();
      }
      // The header and footer are already closed before this check, so an invalid response still
      // stops the loading indicator.
      if(!ResponseUtil.isValidResponse(response)){
        return;
      }
      Gson gson = new Gson();
      Type type = new TypeToken<BaseObjectBean<ListBean<Works>>>() {}.getType();
      BaseObjectBean<ListBean<Works>> resultBean = gson.fromJson(response.body(), type);
      // A response without a data object or a list changes nothing, and mPage is not advanced.
      if (resultBean != null && resultBean.getData() != null && resultBean.getData().getList() != null) {
        ListBean<Works> listBean = resultBean.getData();
        List<Works> workList = listBean.getList();
        // The first result sets up the grid and is shown as it is, whatever mPage is.
        if (mDynamicAdapter == null) {
          StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
          mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
          mDynamicAdapter = new DynamicAdapter(mContext, workList);
          mRecyclerView.setAdapter(mDynamicAdapter);
          mRecyclerView.addItemDecoration(new SpaceItemDecoration(20));
          mDynamicAdapter.set0nItemClickListener(RecommendFragment.this);
        } else {
          // Page 1 replaces the data and scrolls to the top, and later pages are appended. For
          // example, after pages 1 and 2 have loaded, mPage is 3. A pull-to-refresh sets it to 1,
          // and the response then replaces everything.
          if (mPage == 1) {
            mDynamicAdapter.setDataList(workList);
            mRecyclerView.scrollToPosition(0);
          } else {
            mDynamicAdapter.addDateList(workList);
          }
        }

        // mPage advances only while another page exists. On the last page, setNoMoreData turns off
        // load-more, so mPage is not moved past that page.
        if (listBean.isHasNextPage()) {
          mPage++;
        }
        if (mRefreshLayout != null) {
          mRefreshLayout.setNoMoreData(!listBean.isHasNextPage());
        }

      }
    }
  };

  @Override
  public void onClickItem(Works data) {
    // Items with no content type or with a forum id of 0 or less are ignored.
    if (data == null){
      return;
    }
    String contentType = data.getContentType();
    if(TextUtils.isEmpty(contentType)){
      return;
    }
    int forumId = data.getForumId();
    if(forumId <= 0){
      return;
    }
    // Type "1" opens the image detail screen and type "2" opens the video player, both with
    // request code 0. Any other type does nothing.
    if(contentType.equals("1")){//跳转图片
      Intent intent = new Intent(mContext, ImageDetailsActivity.class);
      intent.putExtra("ForumId", forumId);
      startActivityForResult(intent, 0);
    }else if(contentType.equals("2")){//跳转视频
      Intent intent = new Intent(mContext, VideoPlayerActivity.class);
      intent.putExtra("ForumId", forumId);
      intent.putExtra("plate", plate);
      intent.putExtra("from", "推荐列表");
      startActivityForResult(intent, 0);
    }
  }

  @Override
  public void onClickItemLike(Works data, int position) {
    if (data == null){
      return;
    }
    // isPraise holds the current like state as a string. "1" means the item is liked, so the tap
    // cancels the like, and any other non-empty value sends a like.
    String isPraise =  data.getIsPraise();
    if (TextUtils.isEmpty(isPraise)) {
      return;
    }
    Map<String, String> mapParams = new HashMap<String, String>();
    mapParams.put("forumId", data.getForumId()+"");

    if (isPraise.equals("1")) {//取消点赞
      NetUtil.postToServer("http://203.0.113.1/cms/forum/cancel/praise", mToken, mapParams, new NewStringCallback(mContext) {
        @Override
        public void onSuccess(Response<String> response) {
          super.onSuccess(response);
          Gson gson = new Gson();
          BaseBean resultBean = gson.fromJson(response.body(), BaseBean.class);
          // Local state changes only on code 1, for example praiseNum 5 becomes 4. The row is
          // redrawn in either case, with data as the payload.
          if (resultBean != null && resultBean.getCode() == 1) {
            data.setIsPraise("0");
            data.setPraiseNum((data.getPraiseNum()-1));
          }
          if (mDynamicAdapter != null) mDynamicAdapter.notifyItemChanged(position,data);
        }
      });
    } else {//点赞
      NetUtil.postToServer("http://203.0.113.1/cms/forum/praise", mToken, mapParams, new NewStringCallback(mContext) {
        @Override
        public void onSuccess(Response<String> response) {
          super.onSuccess(response);
          Gson gson = new Gson();
          BaseBean resultBean = gson.fromJson(response.body(), BaseBean.class);
          // On success the item is marked liked and its count goes up by one, for example 4
          // becomes 5.
          if (resultBean != null && resultBean.getCode() == 1) {
            data.setIsPraise("1");
            data.setPraiseNum((data.getPraiseNum()+1));
          }
          if (mDynamicAdapter != null) mDynamicAdapter.notifyItemChanged(position,data);
        }
      });
    }
  }

  @Override
  public void onClickItemPreson(Works data, int position) {
    Intent intent = new Intent(mContext, PersonalActivity.class);
    intent.putExtra("MemberId", data.getMemberId());
    startActivity(intent);
  }

  @Override
  public void onClickItemDelete(Works data, int position) {

  }

  //点击排序
  @Override
  public void onSelectSortType(int position) {
    // A position outside 1 to 3 keeps the previous sortType but still reloads page 1.
    switch (position) {
      case 1://最新
        sortType = "create_time";//create_time 发布时间，praise_num 点赞量，comment_num 评论量
        break;
      case 2://最热
        sortType = "praise_num";
        break;
      case 3://评论
        sortType = "comment_num";
        break;
    }
    mPage = 1;
    if (!TextUtils.isEmpty(mToken)){
      getWorksList();
    }
  }

  @Override
  public void onResultDataBean(WorksInfoBean.DataBean dataBean) {
    // Forwards the updated item to the adapter, which must already exist because a list response
    // has arrived.
    mDynamicAdapter.updateItemData(dataBean);
  }

  @Override
  public void onRefreshDataBean(int position) {
    mPage = 1;
    getWorksList();
  }

  @Override
  public void onClick(View view) {
    // Taps that come too soon after the previous one are ignored.
    if (ClickHelper.isFastDoubleClick()) {
      return;
    }
    switch (view.getId()) {
      case R.id.recommend_iv_add://添加
        // All three permissions are required. Otherwise EasyPermissions asks for them, and the
        // grant callback opens the release screen.
        if (EasyPermissions.hasPermissions(mContext, PERMISSIONS)) {
          Intent intent = new Intent(mContext, ReleaseActivity.class);
          startActivityForResult(intent, 0);
        } else {
          EasyPermissions.requestPermissions(this, "需要开启读取照片和相机权限才能发布作品", REQUEST_PERMISSION, PERMISSIONS);
        }
        break;
      case R.id.recommend_iv_close://关闭
        // Hides the banner only until the next resume, when getMsgNum can show it again.
        mRlMessage.setVisibility(View.GONE);
        break;
      default:
        break;
    }
  }

  @Override
  public void onLoadMore(RefreshLayout refreshLayout) {
    // mPage is left as it is because it already points at the next page, advanced by the last
    // successful response.
    getWorksList();
  }

  @Override
  public void onRefresh(RefreshLayout refreshLayout) {
    mPage = 1;
    getWorksList();
  }

  @Override
  public void onPause() {
    super.onPause();
    onPageEnd();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Nulled together with the view, so the next list response builds a new adapter for the new
    // RecyclerView.
    mDynamicAdapter = null;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  //获取被拒原因
  void getReason() {
    // Fills the banner text. getMsgNum calls this only when unread system messages exist, and only
    // code 1 with a data object updates the text.
    NetUtil.getFromServer("http://203.0.113.1/cms/forum/publish/fail/reason", mToken, new NewStringCallback(mContext) {
      @Override
      public void onSuccess(Response<String> response) {
        super.onSuccess(response);
        ReasonBean reasonBean = new Gson().fromJson(response.body(), ReasonBean.class);
        if (reasonBean != null && reasonBean.getCode() == 1) {
          if (reasonBean.getData() != null) {
            reason_tv.setText(reasonBean.getData().getReason());
          }
        }
      }
    });
  }


  @Override
  public void onPageViewPermissionsGranted(int requestCode, List<String> perms) {
    // Opens the release screen only when the granted list has as many entries as PERMISSIONS,
    // meaning all three were granted in this result.
    if (perms.size() == PERMISSIONS.length) {
      Intent intent = new Intent(mContext, ReleaseActivity.class);
      startActivityForResult(intent, 0);
    }
  }

  @Override
  public void onPageViewPermissionsDenied(int requestCode, List<String> perms) {

  }

}
