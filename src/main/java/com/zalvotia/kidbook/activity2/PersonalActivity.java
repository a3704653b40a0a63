/*
 * Shows a member's profile page with avatar, blurred background, name, follow count, badge count,
 * a follow button and two tabbed fragments. onCreate works out whose page it is, from the MemberId
 * extra or the logged-in account, and builds the tabs with that id. onStart asks the server for
 * counts and follow state and fills the header from the reply. The parsed reply is kept in
 * attentionBean, which the share and follow handlers read, so both do nothing until a reply has
 * arrived. Follow and unfollow post to the server and change the button only after a reply with
 * code 1.
 */
package com.zalvotia.kidbook.activity2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.model.Response;
import com.pelmebex.lib.util.StringUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.adapter.DynamicFragmentAdapter;
import com.zalvotia.kidbook.bean.UrlMold;
import com.zalvotia.kidbook.bean2.BaseBean;
import com.zalvotia.kidbook.bean3.AttentionBean;
import com.zalvotia.kidbook.bean3.BaseObjectBean;
import com.zalvotia.kidbook.common.Account;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.common.ShareTemplate;
import com.zalvotia.kidbook.dialog.ShareGuide;
import com.zalvotia.kidbook.fragment.DynamicActionFragment;
import com.zalvotia.kidbook.fragment.WorksFragment;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.ResponseUtil;
import com.zalvotia.kidbook.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class PersonalActivity extends BaseActivity implements View.OnClickListener{
    private ImageView mIvBack;
    private ImageView mIvShare;
    private CircleImageView mIvheadPortrait;
    private TextView mTvFollowNumber;
    private TextView mTvFollow;
    private Button mBtnFollow;
    private TextView mTvName;
    private RelativeLayout mRlFollow;
    private ImageView mIvBackGround;
    private TabLayout mTablayout;
    private ViewPager mViewpager;
    private String TAG = "PersonalActivity";
    private Context mContext;
    private DynamicFragmentAdapter mDynamicFragmentAdapter;
    /**
     * Stays empty only when there is no positive MemberId extra and no account; the follow handler
     * then returns at once.
     */
    private String mMemberId = "";//个人ID
    /**
     * True when the page belongs to the logged-in user. It hides the follow button, picks the
     * second tab title and is passed to both fragments.
     */
    private boolean isOneSelf = false;
    /**
     * Null until the first profile reply is parsed; later replies replace it. The follow handler
     * changes its isAttention in place, so the next toggle posts the opposite request.
     */
    private AttentionBean attentionBean;
    private TextView mBadgeNum;
    private RelativeLayout mBadgeLayout;


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order below matters: views must exist before initValue hides the button or sets the
        // name, and initValue must set mMemberId and isOneSelf before initViewPage copies them
        // into the fragment arguments.
        setContentView(R.layout.activity_personal);
        StatusBarUtil.setDarkMode(this);
        mContext = this;
        isUMPageSwitch = false;
        initAuthorization();
        initView();
        initValue();
        initViewPage();
        initListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the page becomes visible, so follow and badge counts refresh after
        // returning from another screen.
        getAttentionNum();
    }

    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.personal_iv_back);
        mIvShare = (ImageView) findViewById(R.id.personal_iv_share);
        mIvheadPortrait = (CircleImageView) findViewById(R.id.personal_iv_head_portrait);
        mTvFollowNumber = (TextView) findViewById(R.id.personal_tv_follow_number);
        mTvFollow = (TextView) findViewById(R.id.personal_tv_follow);
        mBtnFollow = (Button) findViewById(R.id.personal_btn_follow);
        mTvName = (TextView) findViewById(R.id.personal_tv_name);
        mRlFollow = (RelativeLayout) findViewById(R.id.personal_view_follow);
        mIvBackGround = (ImageView) findViewById(R.id.personal_iv_bg_photo);
        mTablayout = (TabLayout) findViewById(R.id.personal_tablayout);
        mViewpager = (ViewPager) findViewById(R.id.personal_viewpage);
        mBadgeNum = (TextView) findViewById(R.id.personal_badge_number);
        mBadgeLayout = (RelativeLayout) findViewById(R.id.personal_badge_layout);

        // All six views share one listener, and onClick tells them apart by view id.
        mIvBack.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mIvheadPortrait.setOnClickListener(this);
        mBtnFollow.setOnClickListener(this);
        mRlFollow.setOnClickListener(this);
        mBadgeLayout.setOnClickListener(this);
    }

    private void initValue() {
        Account account = MainApp.getAccount(mContext);
        //拉取成员相关信息
        int intExtra = getIntent().getIntExtra("MemberId", -1);
        if (intExtra > 0) {
            mMemberId = String.valueOf(intExtra);
            if (account != null){
                // Opening your own id through the extra behaves like the no-extra case, but the
                // header is filled only later by the server reply.
                if (account.getmUserId().equals(mMemberId)){
                    mBtnFollow.setVisibility(View.GONE);
                    isOneSelf = true;
                }
            }
        } else {
            if (account != null) {
                // Here the cached account's avatar and nickname are shown at once; getAttentionNum
                // may overwrite them when its reply arrives.
                mMemberId = account.getmUserId();
                isOneSelf = true;
                mBtnFollow.setVisibility(View.GONE);
                String imageUrl = account.getImageUrl();
                if (!TextUtils.isEmpty(imageUrl)){
                    Glide.with(mContext).load(imageUrl).into(mIvheadPortrait);
                }

                String nickName = account.getNickName();
                if (!TextUtils.isEmpty(nickName)){
                    mTvName.setText(nickName);
                }
            }
        }
    }

    private void initViewPage() {
        // Runs only on the first call, so the fragments and tab views are built once;
        // setCurrentItem below runs every time.
        if (mDynamicFragmentAdapter == null) {
            mViewpager.removeAllViewsInLayout();
            //Fragment标题
            final List<String> list = new ArrayList<>();
            list.add("行动动态");
            if (isOneSelf) {
                list.add("我的作品");
            } else {
                list.add("TA的作品");
            }
            //Fragment实例对象
            List<Fragment> fragmentList = new ArrayList<>();
            // One Bundle is shared by both fragments, so each receives the same member id, token
            // and isOneSelf flag.
            Bundle bundle = new Bundle();
            //行动动态
            bundle.putString("MemberId", mMemberId);
            bundle.putString("token", token);
            bundle.putBoolean("IsOneSelf", isOneSelf);
            DynamicActionFragment dynamicActionFragment = new DynamicActionFragment();
            dynamicActionFragment.setArguments(bundle);
            fragmentList.add(dynamicActionFragment);
            //作品
            WorksFragment worksFragment = new WorksFragment();
            worksFragment.setArguments(bundle);
            fragmentList.add(worksFragment);
            //设置Adapter
            mDynamicFragmentAdapter = new DynamicFragmentAdapter(mContext, getSupportFragmentManager(), fragmentList, list);
            mViewpager.setAdapter(mDynamicFragmentAdapter);
            //关联
            mViewpager.setOffscreenPageLimit(1);
            mTablayout.setupWithViewPager(mViewpager);
            // The tab count equals the two titles in list, so getTabView never indexes past its
            // end.
            for (int i = 0; i < mTablayout.getTabCount(); i++) {
                TabLayout.Tab tab = mTablayout.getTabAt(i);
                tab.setCustomView(getTabView(list, i));
            }
        }
        // Page 0 matches getTabView, which styles position 0 as the selected tab.
        mViewpager.setCurrentItem(0);
    }

    private void getAttentionNum() {
        Map<String, String> map = new HashMap<>();
        // An empty mMemberId is still sent as-is.
        map.put("memberId",mMemberId);
        NetUtil.getFromServer("http://203.0.113.1/cms/forum/user/attention/num", token, map, new NewStringCallback(mContext) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // Invalid replies leave the header as initValue set it.
                if (!ResponseUtil.isValidResponse(response)){
                    return;
                }
                Gson gson = new Gson();
                BaseObjectBean<AttentionBean> baseObjectBean = gson.fromJson(response.body(), new TypeToken<BaseObjectBean<AttentionBean>>(){}.getType());
                if (baseObjectBean != null){
                    attentionBean = baseObjectBean.getData();
                    if (attentionBean != null){
                        //获取关注数量
                        int attentionNum = attentionBean.getAttentionNum();
                        // -1 leaves the previous text untouched. Other values, including 0, are
                        // shown, and the follow-list handler later parses this text.
                        if (attentionNum != -1){
                            mTvFollowNumber.setText(""+attentionNum);
                        }
                        //获取是否关注
                        String isAttention = attentionBean.getIsAttention();
                        // Only "1" switches the button to the followed style. Any other value
                        // leaves the style as is and does not reset it to the unfollowed look.
                        if (!TextUtils.isEmpty(isAttention) && isAttention.equals("1")){
                            mBtnFollow.setBackgroundResource(R.drawable.personal_btn_follow_background_sel);
                            mBtnFollow.setTextColor(getResources().getColor(R.color.color_CCF0F0F0));
                            mBtnFollow.setText("已关注");
                        }
                        String avatar = attentionBean.getAvatar();
                        if (!TextUtils.isEmpty(avatar)){
                            // Both Glide calls are skipped once the activity is finishing or
                            // destroyed, because the reply can arrive after the page has closed.
                            if(!PersonalActivity.this.isDestroy(PersonalActivity.this) && !PersonalActivity.this.isFinishing()){
                                Glide.with(mContext).load(avatar).into(mIvheadPortrait);
                                // The same avatar is drawn again through BlurTransformation with
                                // radius 25 and sampling 3 to make the header background.
                                Glide.with(mContext).load(avatar)
                                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(25,3)))
                                        .into(mIvBackGround);
                            }
                        }else {
                            Account account = MainApp.getAccount(mContext);
                            // Without a server avatar, only the user's own page falls back to the
                            // account image and a bundled background; another member's page keeps
                            // whatever it showed before.
                            if (account != null && isOneSelf){
                                String imageUrl = account.getImageUrl();
                                if (!TextUtils.isEmpty(imageUrl)){
                                    if(!PersonalActivity.this.isDestroy(PersonalActivity.this) && !PersonalActivity.this.isFinishing()){
                                        Glide.with(mContext).load(imageUrl).into(mIvheadPortrait);
                                        Glide.with(mContext).load(R.mipmap.bg_personal)
                                                .apply(RequestOptions.bitmapTransform(new BlurTransformation(25,3)))
                                                .into(mIvBackGround);
                                    }
                                }
                            }

                        }
                        String nickName = attentionBean.getNickName();
                        if (!TextUtils.isEmpty(nickName)){
                            mTvName.setText(nickName);
                        }else {
                            // An empty server nickname replaces any name set earlier, including
                            // the account nickname from initValue.
                            mTvName.setText(getResources().getString(R.string.nickname_defult));
                        }

                        int badgeNum = attentionBean.getBadgeNum();
                        // A zero or negative badge count leaves the badge text unchanged.
                        if (badgeNum > 0){
                            mBadgeNum.setText(String.valueOf(badgeNum));
                        }



                    }
                }
            }
        });

    }

    private void initListener() {
        // Only the title color differs between states: selected is #666666 and unselected #999999,
        // both 16dp.
        mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs without a custom view are skipped, so the cast and lookup below run only on
                // views made by getTabView.
                if (tab.getCustomView() == null) {
                    return;
                }
                View customView = tab.getCustomView();
                TextView name_tv = (TextView) customView.findViewById(R.id.tablayout_item_name);
                name_tv.setTextColor(Color.parseColor("#666666"));
                name_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    return;
                }
                View customView = tab.getCustomView();
                TextView name_tv = (TextView) customView.findViewById(R.id.tablayout_item_name);
                name_tv.setTextColor(Color.parseColor("#999999"));
                name_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.personal_iv_back:
                finish();
                break;
            case R.id.personal_iv_share:
                Log.e(TAG, "点击了分享");
                // Sharing needs the server nickname and avatar, so a tap before the first reply
                // does nothing. When the nickname is empty, a fixed name is used in the title.
                if (attentionBean != null){
                    UrlMold urlMold = new UrlMold();
                    urlMold.setUrl("http://203.0.113.1/template/html/othersHomePage/othersHomePage.html?memberId=" + mMemberId);
                    urlMold.setTitle("@" + (StringUtil.isEmpty(attentionBean.getNickName())?"熊书谷":attentionBean.getNickName()) + "的宝宝读书个人主页，快来关注吧！");
                    urlMold.setDescription("宝宝读书让您轻松育儿，享受生活");
                    urlMold.setThumbImage(attentionBean.getAvatar());

                    ShareGuide shareGuide = new ShareGuide(this, ShareTemplate.TEMPLATE2);

                    shareGuide.setUrlMold(urlMold);
                    shareGuide.show();
                }
                break;
            case R.id.personal_iv_head_portrait:
                Log.e(TAG, "点击了头像");
                break;
            case R.id.personal_btn_follow:
                // This guards the no-account, no-extra case where no member id was resolved.
                if (TextUtils.isEmpty(mMemberId)) return;
                Map<String, String> params = new HashMap<>();
                params.put("memberId", ""+mMemberId);
                // Before the first profile reply, the follow state is unknown and the tap is
                // ignored.
                if (attentionBean != null) {
                    // Anything other than "1", including null, counts as not followed, so the
                    // follow request is sent.
                    if (!"1".equals(attentionBean.getIsAttention())) {
                        NetUtil.postToServer("http://203.0.113.1/cms/forum/attention", token, params, new NewStringCallback(mContext) {
                            @Override
                            public void onSuccess(Response<String> response) {
                                super.onSuccess(response);
                                Gson gson = new Gson();
                                BaseBean baseBean = gson.fromJson(response.body(), BaseBean.class);
                                // Only code 1 updates both the stored state and the button; any
                                // other reply leaves both unchanged, and the follow count text is
                                // not changed here.
                                if (baseBean != null && baseBean.getCode() == 1) {
                                    attentionBean.setIsAttention("1");
                                    mBtnFollow.setBackgroundResource(R.drawable.personal_btn_follow_background_sel);
                                    mBtnFollow.setTextColor(getResources().getColor(R.color.color_CCF0F0F0));
                                    mBtnFollow.setText("已关注");
                                }
                            }
                        });
                    } else {
                        NetUtil.postToServer("http://203.0.113.1/cms/forum/cancel/attention", token, params, new NewStringCallback(mContext) {
                            @Override
                            public void onSuccess(Response<String> response) {
                                super.onSuccess(response);
                                Gson gson = new Gson();
                                BaseBean baseBean = gson.fromJson(response.body(), BaseBean.class);
                                // After unfollowing, the button goes back to its default
                                // background, white text and follow label.
                                if (baseBean != null && baseBean.getCode() == 1) {
                                    attentionBean.setIsAttention("0");
                                    mBtnFollow.setBackgroundResource(R.drawable.personal_btn_follow_background);
                                    mBtnFollow.setTextColor(getResources().getColor(R.color.color_FFFFFF));
                                    mBtnFollow.setText("关注");
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.personal_view_follow:
                //关注
                String followNumberText = mTvFollowNumber.getText().toString();
                if (TextUtils.isEmpty(followNumberText)) return;
                int followNumber = Integer.parseInt(followNumberText);
                if (followNumber < 1) return;
                Intent intent = new Intent(PersonalActivity.this,FollowActivity.class);
                intent.putExtra("MemberId",mMemberId);
                PersonalActivity.this.startActivity(intent);
                break;
            case R.id.personal_badge_layout:
                Intent intent1 = new Intent(mContext, WebActivity.class);
                Bundle bundle = new Bundle();
                // The member id goes both into the page URL query and under the courseId key.
                bundle.putString("url", "http://203.0.113.1/template/html/myBadge/myBadge.html?memberId="+mMemberId);
                bundle.putString("courseId", mMemberId);
                intent1.putExtras(bundle);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent1);
                break;
        }
    }


    //返回Tab中的视图
    public View getTabView(List<String> list, int position) {
        // Inflated with a null parent, since TabLayout attaches it as the tab's custom view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.tablayout_item, null);
        TextView name_tv = (TextView) view.findViewById(R.id.tablayout_item_name);
        name_tv.setText(list.get(position));
        //默认未选中状态
        name_tv.setTextColor(Color.parseColor("#999999"));
        name_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // Position 0 starts in the selected color because initViewPage selects page 0. Later tabs
        // keep the unselected color until the tab listener restyles them.
        if (position == 0) {
            name_tv.setTextColor(Color.parseColor("#666666"));
            name_tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }
        return view;
    }



}
