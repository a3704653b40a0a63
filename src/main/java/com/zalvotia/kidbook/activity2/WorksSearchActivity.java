/*
 * Search screen for works. Pressing Enter with non-empty text builds two fragments that share the
 * token, the query and a "search" origin, and shows one of them in the frame depending on isUser.
 * The two tab labels switch isUser and rebuild the fragments from the current text. Results from
 * activities started by those fragments are forwarded to the fragment held as
 * onSelectSortTypeListener.
 */
package com.zalvotia.kidbook.activity2;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmebex.lib.util.StringUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.WorksInfoBean;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.fragment.FollowFragment;
import com.zalvotia.kidbook.fragment.FollowSearchFragment;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.view.DynamicView;

public class WorksSearchActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout table_ll;
    private TabLayout mTabLayout;
    private TextView cancel_tv, system_tv,  notice_tv;
    private EditText search_edit;
    private InputMethodManager inputMethodManager;
    /**
     * Always the FollowFragment from the latest initLv, even while the other tab is showing; it is
     * null before the first search, so earlier results are dropped.
     */
    private DynamicView.OnRefreshDataListener onSelectSortTypeListener;
    private ImageView system_iv, notice_iv,iv_back;
    /**
     * false selects the system_tv tab and true the notice_tv tab.
     */
    private boolean isUser = false;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_works_search);
        initAuthorization();
        initView();
        iniInputManager();
    }

    private void initView() {
        mTabLayout = findViewById(R.id.dynamic_tablayout);
        table_ll = findViewById(R.id.table_ll);
        mViewPager = findViewById(R.id.dynamic_view_pager);
        search_edit = findViewById(R.id.search_edit);
        iv_back =   findViewById(R.id.iv_back);
        cancel_tv = findViewById(R.id.cancel_tv);
        system_tv = findViewById(R.id.system_tv);
        notice_tv = findViewById(R.id.notice_tv);
        system_iv = findViewById(R.id.system_iv);
        notice_iv = findViewById(R.id.notice_iv);

        iv_back.setOnClickListener(this);
        cancel_tv.setOnClickListener(this);
        system_tv.setOnClickListener(this);
        notice_tv.setOnClickListener(this);
    }

    /**
     * Each call creates fresh fragments and replaces whatever is in the frame, reading the query
     * text at that moment; commitAllowingStateLoss lets the commit go through even after state is
     * saved.
     */
    void initLv() {
        table_ll.setVisibility(View.VISIBLE);
        Bundle bundle = new Bundle();
        bundle.putString("token", token);
        bundle.putString("search", search_edit.getText().toString());
        bundle.putString("from", "search");
        FragmentTransaction ft;
        FollowFragment communityChallengeFragment = new FollowFragment();
        communityChallengeFragment.setArguments(bundle);
        FollowSearchFragment communityChallengeJoinFragment = new FollowSearchFragment();
        communityChallengeJoinFragment.setArguments(bundle);
        onSelectSortTypeListener = communityChallengeFragment;
        //开启事务
        ft = this.getSupportFragmentManager().beginTransaction();//开启事务
        // Highlights the selected label and shows its indicator image, and greys out the other
        // label.
        if (isUser) {
            notice_tv.setTextColor(getResources().getColor(R.color.text_33));
            system_tv.setTextColor(getResources().getColor(R.color.color_999999));
            system_iv.setVisibility(View.GONE);
            notice_iv.setVisibility(View.VISIBLE);
            ft.replace(R.id.frame, communityChallengeJoinFragment);
        } else {
            system_tv.setTextColor(getResources().getColor(R.color.text_33));
            notice_tv.setTextColor(getResources().getColor(R.color.color_999999));
            notice_iv.setVisibility(View.GONE);
            system_iv.setVisibility(View.VISIBLE);
            ft.replace(R.id.frame, communityChallengeFragment);
        }
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
            case R.id.iv_back:
                finish();
                break;
            case R.id.system_tv:
                isUser = false;
                initLv();
                break;
            case R.id.notice_tv:
                isUser = true;
                initLv();
                break;
        }
    }

    /**
     * 监听搜索
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only non-up Enter events start a search and are consumed; the matching key-up goes on to
        // super. A search always switches back to the system_tv tab.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() != KeyEvent.ACTION_UP) {
            if (!com.pelmebex.lib.util.StringUtil.isEmpty(search_edit.getText().toString())) {
                isUser = false;
                initLv();
                hideInput();
            } else {
                PostToast.show("请输入用户名或关键字");
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
    private void iniInputManager() {
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    /**
     * Same keyboard toggle as hideInput, then gives focus back to the search field.
     */
    public void closeInput() {
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        //让EditText获取焦点
        search_edit.requestFocus();
    }

    private void hideInput() {
        if (inputMethodManager != null) {
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 0 is Activity.RESULT_CANCELED; a DataBean extra returned with it is passed to
        // onResultDataBean.
        if (resultCode == 0) {
            if (intent != null) {
                WorksInfoBean.DataBean data = (WorksInfoBean.DataBean) intent.getSerializableExtra("DataBean");
                if (data != null) {
                    if (onSelectSortTypeListener != null)
                        onSelectSortTypeListener.onResultDataBean(data);
                }
            }
        } else if (resultCode == 10001) {
            // For result code 10001, the request code is forwarded instead of any data.
            if (onSelectSortTypeListener != null)
                onSelectSortTypeListener.onRefreshDataBean(requestCode);
        }
    }
}
