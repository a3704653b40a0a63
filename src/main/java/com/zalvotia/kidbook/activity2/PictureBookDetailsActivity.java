/*
 * Shows a picture book's details and starts its reading or recording page. onCreate reads the book
 * id and a flag from the launching intent, shows a loading dialog, binds the views and installs an
 * empty pager adapter. Each onStart requests the details again. A successful response stores the
 * BookDetail and wires the app-bar collapse listener once. It fills the header and styles the buy
 * button, then replaces the pager adapter with one or two fragments, chosen by whether the book
 * has a guide and by the flag. The radio group and the pager follow each other by index, and
 * recording first passes a storage and audio permission request.
 */
package com.zalvotia.kidbook.activity2;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jaeger.library.StatusBarUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.BookDetail;
import com.zalvotia.kidbook.bean.ColumnBookConvertBean;
import com.zalvotia.kidbook.bean.ColumnBookList;
import com.zalvotia.kidbook.bean.PbookDetails;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.Common;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.request.BaseHttpRequestor;
import com.zalvotia.kidbook.request.EnglishTeachingHttpRequestor;
import com.zalvotia.kidbook.skyeye.ActionSupportGuide;
import com.zalvotia.kidbook.utils.LoadingUtil;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.PermissionsHintUtil;
import com.zalvotia.kidbook.view.widget.RCImageView;
import com.zalvotia.kidbook.view.widget.Ratingbar;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as its own click, radio-check and permission-result listener, so every callback below runs
 * on the activity and shares its fields.
 */
public class PictureBookDetailsActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, EasyPermissions.PermissionCallbacks {
    private ImageView iv_pbook_bg;
    private CoordinatorLayout collapsingToolbarLayout;
    private ImageView iv_pb_back;
    private TextView tv_title_sencond;
    private FrameLayout fl_ebookdetail;
    private TextView tv_pbook_name;
    private Ratingbar rating_pbook_star_first;
    private Ratingbar rating_pbook_star_second;
    private TextView tv_introduce_pb;
    private RadioGroup rg_pbookdetails;
    private ViewPager vp_pbook;
    private RCImageView iv_pbookcover;
    private TextView tv_age_tag;
    private TextView tv_category_tag;
    private TextView tv_theme_tag;
    /**
     * Read from the "bookId" extra with a default of -1. onStart substitutes a fixed id only for
     * 0, so a missing extra is requested as -1.
     */
    int bookId;
    private String userToken;
    private BookDetail bookDetail;
    private List<ColumnBookList> columnBookLists;
    private FrameLayout fl_actionbar;
    private RelativeLayout rl_kid_book;
    private RelativeLayout rl_buy;
    private TextView tv_buy;
    /**
     * Compared against haveOtherData to pick the NODATA fragment types. Only the value 1 selects
     * them.
     */
    private int NEVEROTHER_DATA=1;
    /**
     * Taken from the "haveOtherData" extra with a default of -1, so a missing extra always takes
     * the branches that use the normal fragment types.
     */
    int haveOtherData ;
    /**
     * Together with isSlide, makes each collapse-style change run once per transition. With both
     * starting true, the first expanded offset applies the expanded style and clears isSlide. A
     * later collapsed offset then applies the collapsed style and clears isTop, and so on
     * alternately.
     */
    private boolean isTop = true;
    private boolean isSlide = true;
    /**
     * Rebuilt on each successful response: one header entry made from the book's column, followed
     * by one entry per column book in response order.
     */
    private ArrayList<ColumnBookConvertBean> columnBookConvertBeanList;
    /**
     * Set from the response, and null when there is no detail. Both the buy button's look and its
     * click test treat null and empty alike.
     */
    private String buyUrl;
    /**
     * Passed to EasyPermissions with the permission request and handed back in its callbacks.
     */
    private static final int REQUEST_PERMISSION = 126;
    //录音和存储权限
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
    /**
     * Replaced by a new adapter on every successful response, because onStart fetches again each
     * time the activity becomes visible.
     */
    private PBookPagerAdapter mMyPagerAdapter;
    /**
     * Stops onScrollStatus from stacking another offset listener when a later response calls it
     * again.
     */
    private boolean mOffsetListenerAdded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pbookdetails_add_buy);
        userToken = MainApp.getInfo4Account(this, "token");
        Intent intent = getIntent();
        bookId = intent.getIntExtra("bookId", -1);
        haveOtherData = intent.getIntExtra("haveOtherData", -1);
        // The dialog is dismissed at the end of the response callback, whether or not the request
        // succeeded.
        LoadingUtil.showLoadingDialog(PictureBookDetailsActivity.this);
        initView();
        // Starts with a status-bar alpha of 0 over the header image. The collapse listener
        // switches between 150 and 0.
        StatusBarUtil.setTranslucentForImageView(this, 0, collapsingToolbarLayout);
        rg_pbookdetails.setOnCheckedChangeListener(this);
        // The pager gets an empty adapter until the response supplies the real fragments.
        ArrayList<Fragment> mfragmentList = new ArrayList<>();
        mMyPagerAdapter = new PBookPagerAdapter(getSupportFragmentManager(), mfragmentList);
        vp_pbook.setAdapter(mMyPagerAdapter);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to this screen fetches again and rebuilds the pager
        // and header from fresh data.
        if (bookId != 0) {
            getPbookDetails(userToken, bookId);
        } else {
            bookId = 2826;
            getPbookDetails(userToken, 2826);
        }

    }

    private void initView() {
        iv_pbook_bg = (ImageView) findViewById(R.id.iv_pbook_bg);
        collapsingToolbarLayout = (CoordinatorLayout) findViewById(R.id.toolbar_layout_pbook);
        iv_pb_back = (ImageView) findViewById(R.id.iv_back_pb_detail);
        tv_title_sencond = (TextView) findViewById(R.id.tv_title_sencond);
        fl_ebookdetail = (FrameLayout) findViewById(R.id.fl_ebookdetail);
        tv_pbook_name = (TextView) findViewById(R.id.tv_pbook_name);
        rating_pbook_star_first = (Ratingbar) findViewById(R.id.rating_pbook_star_first);
        rating_pbook_star_second = (Ratingbar) findViewById(R.id.rating_pbook_star_second);
        tv_introduce_pb = (TextView) findViewById(R.id.tv_introduce_pb);
        rg_pbookdetails = (RadioGroup) findViewById(R.id.rg_pbookdetails);
        vp_pbook = (ViewPager) findViewById(R.id.vp_pbook);
        iv_pbookcover = (RCImageView) findViewById(R.id.iv_pbookcover);
        tv_age_tag = (TextView) findViewById(R.id.tv_age_tag);
        tv_category_tag = (TextView) findViewById(R.id.tv_category_tag);
        tv_theme_tag = (TextView) findViewById(R.id.tv_theme_tag);

        fl_ebookdetail.setOnClickListener(this);
        iv_pb_back.setOnClickListener(this);


        rl_kid_book = (RelativeLayout) findViewById(R.id.rl_kid_book);
        rl_buy = (RelativeLayout) findViewById(R.id.rl_buy);
        rl_kid_book.setOnClickListener(this);
        rl_buy.setOnClickListener(this);
        tv_buy = (TextView) findViewById(R.id.tv_buy);

        vp_pbook.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Radio child order must match page order. Checking the button also calls
                // onCheckedChanged, which moves the pager to this same index.
                RadioButton rb1 = (RadioButton) rg_pbookdetails.getChildAt(position);
                rb1.setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Looks up the views before the guard on each call, but attaches the offset listener only on
     * the first call after a successful response.
     */
    private void onScrollStatus() {
        fl_actionbar = (FrameLayout) findViewById(R.id.fl_actionbar);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar_pbook);
        final TextView tv_title = (TextView) findViewById(R.id.tv_title);
        final FrameLayout fl_book_info = (FrameLayout) findViewById(R.id.fl_book_info);
        if (mOffsetListenerAdded) {
            return;
        }
        mOffsetListenerAdded = true;
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // AppBarLayout reports offsets from 0 (fully expanded) down to minus the total
                // scroll range, so this sum is how many scrollable pixels are still showing. With
                // a range of 600, an offset of -550 gives 50, which is under 100 and counts as
                // collapsed. An offset of -400 gives 200, which counts as expanded.
                int tag = appBarLayout.getTotalScrollRange() + i;
                if (tag < 100) {
                    if (isTop) {
                        isSlide = true;
                        isTop = false;
                        StatusBarUtil.setTranslucentForImageView(PictureBookDetailsActivity.this, 150, collapsingToolbarLayout);
                        fl_actionbar.setBackgroundColor(getResources().getColor(R.color.color_trans_60));
                        // The title needs the book name, so it is set only once details exist.
                        if (bookDetail != null) {
                            tv_title.setText("《" + bookDetail.getBookName() + "》");
                        }
                      fl_book_info.setVisibility(View.INVISIBLE);
                        // Restyles only visible views. The no-guide layout hides the radio group
                        // and shows the intro text instead.
                        if (rg_pbookdetails.getVisibility() == View.VISIBLE) {
                            rg_pbookdetails.setBackground(getResources().getDrawable(R.drawable.shape_pbook_easy_introduce_no));
                        }
                        if (tv_introduce_pb.getVisibility() == View.VISIBLE) {
                            tv_introduce_pb.setBackground(getResources().getDrawable(R.drawable.shape_pbook_easy_introduce_no));
                        }

                    }
                } else {
                    if (isSlide) {
                        isTop = true;
                        isSlide = false;
                        // Restores the transparent status bar and header that were set up in
                        // onCreate.
                        StatusBarUtil.setTranslucentForImageView(PictureBookDetailsActivity.this, 0, collapsingToolbarLayout);
                        fl_actionbar.setBackgroundColor(getResources().getColor(R.color.color_trans));
                        tv_title.setText(R.string.activity_picture_book_details);
                        fl_book_info.setVisibility(View.VISIBLE);
                        if (rg_pbookdetails.getVisibility() == View.VISIBLE) {
                            rg_pbookdetails.setBackground(getResources().getDrawable(R.drawable.shape_pbook_easy_introduce));
                        }
                        if (tv_introduce_pb.getVisibility() == View.VISIBLE) {
                            tv_introduce_pb.setBackground(getResources().getDrawable(R.drawable.shape_pbook_easy_introduce));
                        }
                    }
                }


            }
        });


    }

    /**
     * Sends the request and builds the whole screen from the reply. Nothing on screen changes
     * unless the response is non-null and reports success.
     */
    private void getPbookDetails(String userToken, int bookId) {
        new EnglishTeachingHttpRequestor().pbookDetails(userToken, bookId, new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int reuqestCode, BaseHttpRequestor.Response response) {
                if (response != null && response.isSuccess()) {
                    // The response data is turned into a string and parsed into PbookDetails with
                    // fastjson.
                    PbookDetails pbookDetails = JSON.parseObject(response.getData().toString(), PbookDetails.class);
                    bookDetail = pbookDetails.getBookDetail();
                    columnBookLists = bookDetail.getColumnBookList();
                    columnBookConvertBeanList=new ArrayList<>();
                    // The header entry comes first so that the column books follow it in their
                    // original order.
                    columnBookConvertBeanList.add(new ColumnBookConvertBean(true,bookDetail.getColumn(),false));
                    for (ColumnBookList columnBookList : columnBookLists) {
                        ColumnBookConvertBean columnBookConvertBean=new ColumnBookConvertBean(columnBookList);
                        columnBookConvertBeanList.add(columnBookConvertBean);
                    }
                    // Called here rather than in onCreate, so the collapsed title can use the
                    // loaded book name. Its guard keeps repeated responses from adding listeners.
                    onScrollStatus();
                    initTitleData();
                    //添加左右切换栏
                    buyUrl = bookDetail != null ? bookDetail.getBuyUrl() : null;
                    // Must come after buyUrl is assigned, since the button style is decided from
                    // it.
                    initBottomButton();
                    // Four branches cover every combination of the guide flag and haveOtherData
                    // equal to 1. Books with a guide get two pages, features and introduce, with
                    // the first tab checked. Books without a guide get one page, and
                    // initCommonLayout hides the tabs.
                    if(bookDetail.getHasGuide()&& haveOtherData==NEVEROTHER_DATA){
                        List<Fragment> mfragmentList = new ArrayList<>();
                        PbookFragment kidbook1 = PbookFragment.newInstance(PbookFragment.PbookType.NODATAFEATURES, bookDetail);
                        PbookFragment kidbook2 = PbookFragment.newInstance(PbookFragment.PbookType.NODATAINTRODUCE, bookDetail);
                        mfragmentList.add(kidbook1);
                        mfragmentList.add(kidbook2);
                        // Each branch builds a new adapter on the same FragmentManager, replacing
                        // the one installed in onCreate or by an earlier response.
                        mMyPagerAdapter = new PBookPagerAdapter(getSupportFragmentManager(), mfragmentList);
                        vp_pbook.setAdapter(mMyPagerAdapter);
                        ((RadioButton) rg_pbookdetails.getChildAt(0)).setChecked(true);

                    }else if(bookDetail.getHasGuide()&& haveOtherData!=NEVEROTHER_DATA){
                        List<Fragment> mfragmentList = new ArrayList<>();
                        PbookFragment kidbook1 = PbookFragment.newInstance(PbookFragment.PbookType.FEATURES, bookDetail);
                        PbookFragment kidbook2 = PbookFragment.newInstance(PbookFragment.PbookType.INTRODUCE, bookDetail);
                        mfragmentList.add(kidbook1);
                        mfragmentList.add(kidbook2);
                        mMyPagerAdapter = new PBookPagerAdapter(getSupportFragmentManager(), mfragmentList);
                        vp_pbook.setAdapter(mMyPagerAdapter);
                        ((RadioButton) rg_pbookdetails.getChildAt(0)).setChecked(true);
                    }else if(!bookDetail.getHasGuide()&& haveOtherData!=NEVEROTHER_DATA){
                        List<Fragment> mfragmentList = new ArrayList<>();
                        PbookFragment kidbook1 = PbookFragment.newInstance(PbookFragment.PbookType.COMMON, bookDetail);
                        mfragmentList.add(kidbook1);
                        mMyPagerAdapter = new PBookPagerAdapter(getSupportFragmentManager(), mfragmentList);
                        vp_pbook.setAdapter(mMyPagerAdapter);
                        vp_pbook.setCurrentItem(1);
                        // With a single page, the tab bar is hidden and the plain introduction
                        // text is shown instead.
                        initCommonLayout();

                    }else if(!bookDetail.getHasGuide()&& haveOtherData==NEVEROTHER_DATA){
                        List<Fragment> mfragmentList = new ArrayList<>();
                        PbookFragment kidbook1 = PbookFragment.newInstance(PbookFragment.PbookType.NODATACOMMON, bookDetail);
                        mfragmentList.add(kidbook1);
                        mMyPagerAdapter = new PBookPagerAdapter(getSupportFragmentManager(), mfragmentList);
                        vp_pbook.setAdapter(mMyPagerAdapter);
                        vp_pbook.setCurrentItem(1);
                        initCommonLayout();

                    }

                }
                // Runs for failures and null responses too, so the loading dialog never stays up
                // after a reply arrives.
                LoadingUtil.dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens MainActivity with the reading layout and the book id. Nothing happens before
            // details have loaded.
            case R.id.fl_ebookdetail:
                if (bookDetail != null) {
                    Intent intent = new Intent(PictureBookDetailsActivity.this, MainActivity.class);
                    intent.putExtra("isCallBack", true);
                    intent.putExtra("layout", R.layout.page_kidbook);
                    intent.putExtra("id", bookDetail.getBookId());
                    startActivity(intent);
                }
                break;
            case R.id.rl_kid_book:
                // Compares Common.DEVICE_TYPE as text with "4". On a match it shows the guide
                // dialog instead of recording.
                if ("4".equals("" + Common.DEVICE_TYPE)) {
                    new ActionSupportGuide(this).show();
                    return;
                }
                if (bookDetail != null) {
                    // If either permission is missing, it asks for both and returns. Recording
                    // then starts from onPermissionsGranted once both are granted.
                    if (!EasyPermissions.hasPermissions(PictureBookDetailsActivity.this.mContext, PERMISSIONS)) {
                        EasyPermissions.requestPermissions(PictureBookDetailsActivity.this, "需要开启录音和读写文件权限才能正常录音",
                                REQUEST_PERMISSION, PERMISSIONS);
                        return;
                    }
                    Intent intent = new Intent(PictureBookDetailsActivity.this, MainActivity.class);
                    intent.putExtra("isCallBack", true);
                    intent.putExtra("layout", R.layout.page_kidbook_record_new);
                    intent.putExtra("id", bookDetail.getBookId());
                    startActivity(intent);
                }
                break;
            case R.id.rl_buy:
                // Uses the same null-or-empty test as initBottomButton, so the grey button style
                // matches a button that does nothing.
                if (buyUrl != null && !buyUrl.isEmpty()) {
                    toSkip(buyUrl);
                }
                break;
            case R.id.iv_back_pb_detail:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到web浏览器页面.
     *
     * @param url 跳转链接
     */
    private void toSkip(String url) {
        // Log tag built from the runtime class name.
        String TAG = this.getClass().getSimpleName();
        if (url != null && !url.isEmpty()) {
            LogManager.d(TAG, "Try to skip to url=" + url);
            // The URL is percent-decoded before parsing, so an encoded "%3A" becomes ":" in the
            // Uri that is opened.
            LogManager.d(TAG, "Decode url=" + java.net.URLDecoder.decode(url));
            Uri webpage = Uri.parse(java.net.URLDecoder.decode(url));
            // The first attempt asks for a browsable text/html viewer. If that start throws, a
            // plain ACTION_VIEW with the data alone is tried, and if no app handles it, that is logged.
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(webpage, "text/html");//设置Data和Type属性
                intent.addCategory(Intent.CATEGORY_BROWSABLE);//IntentCategory用于对目的组件的进一步描述
                startActivity(intent);
            } catch (Exception e) {
                LogManager.e(TAG, "Skip to url onPlayError. exception=" + e);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(webpage);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    LogManager.e(TAG, "No activity to view url. exception=" + ex);
                }
            }
        } else {
            LogManager.d(TAG, "Can't skip to url,url: " + url);
        }
    }

    /**
     * 初始化底部按钮状态（是否可以跳转到外部网页链接）
     */
    private void initBottomButton() {
        // Orange background and shop icon when a buy link exists, grey background and disabled
        // icon otherwise.
        if (buyUrl != null && !buyUrl.isEmpty()) {
            rl_buy.setBackgroundColor(getResources().getColor(R.color.color_FEA449));
            Drawable leftDraw = getResources().getDrawable(R.drawable.activity_pbookdetail_shop);
            tv_buy.setCompoundDrawablesWithIntrinsicBounds(leftDraw, null, null, null);
        } else {
            rl_buy.setBackgroundColor(getResources().getColor(R.color.color_D7D7D7));
            Drawable leftDraw = getResources().getDrawable(R.drawable.activity_pbookdetail_shop_false);
            tv_buy.setCompoundDrawablesWithIntrinsicBounds(leftDraw, null, null, null);
        }
    }

    /**
     * 初始化无导读内容样式
     */
    private void initCommonLayout() {
        // Used by the no-guide branches: the tab bar is removed from layout, while the intro text
        // and the single-page pager stay visible.
        rg_pbookdetails.setVisibility(View.GONE);
        tv_introduce_pb.setVisibility(View.VISIBLE);
        vp_pbook.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the header from bookDetail, so it must only run after a successful response has set
     * that field.
     */
    private void initTitleData() {
        List<String> tags = new ArrayList<String>();
        String forAge = bookDetail.getForAge();
        String themeTag = bookDetail.getThemeTag();
        String categoryTag = bookDetail.getCategoryTag();
        if (forAge != null) {
            tags.add(forAge);
        }
        if (themeTag != null) {
            tags.add(themeTag);
        }
        if (categoryTag != null) {
            tags.add(categoryTag);
        }
        tv_title_sencond.setText(bookDetail.getBookName());
        // The name is shown wrapped in Chinese book-title brackets.
        tv_pbook_name.setText("《" + bookDetail.getBookName() + "》");
        tv_title_sencond.setText("《" + bookDetail.getBookName() + "》");
        if (bookDetail.getRecommend() != null && !bookDetail.getRecommend().equals("")) {
            // The recommend value is parsed as a whole-number star count, so "3" gives three
            // stars. Null or empty gives zero.
            int i = Integer.parseInt(bookDetail.getRecommend());
            rating_pbook_star_first.setStar(i);
        } else {
            rating_pbook_star_first.setStar(0);
        }
        if (bookDetail.getHard() != null && !bookDetail.getHard().equals("")) {
            // Difficulty stars follow the same rule as the recommend stars.
            int i = Integer.parseInt(bookDetail.getHard());
            rating_pbook_star_second.setStar(i);
        } else {
            rating_pbook_star_second.setStar(0);
        }
        // Empty or missing tags are set to GONE, so the remaining tags close up in the layout.
        if (bookDetail.getForAge() != null && !bookDetail.getForAge().equals("")) {
            tv_age_tag.setText(bookDetail.getForAge());
        } else {
            tv_age_tag.setVisibility(View.GONE);
        }
        if (bookDetail.getThemeTag() != null && !bookDetail.getThemeTag().equals("")) {
            tv_theme_tag.setText(bookDetail.getThemeTag());
        } else {
            tv_theme_tag.setVisibility(View.GONE);
        }
        if (bookDetail.getCategoryTag() != null && !bookDetail.getCategoryTag().equals("")) {
            tv_category_tag.setText(bookDetail.getCategoryTag());
        } else {
            tv_category_tag.setVisibility(View.GONE);
        }
        String imgUrl = bookDetail.getCover();
        // The cover address gets a suffix from NetUtil.geturl for an 89 by 89 size. The same book
        // image is used as both placeholder and error image.
        imgUrl = imgUrl + NetUtil.geturl(this, 89, 89);
        GlideFactory.setPlaceAndErr(this, imgUrl, R.mipmap.kidbook_image_book, R.mipmap.kidbook_image_book, iv_pbookcover);


    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Turns the checked button's id into its child index, which is used directly as the page
        // index.
        int index = rg_pbookdetails.indexOfChild(findViewById(i));
        vp_pbook.setCurrentItem(index);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,
                PictureBookDetailsActivity.this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Proceeds only when the granted list has as many entries as PERMISSIONS, which means both
        // were granted. A partial grant does nothing here.
        if (perms.size() == PERMISSIONS.length) {
            Intent intent = new Intent(PictureBookDetailsActivity.this, MainActivity.class);
            intent.putExtra("isCallBack", true);
            intent.putExtra("layout", R.layout.page_kidbook_record_new);
            intent.putExtra("id", bookDetail.getBookId());
            startActivity(intent);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Shows a hint dialog asking whether to go and turn on the app's permissions.
        PermissionsHintUtil.showPermissionsHint(mContext, "您没有开启应用权限无法使用该功能，是否去开启应用权限?");
    }

    //用于提供Fragment
    public class PBookPagerAdapter extends FragmentPagerAdapter {
        /**
         * Holds the caller's list itself, so pages are exactly the fragments the response branch
         * added, in that order.
         */
        private List<Fragment> mfragmentList;

        public PBookPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            mfragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int arg0) {
            // Position maps straight to a list index. FragmentPagerAdapter calls this only for
            // positions below getCount.
            return mfragmentList.get(arg0);
        }

        @Override
        public int getCount() {
            // One or two pages after a response, and zero for the placeholder adapter set in
            // onCreate.
            return mfragmentList.size();
        }

    }
}
