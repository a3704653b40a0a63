/*
 * Shows book categories from the server as a group of radio buttons, with a two-column grid of
 * books for the checked category that supports pull-to-refresh and paged loading. onCreate builds
 * the views and the adapter, registers listeners, then requests the category list. That response
 * builds the buttons and checks the first one, which fires onCheckedChanged and loads page 1. The
 * fields currCategory and mPage carry the selected category and the next page between the check
 * handler, refresh, load-more and the book-request callback. A book response for a category that
 * is no longer current is dropped.
 */
package com.zalvotia.kidbook.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.library.StatusBarUtil;
import com.pelmebex.lib.ViewFiller;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.PictureBookDetailsActivity;
import com.zalvotia.kidbook.adapter.NewBaseRecyclerViewAdapter;
import com.zalvotia.kidbook.bean.BookCategoryBean;
import com.zalvotia.kidbook.bean.BookCategoryDataBean;
import com.zalvotia.kidbook.category.Kidbook;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.request.BaseHttpRequestor;
import com.zalvotia.kidbook.request.KidbookCategoryBooksRequestor;
import com.zalvotia.kidbook.request.KidbookHttpRequestor;
import com.zalvotia.kidbook.utils.ListUtils;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.view.TitleActionBar;
import com.zalvotia.kidbook.view.widget.CustomLoadMoreView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 分类页面
 *
 */
public class CategoryActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, RadioGroup.OnCheckedChangeListener, OnRefreshListener, OnLoadMoreListener {
   private static final String TAG = "CategoryActivity";

   private RadioGroup radioGroup;
   /**
    * View ids for the first ten category buttons in list order; buttons at index 10 and later get
    * no id here.
    */
   private int[] ids;
   private TitleActionBar titleBar;
   private List<BookCategoryBean> categoryList;
   private RecyclerView recyclerView;
   private CategoryAdapter categoryAdapter;
   private SmartRefreshLayout refreshLayout;
   /**
    * Category the grid currently shows; doGetMoreBook compares it by reference to drop late
    * responses.
    */
   private BookCategoryBean currCategory;
   //Glide缓存变量
   private int itemWidth;
   /**
    * Set from the first cover ImageView that measures nonzero and reused for every later cover
    * URL, so all covers ask for the same size.
    */
   private int itemHeight;

   /**
    * Next page to request; reset to 1 on category change or refresh, and replaced by the value
    * loadMoreData returns after each successful response.
    */
   private int mPage;


   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      //设置黑色的字体
      StatusBarUtil.setLightMode(this);

      setContentView(R.layout.activity_category);

      // Must be filled before initRadioButton runs, which happens later in the doGetCategory
      // callback.
      ids = new int[] { R.id.category01, R.id.category02, R.id.category03, R.id.category04, R.id.category05, R.id.category06, R.id.category07, R.id.category08, R.id.category09, R.id.category10};

      initViews();
      initStatus();
      // initAdapter must come before initListener, because initAdapterItemListener only attaches
      // the click listener when categoryAdapter is already non-null.
      initAdapter();
      initListener();

      // Started last; the grid stays empty until this callback checks the first category button.
      doGetCategory();
   }

   private void initViews(){
      titleBar = findViewById(R.id.title_action_bar);
      radioGroup = findViewById(R.id.rg_category);
      recyclerView = findViewById(R.id.recycler_view);
      refreshLayout = findViewById(R.id.refresh_layout);
   }

   private void initStatus(){
      if(titleBar != null) {
         titleBar.displayRight(false);
         titleBar.setDisplayMode(false);
      }
   }

   private void initListener(){
      initRadioGroupListener();
      initAdapterItemListener();
      initRefreshListener();
   }

   private void initRefreshListener(){
      if(refreshLayout != null) {
         refreshLayout.setOnRefreshListener(this);
         refreshLayout.setOnLoadMoreListener(this);
      }
   }

   private void initRadioGroupListener(){
      if(radioGroup != null){
         radioGroup.setOnCheckedChangeListener(this);
      }
   }

   private void initAdapterItemListener(){
      if(categoryAdapter != null) {
         categoryAdapter.setOnItemClickListener(this);
      }
   }

   private void initAdapter(){
      // The field starts at 0, so the first page requested is 1.
      if(mPage==0)mPage=1;
      categoryAdapter = new CategoryAdapter();
      categoryAdapter.setNewData(null);
      categoryAdapter.setPreLoadNumber(1);
      categoryAdapter.setEnableLoadMore(true);
      categoryAdapter.setLoadMoreView(new CustomLoadMoreView());
      // Two books per row.
      recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
      recyclerView.setAdapter(categoryAdapter);
   }

   private void doGetMoreBook(int pcatId, final int pageNum, CategoryAdapter adapter){
      KidbookCategoryBooksRequestor kidbookCategoryBooksRequestor = new KidbookCategoryBooksRequestor();
      // Snapshot of the category at request time; if the user checks another category before the
      // reply arrives, the two differ and the old category's books never reach the new list.
      final BookCategoryBean requestCategory = currCategory;
      kidbookCategoryBooksRequestor.getKidbookListOfCategory(pcatId, pageNum, new KidbookCategoryBooksRequestor.OnKidbookCategoryBooksRefreshListener() {
         @Override
         public void onKidbookCategoryBooksRefreshed(int requestId, List<Kidbook> mlist, int page, int total, int code) {
            if(requestCategory != currCategory){
               return;
            }
            // A code of -1 means the request failed. mPage is left unchanged, so the next
            // load-more asks for the same page again.
            if(code == -1){
               categoryAdapter.loadMoreFail();
               PostToast.show(getResources().getString(R.string.network_error));
            }else {
               // Passes the current page, a page size of 30 and the received books; the returned
               // value becomes the page for the next request.
               mPage = categoryAdapter.loadMoreData(mPage, 30,false,mlist);
            }
            // One callback serves both gestures, so both indicators are ended on success and on
            // failure.
            resetRefreshLayout();
         }
      });
   }

   private void resetRefreshLayout(){
      if(refreshLayout != null) {
         refreshLayout.finishRefresh(true);
         refreshLayout.finishLoadMore(true);
      }
   }

   private void doGetCategory(){
      KidbookHttpRequestor mCommonRequestor = new KidbookHttpRequestor();
      mCommonRequestor.bookCategory(new BaseHttpRequestor.KidbookHttpTextResponse() {
         @Override
         public void onKidbookHttpTextResponsed(int requestCode, BaseHttpRequestor.Response responsePackage) {
            // A null or unsuccessful response does nothing: no toast and no finish, and no buttons
            // are built.
            boolean isOK = responsePackage != null && responsePackage.isSuccess();
            if(isOK){
               BookCategoryDataBean dataBean = JSON.parseObject(responsePackage.getData().toString(), BookCategoryDataBean.class);
               List<BookCategoryBean> categoryArrayList = dataBean.getBookCategory();
               if(!ListUtils.isEmpty(categoryArrayList)){
                  categoryList = categoryArrayList;
                  initRadioButton();
               }else {
                  // An empty category list shows a "no picture-book data" toast and closes the
                  // screen.
                  PostToast.show("暂无绘本数据～");
                  finish();
               }
            }
         }
      });
   }

   @Override
   public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
      // Only Kidbook items open details; the book id travels as the "bookId" extra.
      Object object = adapter != null ? adapter.getItem(position) : null;
      if(object != null && object instanceof Kidbook){
         Kidbook item = (Kidbook) object;
         Intent intent = new Intent(this, PictureBookDetailsActivity.class);
         intent.putExtra("bookId", item.getId());
         startActivity(intent);
      }
   }

   /**
    * Inner class so convert can read and write the activity's itemWidth and itemHeight and use
    * CategoryActivity.this.
    */
   class CategoryAdapter extends NewBaseRecyclerViewAdapter<Kidbook> {

      protected CategoryAdapter() {
         super(R.layout.grid_item);
      }

      @Override
      protected synchronized void convert(BaseViewHolder helper, Kidbook category) {
         ViewFiller filler = new ViewFiller();
         // A null book passes null text to both labels.
         filler.setText(helper.getView(R.id.gridItem_titleTV), category != null ? category.getTitle() : null, true);
         filler.setText(helper.getView(R.id.gridItem_subTV), category != null ? category.getAuthor() : null, true);
         View imageView = helper.getView(R.id.gridItem_coverIconIV);
         // url stays null unless the view is an ImageView and the book is present.
         String url = imageView != null && imageView instanceof ImageView && category != null ? category.getIconUrl() : null;
         if (url != null && url.length() > 0) {
            // If the view is not measured yet, both sizes stay 0 and the check repeats on the next
            // bind.
            if ((itemWidth == 0 || itemHeight == 0) && imageView != null) {
               itemWidth = imageView.getMeasuredWidth();
               itemHeight = imageView.getMeasuredHeight();
            }
            // The cover URL gets a suffix that NetUtil.geturl builds from the cached size. The
            // image is drawn with corner radius 15, and the same book drawable is passed for both
            // fallback arguments.
            GlideFactory.setRoundedCorners(MainApp.instances, url + NetUtil.geturl(CategoryActivity.this, itemWidth, itemHeight), R.mipmap.kidbook_image_book, R.mipmap.kidbook_image_book, (ImageView) imageView, 15);
         } else if (imageView instanceof ImageView) {
            // With no URL, the same loader is called with null and the same book drawable.
            GlideFactory.setRoundedCorners(MainApp.instances, null, R.mipmap.kidbook_image_book, R.mipmap.kidbook_image_book, (ImageView) imageView, 15);
         }
      }

   }

   /**
    * Creates one button per non-null category and tags it with its bean so onCheckedChanged can
    * recover it. Null entries are skipped, but i still advances, so ids and the first-button check
    * follow list position. If entry 0 is null, no button gets checked and no books load.
    */
   private void initRadioButton(){
      RadioButton checkedButton = null;
      if(!ListUtils.isEmpty(categoryList)){
         for(int i = 0; i < categoryList.size(); i++){
            BookCategoryBean book = categoryList.get(i);
            if(book != null){
               RadioButton radioButton = new RadioButton(this);
               if(i < ids.length){
                  radioButton.setId(ids[i]);
               }
               radioButton.setTag(book);
               radioButton.setBackgroundResource(R.drawable.main_category_radiobutton_selector);
               radioButton.setButtonDrawable(R.drawable.ic_category_selector);
               radioButton.setGravity(Gravity.CENTER);

               try {
                  // The color list is read from XML for each button; a failure is only printed,
                  // and that button keeps its default text color.
                  XmlResourceParser xmlColors = getResources().getXml(R.drawable.selector_categloy_color);
                  ColorStateList colors = ColorStateList.createFromXml(getResources(), xmlColors);
                  xmlColors.close();
                  radioButton.setTextColor(colors);
               } catch (Exception e) {
                  e.printStackTrace();
               }
               radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
               // Padding is in raw pixels, while the text size above is in dip.
               radioButton.setPadding(0, 60, 0, 60);
               CharSequence text = book != null && !TextUtils.isEmpty(book.getCategoryName()) ? book.getCategoryName() : "";
               radioButton.setText(text);
               radioGroup.addView(radioButton, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
               if(i == 0){
                  checkedButton = radioButton;
               }
            }
         }

         if(checkedButton != null){
            // Checking the button after all buttons are added fires onCheckedChanged for the first
            // category.
            checkedButton.setChecked(true);
         }
      }
   }

   @Override
   public void onCheckedChanged(RadioGroup radioGroup, int id) {
      // Looks the button up by the group's checked id; if no button is found or it has no tag,
      // nothing changes.
      RadioButton radioButton = (RadioButton)findViewById(radioGroup.getCheckedRadioButtonId());
      if(radioButton == null || radioButton.getTag() == null){
         return;
      }
      // Ends any running refresh or load-more indicator before switching category.
      resetRefreshLayout();
      BookCategoryBean bookCategoryBean = (BookCategoryBean) radioButton.getTag();
      if(bookCategoryBean != null){
         currCategory = bookCategoryBean;
         if(titleBar != null){
            titleBar.setTitleText(bookCategoryBean.getCategoryName());
         }
         mPage = 1;
         // Clears the old category's books before page 1 is requested, so the new list starts
         // empty.
         categoryAdapter.initData();
         doGetMoreBook(bookCategoryBean.getCategoryId(), mPage,categoryAdapter);
      }
   }

   @Override
   public void onLoadMore(RefreshLayout refreshLayout) {
      if(categoryAdapter != null && currCategory != null){
         // mPage here is already the page that the previous loadMoreData returned.
         doGetMoreBook(currCategory.getCategoryId(), mPage,categoryAdapter);
      }
   }

   @Override
   public void onRefresh(RefreshLayout refreshLayout) {
      if(categoryAdapter != null && currCategory != null) {
         // Clears the list and reloads page 1 of the same category; before any category is
         // selected, nothing is requested.
         categoryAdapter.initData();
         mPage=1;
         doGetMoreBook(currCategory.getCategoryId(), mPage,categoryAdapter);
      }
   }
}
