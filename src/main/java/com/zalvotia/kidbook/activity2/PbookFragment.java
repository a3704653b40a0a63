/*
 * Shows one tab of a picture book's detail screen: a WebView page, a three-column grid built from
 * the book's column list, and a block of author, painter, translator, publisher, ISBN and series
 * facts. newInstance packs a type code and a BookDetail into the arguments. onCreateView unpacks
 * them, builds the grid list, attaches the adapter and configures the WebView. Each onStart
 * rebinds the fact views and branches on the type code to fill the grid, load a page and show the
 * facts. Grid item clicks and the page's clickBook calls both open PictureBookDetailsActivity with
 * a book id.
 */
package com.zalvotia.kidbook.activity2;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.adapter.PbookAdapter;
import com.zalvotia.kidbook.bean.BookDetail;
import com.zalvotia.kidbook.bean.ColumnBookConvertBean;
import com.zalvotia.kidbook.bean.ColumnBookList;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.utils.LogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 绘本详情详情内容Fragment
 */
public class PbookFragment extends Fragment {
    /**
     * Argument keys shared by newInstance, which writes them, and onCreateView, which reads them
     * back.
     */
    public static final String PBOOK_TYPE = "PBOOK_TYPE";
    public static final String BOOKDETAILS = "BOOKDETAILS";
    private String type;
    /**
     * Read from the arguments in onCreateView. initData, the URL choice and initBookDetails all
     * dereference it without a null check, so the fragment should be created through newInstance.
     */
    private BookDetail bookdetails;
    private LinearLayout ll_fragment_pbookdetail;
    private RecyclerView rv_fgpbook_guess;
    private ArrayList<String> lists;
    private PbookAdapter newPbookAdapter;
    private RecyclerView rv_demo_zhy;
    private String bookurl;
    private List<ColumnBookConvertBean> columnBookConvertBeans;

    //type为常量，共六种
    public enum PbookType {
        /**
         * The codes "1" to "6" travel as strings in the arguments. FEATURES and NODATAFEATURES
         * pick the guide page; the other four pick the introduction page. The NODATA variants load
         * the page URL without an appended token.
         */
        FEATURES("1"), INTRODUCE("2"), COMMON("3"), NODATAFEATURES("4"), NODATAINTRODUCE("5"), NODATACOMMON("6");
        String type;

        PbookType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * 创建Fragment并传入type和书籍详情
     *
     * @param type       内容类型，见PbookType
     * @param bookdetail 书籍详情
     */
    public static PbookFragment newInstance(PbookType type, BookDetail bookdetail) {
        // The type travels as its string code rather than the enum, so onCreateView compares
        // strings against getType(), not enum values.
        PbookFragment fragment = new PbookFragment();
        Bundle args = new Bundle();
        args.putString(PBOOK_TYPE, type.getType());
        args.putSerializable(BOOKDETAILS, bookdetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        // Runs on every start, not only the first. The page is therefore reloaded, the grid data
        // reset and the fact views refilled each time the fragment becomes visible again.
        super.onStart();
        //绑定书籍简介控件
        initView();
        //根据不同类型显示书籍简介
        distinguishFragmentData();
    }

    private WebView wb_fg_pbook;
    private View fragment_pbookdetail_layout;
    private List<ColumnBookList> columnBookLists;
    private ArrayList<ColumnBookConvertBean> columnBookConvertBeanList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // fragment_pbookdetail_layout must be found before the initView call below, because
        // initView looks up every fact view inside it.
        View view = inflater.inflate(R.layout.fragment_pbook_type_new, container, false);
        wb_fg_pbook = (WebView) view.findViewById(R.id.wb_fg_pbook);
        ll_fragment_pbookdetail = (LinearLayout) view.findViewById(R.id.ll_fragment_pbookdetail);
        fragment_pbookdetail_layout = view.findViewById(R.id.fragment_pbookdetail_layout);
        rv_fgpbook_guess = (RecyclerView) view.findViewById(R.id.rv_fgpbook_guess);
        //绑定书籍简介控件
        initView();
        //获取Activity穿过来的参数
        if (getArguments() != null) {
            // type stays null if there are no arguments. distinguishFragmentData then matches no
            // branch, but initData still needs bookdetails.
            type = getArguments().getString(PBOOK_TYPE);
            bookdetails = (BookDetail) getArguments().getSerializable(BOOKDETAILS);
        }
        //数据初始化
        initData();
        //设置GridLayoutManager，跨度为3
        rv_fgpbook_guess.setLayoutManager(new GridLayoutManager(getContext(), 3));
        //设置适配器
        newPbookAdapter = new PbookAdapter(R.layout.item_pbook_books, R.layout.item_englistbook_title, null);
        // The adapter starts with null data. Rows appear only when a distinguishFragmentData
        // branch calls setNewData.
        rv_fgpbook_guess.setAdapter(newPbookAdapter);
        rv_fgpbook_guess.setNestedScrollingEnabled(false);
        // Any Throwable from this call, such as a method missing on an older platform, is logged
        // and swallowed so view creation carries on.
        try {
            wb_fg_pbook.setNestedScrollingEnabled(false);
        } catch (Throwable t) {
            LogManager.d("noMethod", "setNestedScrollingEnabled==========");
        }
        initWebView();
        newPbookAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Positions index columnBookConvertBeanList, which setNewData gives to the
                // adapter. Position 0 is the header added by initData, so clicking it does
                // nothing; any other position opens that book by its id.
                if (!columnBookConvertBeanList.get(position).isHeader) {
                    Intent intent = new Intent(getContext(), PictureBookDetailsActivity.class);
                    intent.putExtra("bookId", columnBookConvertBeanList.get(position).t.getId());
                    startActivity(intent);
                }
            }
        });

        return view;
    }

    /**
     * 此方法作用，主要是为了区别内容详情数据来源
     */
    private void distinguishFragmentData() {
        // Example: code "4" takes the features branch. Codes "2", "3", "5" and "6" take the
        // introduction branch. Any other value, including null, leaves the grid empty and loads no
        // page.
        if (PbookType.FEATURES.getType().equals(type) || PbookType.NODATAFEATURES.getType().equals(type)) {
            //亮点数据
            initFeaturesData();
        } else if (PbookType.INTRODUCE.getType().equals(type) || PbookType.NODATAINTRODUCE.getType().equals(type) || PbookType.COMMON.getType().equals(type) || PbookType.NODATACOMMON.getType().equals(type)) {
            //作者简介or推荐理由
            initintroduceData();
        }
    }

    private void initData() {
        // Produces the adapter's row list: one header row first, then one row per ColumnBookList
        // in the order the list returns them.
        columnBookLists = bookdetails.getColumnBookList();
        //初始化adapter的data并add头数据
        columnBookConvertBeanList = new ArrayList<>();
        // The true flag marks this row as a header. The click listener and the adapter's header
        // layout both depend on that flag.
        columnBookConvertBeanList.add(new ColumnBookConvertBean(true, bookdetails.getColumn(), false));
        for (ColumnBookList list : columnBookLists) {
            columnBookConvertBeanList.add(new ColumnBookConvertBean(list));
        }

    }

    private FrameLayout fl_pbook_writer_normal;
    private FrameLayout fl_pbook_painter_normal;
    private FrameLayout fl_pbook_translator_normal;
    private FrameLayout fl_pbook_press_normal;
    private FrameLayout fl_pbook_isbn_normal;
    private FrameLayout fl_pbook_series_normal;
    private TextView tv_pbook_writer_normal;
    private TextView tv_pbook_painter_normal;
    private TextView tv_pbook_translator_normal;
    private TextView tv_pbook_press_normal;
    private TextView tv_pbook_isbn_normal;
    private TextView tv_pbook_series_normal;

    /**
     * Only binds view references. Visibility and text are set later by initBookDetails.
     */
    private void initView() {
        tv_pbook_writer_normal = (TextView) fragment_pbookdetail_layout.findViewById(R.id.tv_pbook_writer);
        tv_pbook_painter_normal = (TextView) fragment_pbookdetail_layout.findViewById(R.id.tv_pbook_painter);
        tv_pbook_translator_normal = (TextView) fragment_pbookdetail_layout.findViewById(R.id.tv_pbook_translator);
        tv_pbook_press_normal = (TextView) fragment_pbookdetail_layout.findViewById(R.id.tv_pbook_press);
        tv_pbook_isbn_normal = (TextView) fragment_pbookdetail_layout.findViewById(R.id.tv_pbook_isbn);
        tv_pbook_series_normal = (TextView) fragment_pbookdetail_layout.findViewById(R.id.tv_pbook_series);

        fl_pbook_writer_normal = (FrameLayout) fragment_pbookdetail_layout.findViewById(R.id.fl_pbook_writer);
        fl_pbook_painter_normal = (FrameLayout) fragment_pbookdetail_layout.findViewById(R.id.fl_pbook_painter);
        fl_pbook_translator_normal = (FrameLayout) fragment_pbookdetail_layout.findViewById(R.id.fl_pbook_translator);
        fl_pbook_press_normal = (FrameLayout) fragment_pbookdetail_layout.findViewById(R.id.fl_pbook_press);
        fl_pbook_isbn_normal = (FrameLayout) fragment_pbookdetail_layout.findViewById(R.id.fl_pbook_isbn);
        fl_pbook_series_normal = (FrameLayout) fragment_pbookdetail_layout.findViewById(R.id.fl_pbook_series);

    }

    /**
     * 亮点数据初始化
     */
    private void initFeaturesData() {
        //设置数据集合
        if (PbookType.FEATURES.getType().equals(type)) {
            // Only code "1" fills the grid here. Code "4" keeps the adapter's current data, which
            // is null unless it was set earlier.
            newPbookAdapter.setNewData(columnBookConvertBeanList);
        }
        //加载绘本书籍亮点网页
        if (bookdetails.getGuideUrl() != null && !bookdetails.getGuideUrl().equals("")) {
            // Within this branch the type is "1" or "4", so only "4" loads the bare URL. Example:
            // for "1" and a guide URL "p?id=7", the loaded URL is "p?id=7&token=" followed by the
            // account's access token. The "&" assumes the URL already has a query string.
            if (type.equals(PbookType.NODATAFEATURES.getType()) || type.equals(PbookType.NODATAINTRODUCE.getType()) || type.equals(PbookType.NODATACOMMON.getType())) {
                wb_fg_pbook.loadUrl(bookdetails.getGuideUrl());

            } else {
                wb_fg_pbook.loadUrl(bookdetails.getGuideUrl() + "&" + "token" + "=" + MainApp.getAccount(getActivity()).getAccessToken());
            }
        } else {
            wb_fg_pbook.setVisibility(View.GONE);

        }

        // Runs whether or not a page was loaded, so the facts show even when the WebView is
        // hidden.
        initBookDetails();
    }

    /**
     * WebView初始化，并注册JS接口
     */
    private void initWebView() {
        wb_fg_pbook.setWebViewClient(new WebViewClient());
        wb_fg_pbook.setWebChromeClient(new WebChromeClient());
        // Exposes this fragment to page scripts as AndroidJs. Only methods annotated with
        // @JavascriptInterface, here clickBook, can be called that way, and only because
        // JavaScript is switched on below.
        wb_fg_pbook.addJavascriptInterface(this, "AndroidJs");
        WebSettings settings = wb_fg_pbook.getSettings();
        settings.setJavaScriptEnabled(true);
        //不要进行缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置zoom相关的东西
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(true);
        //文字按正常大小显示
        settings.setTextZoom(100);
        //解决开启支持JavaScript后，WebView在5.0以后Https网页加载不加载Http图片问题
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //自适应屏幕
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        }
    }

    /**
     * 作者简介的数据初始化
     */
    private void initintroduceData() {
        wb_fg_pbook.setVisibility(View.VISIBLE);
        // The grid is filled for codes "2" and "3" only. Codes "5" and "6" leave the adapter's
        // data as it was.
        if (!PbookType.NODATACOMMON.getType().equals(type) && !PbookType.NODATAINTRODUCE.getType().equals(type)) {
            newPbookAdapter.setNewData(columnBookConvertBeanList);
        }
        //加载绘本书籍简介网页
        if (bookdetails.getIntroductionUrl() != null && !bookdetails.getIntroductionUrl().equals("")) {
            // Same token rule as the guide page. Here the types that reach this check are "2",
            // "3", "5" and "6", so "5" and "6" load the bare URL.
            if (type.equals(PbookType.NODATAFEATURES.getType()) || type.equals(PbookType.NODATAINTRODUCE.getType()) || type.equals(PbookType.NODATACOMMON.getType())) {
                wb_fg_pbook.loadUrl(bookdetails.getIntroductionUrl());

            } else {
                wb_fg_pbook.loadUrl(bookdetails.getIntroductionUrl() + "&" + "token" + "=" + MainApp.getAccount(getActivity()).getAccessToken());
            }
        } else {
            wb_fg_pbook.setVisibility(View.GONE);

        }
        initBookDetails();
    }

    /**
     * 绘本详情的书籍简介数据显示
     */
    private void initBookDetails() {

        // Each of the six fields follows one rule. Non-empty text goes into its TextView; null or
        // empty text hides the whole FrameLayout row. A hidden row is never made visible again
        // later.
        if (bookdetails.getAuthor() != null && !bookdetails.getAuthor().equals("")) {
            tv_pbook_writer_normal.setText(bookdetails.getAuthor());
        } else {
            fl_pbook_writer_normal.setVisibility(View.GONE);
        }

        if (bookdetails.getPainter() != null && !bookdetails.getPainter().equals("")) {
            tv_pbook_painter_normal.setText(bookdetails.getPainter());
        } else {
            fl_pbook_painter_normal.setVisibility(View.GONE);
        }

        if (bookdetails.getOthers() != null && !bookdetails.getOthers().equals("")) {
            tv_pbook_translator_normal.setText(bookdetails.getOthers());
        } else {
            fl_pbook_translator_normal.setVisibility(View.GONE);
        }

        if (bookdetails.getPublisher() != null && !bookdetails.getPublisher().equals("")) {
            tv_pbook_press_normal.setText(bookdetails.getPublisher());
        } else {
            fl_pbook_press_normal.setVisibility(View.GONE);
        }

        if (bookdetails.getIsbn() != null && !bookdetails.getIsbn().equals("")) {
            tv_pbook_isbn_normal.setText(bookdetails.getIsbn());
        } else {
            fl_pbook_isbn_normal.setVisibility(View.GONE);
        }

        if (bookdetails.getSeries() != null && !bookdetails.getSeries().equals("")) {
            tv_pbook_series_normal.setText(bookdetails.getSeries());
        } else {
            fl_pbook_series_normal.setVisibility(View.GONE);
        }

    }

    @JavascriptInterface
    public void clickBook(String bookId) {
        // Called from the page's JavaScript with the id as a string. Null or empty ids are
        // ignored, and text that is not an integer makes Integer.parseInt throw
        // NumberFormatException.
        if (bookId != null && !"".equals(bookId)) {
            toPictureBookDetail(Integer.parseInt(bookId));
        }
    }

    /**
     * Opens the book with the same "bookId" int extra that the grid click listener uses, so both
     * entry points reach PictureBookDetailsActivity the same way.
     */
    private void toPictureBookDetail(int bookId) {
        Intent intent = new Intent(getContext(), PictureBookDetailsActivity.class);
        intent.putExtra("bookId", bookId);
        startActivity(intent);
    }
}
