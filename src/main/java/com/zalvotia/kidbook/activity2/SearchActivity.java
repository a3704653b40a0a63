/*
 * Runs a search screen that joins a text field, a native suggestion list and a WebView page that
 * shows the full results. Each edit to the field posts the text to a search endpoint, and the
 * returned strings fill the list with the keyword highlighted. Pressing search or picking a
 * suggestion passes the keyword to the page's getSearchKeyword script and hides the list, and a
 * pick is also posted back as a record. The page calls back through the AndroidJs bridge with JSON
 * whose ID picks an action: fill the field from history, open a book, open an album, play a story,
 * or hide the keyboard. The isHistory flag is shared by the bridge and the text watcher, so that a
 * history pick fills the field without sending a suggestion request.
 */
package com.zalvotia.kidbook.activity2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.Resource;
import com.zalvotia.kidbook.bean2.SearchResultBean;
import com.zalvotia.kidbook.bean3.Story;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.himalayan.OnXmlyClick;
import com.zalvotia.kidbook.utils.LogUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements OnXmlyClick so the adapter can send row clicks back to onItemClick, while onPushClick
 * and onCollectClick do nothing here.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, OnXmlyClick {
    /**
     * The page address, which initSetting loads with the token added as a query parameter.
     */
    private String mUrl = "http://203.0.113.1//template/html/searchPage/searchPage.html";
    private WebView wvSearch;
    private EditText etSearch;
    private LinearLayout llSaerch;
    private RecyclerView rvSearch;
    /**
     * Starts as null, so the adapter shows zero rows until a successful search replaces it;
     * onItemClick also reads from this list by index.
     */
    private List<String> mList;
    private ImageView ivDelete;
    /**
     * Must be set true before setText, because the watcher runs inside setText; afterTextChanged
     * then skips one search request and sets it back to false.
     */
    private boolean isHistory = false;//判断是不是历史记录点击的
    private SearchAdapter adapter;
    private TextView tvCannel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before the other init steps, since they all use the view fields it
        // fills.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        initListen();
        initAuthorization();
        initSetting();
        startAnim();
        initRecyclerView();
        StatusBarUtil.setLightMode(this);
    }

    private void startAnim() {
        // The property name "ScaleX" makes the animator call setScaleX, so the search bar grows
        // from 80% to full width over 500 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(llSaerch, "ScaleX", 0.8f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.play(objectAnimator);
        set.setDuration(500);
        set.start();
    }

    private void initView() {
        llSaerch = findViewById(R.id.ll_search);
        etSearch = (EditText) findViewById(R.id.et_search_keyword);
        tvCannel = (TextView) findViewById(R.id.search_cancel);
        wvSearch = (WebView) findViewById(R.id.search_wv);
        ivDelete = (ImageView) findViewById(R.id.iv_search_delete);
        rvSearch = findViewById(R.id.rv_search);
    }

    private void initListen() {
        ivDelete.setOnClickListener(this);
        tvCannel.setOnClickListener(this);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action sends the keyword to the page. Returning false lets
                // the editor's default handling of the action go on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //搜索关闭输入法
                    String keyword = etSearch.getText().toString();
                    SearchActivity.this.getSearchKeyword(keyword);
                    hidingKeyboard();
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including one that empties the field, sends a suggestion request
                // unless the change came from a history pick.
                if (!isHistory){
                    search(etSearch.getText().toString());//搜索
                }else {
                    isHistory = false;
                }
                // The clear icon shows only while the field holds at least one character.
                if (etSearch.getText().toString().length()>0){
                    ivDelete.setVisibility(View.VISIBLE);
                }else {
                    ivDelete.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initSetting() {
        WebSettings settings = wvSearch.getSettings();
        //设置js,若要使用JavaScript，则必须设置此参数为true
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//设置JS可以直接打开窗口，如window.open()，默认为false
        // With app cache off and LOAD_NO_CACHE, each load fetches the page again instead of
        // reusing a stored copy.
        settings.setAppCacheEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置webview缩放
        settings.setSupportZoom(true);//设置可支持缩放
        settings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应屏幕

        //  支持通过JS打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //  是否使用屏幕缩放控件
        settings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        // 设置文本的缩放倍数, 默认100
        settings.setTextZoom(100);
        // Mixed-content mode exists only from Lollipop on; it lets the page load http resources
        // even when it is served over https.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setDomStorageEnabled(true);

        // Setting a WebViewClient keeps link navigation inside this WebView; the super call
        // returns false, so the WebView loads the link itself.
        wvSearch.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        // token is read right after initAuthorization. If it is empty, the page is never loaded
        // and the bridge is not added, so the WebView stays blank.
        initAuthorization();
        if (!TextUtils.isEmpty(token)) {
            // For a token value abc, this loads mUrl followed by "?token=abc".
            wvSearch.loadUrl(mUrl + "?token=" + token);
            wvSearch.addJavascriptInterface(new AndroidJs(this), "AndroidJs");
        }

    }

    private void initRecyclerView() {
        // mList is still null here, which the adapter's getItemCount turns into zero rows.
        adapter = new SearchAdapter(mList, this);
        rvSearch.setLayoutManager(new LinearLayoutManager(this));
        rvSearch.setAdapter(adapter);
    }

    /**
     * 搜索关键字
     *
     * @param keyword
     */
    public void getSearchKeyword(String keyword) {
        // toJSONString quotes and escapes the keyword, so a quote in the input cannot break the
        // script. For cat this loads javascript:getSearchKeyword({"content": "cat"}).
        String s = "{\"content\": " + JSON.toJSONString(keyword) + "}";
        wvSearch.loadUrl("javascript:getSearchKeyword(" + s + ")");
        // The list is always hidden, but the keyboard closes only for a non-empty keyword, so the
        // empty call from an empty search result leaves it open.
        rvSearch.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(keyword)) {
            hidingKeyboard();
        }
    }

    /**
     * 根据关键字搜索下代内容
     */
    public void search(String searchKey) {
        // The body is {"searchKey": ...} with the key escaped, and token goes in the Authorization
        // header.
        initAuthorization();
        String s = "{\"searchKey\": " + JSON.toJSONString(searchKey) + "}";
        PostRequest postRequest = OkGo.<String>post("http://203.0.113.1/external/es/search")
                .headers("Authorization", token)
                .upJson(s);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                LogUtils.e("cgg", " search  result " + body);
                // fastjson returns null for an empty body, and the callback stops there without
                // touching the list.
                SearchResultBean searchResultBean = JSON.parseObject(body, SearchResultBean.class);
                if (searchResultBean == null) {
                    return;
                }
                String msg = searchResultBean.getMsg();
                // Only the message "成功" counts as success; any other message leaves the list and
                // the page as they were.
                if (!TextUtils.isEmpty(msg) && "成功".equals(msg)) {
                    if (searchResultBean.getData().size() > 0) {
                        rvSearch.setVisibility(View.VISIBLE);
                        // mList is replaced so that onItemClick indexes the same list the adapter
                        // draws, and searchKey becomes the text the adapter highlights.
                        mList = searchResultBean.getData();
                        adapter.upData(mList, searchKey);
                        // The page's showResultEmpty script is called whenever suggestions are
                        // being shown.
                        wvSearch.loadUrl("javascript:showResultEmpty()");
                    } else {
                        rvSearch.setVisibility(View.GONE);
                        // With no suggestions, the list is hidden and an empty keyword is sent to
                        // the page.
                        getSearchKeyword("");
                    }
                }
            }
        });
    }

    /**
     * 上报选中的搜索结果
     */
    public void record(String matchingText,String searchText) {
        // Posts {"matchingText": ..., "searchText": ...}, holding the chosen suggestion and the
        // text typed when it was chosen, both escaped with toJSONString.
        initAuthorization();
        String s =
                "{  \"matchingText\": "+JSON.toJSONString(matchingText)+",  \"searchText\": "+JSON.toJSONString(searchText)+"}";

        PostRequest postRequest = OkGo.<String>post("http://203.0.113.1/external/es/search/record")
                .headers("Authorization", token)
                .upJson(s);
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                Log.e("cgg", " record  record " + body);
                // The response is parsed and logged, but no screen state depends on it.
                SearchResultBean searchResultBean = JSON.parseObject(body, SearchResultBean.class);
                if (searchResultBean == null) {
                    return;
                }
                String msg = searchResultBean.getMsg();
                if (!TextUtils.isEmpty(msg) ) {
                    boolean equalsSuccess = "成功".equals(msg);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clearing the text fires the watcher, which sends a search for the empty string and
            // hides the clear icon; the keyboard is then opened again.
            case R.id.iv_search_delete:
                etSearch.setText("");
                openKeyboard();//显示输入法
                break;
            case R.id.search_cancel://取消
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPushClick(View v) {
    }

    @Override
    public void onCollectClick(View v) {
    }

    @Override
    public void onItemClick(final View v) {
        // The tag is the data index that the adapter set just before calling this method.
        final int temp = (int) v.getTag();
        // The row is tinted at once, and the search runs 500 ms later, so the tap shows before the
        // list hides.
        v.setBackgroundColor(getResources().getColor(R.color.color_F7F9FB));
        // A Handler built with no arguments uses the current thread's looper, which is the main
        // thread for a click, so the runnable may touch views.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (rvSearch == null || mList == null) {
                    return;
                }
                // The index is checked again when the runnable runs, because a newer search may
                // have replaced mList in the meantime. For example, tag 2 with five items picks
                // the third one, but if the list has shrunk to two items nothing happens.
                if (temp >= 0 && temp < mList.size()) {
                    try {
                        getSearchKeyword(mList.get(temp));
                        rvSearch.setVisibility(View.GONE);
                        // searchText is the field's current text, which may differ from the
                        // keyword that produced the suggestion.
                        record(mList.get(temp),etSearch.getText().toString());//传递数据
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        handler.postDelayed(runnable, 500);

    }

    private void hidingKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token, so it works whichever view has focus in that window.
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
    }

    public void openKeyboard() {

        // Focusability is restored before requestFocus, because requestFocus has no effect on a
        // view that cannot take focus.
        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);

        InputMethodManager mIInputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mIInputMethodManager != null) {
            etSearch.requestFocus();
            mIInputMethodManager.showSoftInput(etSearch, 0);
        }
    }

    public SpannableString matcherSearchText(String info, String keyword) {
        SpannableString spannableString = new SpannableString(info);
        //求各个关键词在内容中的起始位置
        Pattern pattern = Pattern.compile(Pattern.quote(keyword));
        Matcher ms = pattern.matcher(spannableString);
        // Each non-overlapping match gets its own orange-style span. For info "cat cat" and
        // keyword cat, spans cover 0 to 3 and 4 to 7.
        while (ms.find()) {
            int start = ms.start();
            int end = ms.end();
            spannableString.setSpan(new TextAppearanceSpan(this, R.style.style_color_FA9A3A),
                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Bridge object exposed to the page as window.AndroidJs. Page scripts call its annotated
     * methods on a WebView background thread, not the UI thread.
     */
    public class AndroidJs {
        private Context context;

        public AndroidJs(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void JsAction(String tempInfo) {
            if (tempInfo != null) {
                Log.e("cgg", "" + tempInfo);
                Gson gson = new Gson();
                TempBean tempBean = gson.fromJson(tempInfo, TempBean.class);
                if ("1001".equals(tempBean.getID())) {
                    final String keyword = tempBean.getData().getKeyword();
                    // The view work is posted to the UI thread because this method runs on the
                    // bridge thread. The other branches only start activities.
                    wvSearch.post(new Runnable() {
                        @Override
                        public void run() {
                            isHistory = true;//历史记录
                            etSearch.setText(keyword);
                            getSearchKeyword(keyword);
                        }
                    });
                } else if ("1002".equals(tempBean.getID())) {
                    Intent intent = new Intent(mContext, PictureBookDetailsActivity.class);
                    // The page sends ids as strings, so they are parsed to int here. Text that is
                    // not a number throws.
                    intent.putExtra("bookId", Integer.valueOf(tempBean.getData().getId()));
                    startActivity(intent);
                } else if ("1003".equals(tempBean.getID())) {
                    //播放专辑
                    TempBean.DataBean data = tempBean.getData();
                    Resource resource = new Resource();
                    resource.setCategoryId(Integer.valueOf(data.getId()));
                    resource.setCategoryName(data.getTitle());
                    resource.setPicUrl(data.getCoverPic());
                    resource.setPlayTimes(Integer.valueOf(data.getPlayTimes()));
                    // storyNumber is typed as Object, and Gson reads a JSON number into a Double,
                    // so 12 becomes "12.0" through String.valueOf, and parseDouble and the cast
                    // turn it back into 12. A null gives 0.
                    resource.setStoryCount(data.getStoryNumber() == null ? 0 : (int) Double.parseDouble(String.valueOf(data.getStoryNumber())));
                    Intent intent = new Intent(mContext, StoryListActivity.class);
                    intent.putExtra("Resource", resource);
                    startActivity(intent);
                } else if ("1004".equals(tempBean.getID())) {
                    //播放故事
                    TempBean.DataBean data = tempBean.getData();
                    Story story = new Story();
                    // Stories use categoryId for the album and id for the story itself, while the
                    // title is stored as the category name.
                    story.setCategoryId(Integer.valueOf(data.getCategoryId()));
                    story.setCategoryName(data.getTitle());
                    story.setPicUrl(data.getCoverPic());
                    story.setPlayTimes(Integer.valueOf(data.getPlayTimes()));
                    story.setAudioUrl(data.getAudioUrl());
                    story.setStoryId(Integer.parseInt(data.getId()));

                    Intent intent = new Intent(mContext, StoryPlayActivity.class);
                    // The story is passed with the listen play type, for StoryPlayActivity to
                    // read.
                    intent.putExtra("PlayType", StoryPlayActivity.PLAY_TYPE_LISTEN);
                    intent.putExtra("Story", story);
                    startActivity(intent);

                } else if ("scroll".equals(tempBean.getID())) {
                    // The page sends this ID to ask for the keyboard to be hidden.
                    hidingKeyboard();
                }
            }
        }
    }

    /**
     * Shows suggestion strings with the search text highlighted. Optional header and footer views
     * take extra positions at the two ends.
     */
    public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

        /**
         * Replaced as a whole by upData instead of being changed in place.
         */
        public List<String> datas;
        //item类型
        public static final int TYPE_HEADER = 0; //说明是带有Header的
        public static final int TYPE_FOOTER = 1;  //说明是带有Footer的
        public static final int TYPE_NORMAL = 2;  //说明是不带有header和footer的
        private View mHeaderView;
        private View mFooterView;
        private OnXmlyClick onXmlyClick;
        /**
         * The text to highlight in each row, set by upData along with the data.
         */
        private String mark;

        public SearchAdapter(List<String> datas, OnXmlyClick onXmlyClick) {
            this.datas = datas;
            this.onXmlyClick = onXmlyClick;
        }

        public void setmHeaderView(View mHeaderView) {
            this.mHeaderView = mHeaderView;
        }

        public void setmFooterView(View mFooterView) {
            this.mFooterView = mFooterView;
        }

        @Override
        public int getItemViewType(int position) {
            // With no header or footer set, every row is TYPE_NORMAL and its position equals its
            // data index.
            if (mHeaderView == null && mFooterView == null) {
                return TYPE_NORMAL;
            }
            if (position == 0) {
                //第一个item应该加载Header
                return mHeaderView == null ? TYPE_NORMAL : TYPE_HEADER;
            }
            // The last position is the footer only when a footer view exists; otherwise it is a
            // normal data row.
            if (position == getItemCount() - 1) {
                //最后一个,应该加载Footer
                return mFooterView == null ? TYPE_NORMAL : TYPE_FOOTER;
            }
            return TYPE_NORMAL;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            switch (viewType) {
                case TYPE_NORMAL:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search, parent, false);
                    break;
                case TYPE_FOOTER:
                    // Header and footer reuse the one supplied view rather than inflating a new
                    // one.
                    view = mFooterView;
                    break;
                case TYPE_HEADER:
                    view = mHeaderView;
                    break;
                default:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search, parent, false);
                    break;
            }
            return new ViewHolder(view);
        }

        public void upData(List<String> data, String mark) {
            datas = data;
            this.mark = mark;
            // notifyDataSetChanged rebinds every row, so the new mark is applied to rows already
            // on screen.
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            switch (viewType) {
                case TYPE_FOOTER:
                    break;
                case TYPE_HEADER:
                    break;
                case TYPE_NORMAL:
                    // A header takes position 0, so data rows shift by one. With a header,
                    // position 3 shows data index 2.
                    int temp = mHeaderView == null ? position : position - 1;
                    Log.e("cgg", " isReading " + mark + " datas.get(temp) " + datas.get(temp));
                    holder.tvName.setText(matcherSearchText(datas.get(temp), mark));
                    holder.rlLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag is set at click time from the captured index, so onItemClick
                            // reads the index that was bound to this row.
                            v.setTag(temp);
                            onXmlyClick.onItemClick(v);
                        }
                    });
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Adds one position for each view that is present. Five items with both a header and a
            // footer give 7, and a null list gives 0 even with a header.
            if (mHeaderView == null && mFooterView == null) {
                return datas != null ? datas.size() : 0;
            } else if (mHeaderView == null && mFooterView != null) {
                return datas != null ? datas.size() + 1 : 0;
            } else if (mHeaderView != null && mFooterView == null) {
                return datas != null ? datas.size() + 1 : 0;
            } else {
                return datas != null ? datas.size() + 2 : 0;
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private RelativeLayout rlLayout;
            private TextView tvName;

            public ViewHolder(View itemView) {
                super(itemView);
                // Header and footer views have no item layout, so the lookups are skipped and
                // tvName and rlLayout stay null for them.
                if (itemView == mHeaderView) {
                    return;
                }
                if (itemView == mFooterView) {
                    return;
                }
                tvName = (TextView) itemView.findViewById(R.id.tv_item);
                rlLayout = itemView.findViewById(R.id.rl_item);
            }
        }
    }

    /**
     * Gson fills this class from the bridge JSON by field name, so ID must keep its exact case to
     * match the "ID" key.
     */
    public class TempBean {

        /**
         * ID : 1001
         * data : {"keyword":"英语故事一天一个故事"}
         */

        private String ID;
        private DataBean data;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * Ids and counts arrive as strings and are parsed where AndroidJs uses them. storyTime and
         * storyNumber are typed as Object because they may be null or numeric.
         */
        public class DataBean {
            /**
             * keyword : 英语故事一天一个故事
             * id : 409
             * title : Katy Duck（匹鸭熊儿）
             * aintro : <p>这是一个快乐可爱的创意故事世界，让儿童通过与有趣生动台词故事人物互动，探索他们的周围过的爱</p>
             * storyTime : null
             * storyNumber : null
             * index : 0
             * score : 7.5
             * playTimes : 28404
             * categoryId : 409
             */

            private String keyword;
            private String id;
            private String title;
            private String aintro;
            private String coverPic;
            private Object storyTime;
            private Object storyNumber;
            private String index;
            /**
             * A primitive double, so a missing score becomes 0.0 instead of null.
             */
            private double score;
            private String playTimes;
            private String categoryId;
            /**
             * Used only for stories, and handed to the player as the audio address.
             */
            private String audioUrl;

            public String getCategoryId() {
                return categoryId;
            }

            public void setCategoryId(String categoryId) {
                this.categoryId = categoryId;
            }

            public String getPlayTimes() {
                return playTimes;
            }

            public void setPlayTimes(String playTimes) {
                this.playTimes = playTimes;
            }

            public String getAudioUrl() {
                return audioUrl;
            }

            public void setAudioUrl(String audioUrl) {
                this.audioUrl = audioUrl;
            }

            public String getKeyword() {
                return keyword;
            }

            public void setKeyword(String keyword) {
                this.keyword = keyword;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getAintro() {
                return aintro;
            }

            public void setAintro(String aintro) {
                this.aintro = aintro;
            }

            public String getCoverPic() {
                return coverPic;
            }

            public void setCoverPic(String coverPic) {
                this.coverPic = coverPic;
            }

            public Object getStoryTime() {
                return storyTime;
            }

            public void setStoryTime(Object storyTime) {
                this.storyTime = storyTime;
            }

            public Object getStoryNumber() {
                return storyNumber;
            }

            public void setStoryNumber(Object storyNumber) {
                this.storyNumber = storyNumber;
            }

            public String getIndex() {
                return index;
            }

            public void setIndex(String index) {
                this.index = index;
            }

            public double getScore() {
                return score;
            }

            public void setScore(double score) {
                this.score = score;
            }

        }
    }
}
