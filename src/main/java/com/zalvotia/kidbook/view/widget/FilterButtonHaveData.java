/*
 * Loads teaching categories from the server, then the age options of each category, and lets the
 * user pick one category and one age from a two-list dropdown popup anchored under this button.
 * The button is disabled at construction and enabled only after every per-category age request has
 * answered, at which point FilterCallBack.initComplete is called. Clicking a category only swaps
 * the age list; clicking an age commits the pair to the tv_book and tv_age labels and to
 * selectedCategoryAndAge. setTeachingId and setAgeId restore a selection from code, in that order,
 * and rely on the loaded lists and adapters.
 */
package com.zalvotia.kidbook.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.TeachingAgeListBean;
import com.zalvotia.kidbook.bean.TeachingAgeListDataBean;
import com.zalvotia.kidbook.bean.TeachingCategoryBean;
import com.zalvotia.kidbook.bean.TeachingCategoryDataBean;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.request.BaseHttpRequestor;
import com.zalvotia.kidbook.request.EnglishTeachingHttpRequestor;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class FilterButtonHaveData extends FilterButton{
    /**
     * Read once when the view is constructed and reused for the category request and every age
     * request.
     */
    private String token = MainApp.getInfo4Account("token");
    private PopupWindow window;
    private View v1;
    private RecyclerView rv_category,rv_age;
    private CategoryAdapter mCategoryAdapter;
    private AgeAdapter mAgeAdapter;
    private List<TeachingCategoryBean> teachingCategoryListBean;
    private List<TeachingAgeListBean> teachingAgeListBeans;
    private TeachingCategoryBean mCategoryBean;
    private TeachingAgeListBean mAgeBean;
    /**
     * Set to the number of server categories before their age requests start; each age response
     * decrements it, and reaching zero marks loading as finished.
     */
    private int pendingAgeRequests;
    /**
     * Marks the category whose teachingId matches as selected and the rest as not, and switches
     * the age list to that category's ages. It needs the category list and adapters, which exist
     * only after the category response, so call it after initComplete; with duplicate ids the last
     * match wins.
     */
    public void setTeachingId(int teachingId){
        int size = teachingCategoryListBean.size();
        for (int i = 0 ; i < size ; i ++){
            TeachingCategoryBean bean = teachingCategoryListBean.get(i);
            if (teachingId == bean.getTeachingId()){
                bean.setSelected(true);
                mCategoryBean = bean;
                tv_book.setText(mCategoryBean.getCategoryName());
                mCategoryAdapter.notifyItemChanged(i);
                teachingAgeListBeans = bean.getTeachingAgeListBeanList();
                mAgeAdapter.setNewData(teachingAgeListBeans);
            }else {
                bean.setSelected(false);
            }
        }
    }
    /**
     * Searches only the age list installed by the last matching setTeachingId call, so that call
     * must come first or the field is still null. It updates the label and selection but does not
     * call selectedCategoryAndAge.
     */
    public void setAgeId(int age){
        int size = teachingAgeListBeans.size();
        for (int i = 0 ;i < size ;i ++){
            TeachingAgeListBean bean = teachingAgeListBeans.get(i);
            if (age == bean.getAgeId()){
                bean.setSelected(true);
                mAgeBean = bean;
                tv_age.setText(mAgeBean.getAge());
                mAgeAdapter.notifyItemChanged(i);
            }else {
                bean.setSelected(false);
            }
        }
    }
    private FilterCallBack mFilterCallBack;
    /**
     * initComplete signals that all age lists are loaded; selectedCategoryAndAge fires only when
     * the user taps an age.
     */
    public interface FilterCallBack{
        void selectedCategoryAndAge(TeachingCategoryBean bean,int age);
        void initComplete();
    }
    public void setFilterSelectedCallBack(FilterCallBack mFilterCallBack){
        this.mFilterCallBack = mFilterCallBack;
    }
    public FilterButtonHaveData(Context context) {
        this(context, null);
    }

    public FilterButtonHaveData(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterButtonHaveData(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept disabled until loading finishes; the age callback re-enables it.
        this.setEnabled(false);
        initData();
    }

    /**
     * Requests the category list, then per category starts an age request, appends the fixed
     * all-categories entry and builds the popup, in that order.
     */
    private void initData() {
        EnglishTeachingHttpRequestor englishTeachingHttpRequestor = new EnglishTeachingHttpRequestor();
        englishTeachingHttpRequestor.englistTeachingCategory(token, new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int i, BaseHttpRequestor.Response response) {
                if (response != null && response.isSuccess()){
                    if (response.isSuccess()){
                        TeachingCategoryDataBean teachingCategoryDataBean = JSON.parseObject(response.getData().toString(), TeachingCategoryDataBean.class);
                        teachingCategoryListBean = teachingCategoryDataBean.getTeachingList();
                        // Counted before the all-categories entry is appended, so it equals the
                        // number of age requests actually sent; for 3 server categories it is 3
                        // while the list ends with 4 entries.
                        pendingAgeRequests = teachingCategoryListBean.size();
                        for (TeachingCategoryBean categoryBean : teachingCategoryListBean){
                            //每个教材默认带有“全部年龄”选项，其余年龄再按教材查询
                            List<TeachingAgeListBean> teachingAgeListBeans = new ArrayList<>();
                            teachingAgeListBeans.add(new TeachingAgeListBean(0,"全部年龄"));
                            categoryBean.setTeachingAgeListBeanList(teachingAgeListBeans);
                            getTeachingAge(categoryBean);
                        }
                        // Added after the loop, so no age request is sent for it; its ages come
                        // from the fixed list instead.
                        TeachingCategoryBean teachingCategoryBean = newTeachingCategoryBean();
                        teachingCategoryListBean.add(teachingCategoryBean);
                        // Must run before setNewData, because the adapters are created here.
                        initPop();
                        mCategoryAdapter.setNewData(teachingCategoryListBean);
                    }
                }else {
                    // A null response or one with no message falls back to the network_error
                    // string resource.
                    String message = response == null ? null : response.getMessage();
                    PostToast.show(message == null ? getResources().getString(R.string.network_error) : message);
                }
            }
        });
    }

    /**
     * 初始化【全部教材】，添加年龄
     */

    private TeachingCategoryBean newTeachingCategoryBean() {
        // Fixed age list for the all-categories entry, with 全部年龄 (id 0) last, the same position it
        // ends up in for server categories.
        List<TeachingAgeListBean> teachingAgeListBeans = new ArrayList<>();
        teachingAgeListBeans.add(new TeachingAgeListBean(1,"0-2岁"));
        teachingAgeListBeans.add(new TeachingAgeListBean(2,"3岁"));
        teachingAgeListBeans.add(new TeachingAgeListBean(3,"4岁"));
        teachingAgeListBeans.add(new TeachingAgeListBean(4,"5岁"));
        teachingAgeListBeans.add(new TeachingAgeListBean(5,"6岁"));
        teachingAgeListBeans.add(new TeachingAgeListBean(6,"7岁"));
        teachingAgeListBeans.add(new TeachingAgeListBean(7,"8岁"));
        teachingAgeListBeans.add(new TeachingAgeListBean(8,"8岁+"));
        teachingAgeListBeans.add(new TeachingAgeListBean(0,"全部年龄"));
        TeachingCategoryBean bean = new TeachingCategoryBean(0,"全部教材",teachingAgeListBeans);
        return  bean;
    }

    /**
     * 查询教材下的年龄
     */

    private void getTeachingAge(final TeachingCategoryBean teachingCategoryBean) {
        EnglishTeachingHttpRequestor englishTeachingHttpRequestor = new EnglishTeachingHttpRequestor();
        // Runs once per server category; responses may arrive in any order and each writes only
        // into its own category's list.
        englishTeachingHttpRequestor.englishTeachingAgeCategory(teachingCategoryBean.getTeachingId(), token, new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int i, BaseHttpRequestor.Response response) {
                // Decremented before the success check, so failed requests also count toward
                // completion.
                pendingAgeRequests--;
                if (response != null && response.isSuccess()){
                    if (response.isSuccess()){
                        TeachingAgeListDataBean ageListBean = JSON.parseObject(response.getData().toString(),TeachingAgeListDataBean.class);
                        List<TeachingAgeListBean> teachingAgeListBeans = ageListBean.getAgeList();
                        // Inserted at index 0 so the preset 全部年龄 entry stays last: a response [A,
                        // B] turns [全部年龄] into [A, B, 全部年龄].
                        teachingCategoryBean.getTeachingAgeListBeanList().addAll(0,teachingAgeListBeans);
                    }
                }else {
                    String message = response == null ? null : response.getMessage();
                    PostToast.show(message == null ? getResources().getString(R.string.network_error) : message);
                }
                // initComplete fires once, when the last age response arrives; a category whose
                // request failed keeps only "全部年龄".
                if (pendingAgeRequests == 0 && mFilterCallBack != null){
                    mFilterCallBack.initComplete();
                    FilterButtonHaveData.this.setEnabled(true);
                }
            }
        });
    }

    /**
     * Builds the popup once; both RecyclerViews start empty and get their data from the category
     * response and item clicks.
     */
    private void initPop() {
        View view = View.inflate(getContext(), R.layout.pop_filter_layout, null);
        rv_category = (RecyclerView) view.findViewById(R.id.rv_category);
        rv_category.setLayoutManager(new LinearLayoutManager(getContext()));
        mCategoryAdapter = new CategoryAdapter();
        CategoryOnItemClickListener categoryOnItemClickListener = new CategoryOnItemClickListener();
        mCategoryAdapter.setOnItemClickListener(categoryOnItemClickListener);
        rv_category.setAdapter(mCategoryAdapter);
        rv_age = (RecyclerView) view.findViewById(R.id.rv_age);
        rv_age.setLayoutManager(new LinearLayoutManager(getContext()));
        mAgeAdapter = new AgeAdapter();
        AgeOnItemClickListener ageOnItemClickListener = new AgeOnItemClickListener();
        mAgeAdapter.setOnItemClickListener(ageOnItemClickListener);
        rv_age.setAdapter(mAgeAdapter);
        v1 = view.findViewById(R.id.v1);
        MyOnClickListener myOnClickListener = new MyOnClickListener();
        v1.setOnClickListener(myOnClickListener);
        // Focusable popup; the transparent background drawable lets the outside-touchable setting
        // take effect so taps outside dismiss it.
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        window.setBackgroundDrawable(colorDrawable);
        window.setOutsideTouchable(true);
        window.setTouchable(true);
        window.setOnDismissListener(new MyOnDismissListener());
    }
    /**
     * Clears the button's selected state on every dismissal; setSelected(false) does not reopen
     * the popup.
     */
    class MyOnDismissListener implements PopupWindow.OnDismissListener{

        @Override
        public void onDismiss() {
            setSelected(false);
        }
    }
    /**
     * A click on the view with id v1 dismisses the popup.
     */
    class MyOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.v1:
                    window.dismiss();
                    break;
            }
        }
    }
    /**
     * Commits the choice: finds the selected category, marks the tapped age as the only selected
     * one, updates both labels, reports the pair and closes the popup.
     */
    class AgeOnItemClickListener implements BaseQuickAdapter.OnItemClickListener{

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Keeps the last selected category; if none is selected, mCategoryBean keeps its
            // previous value, which is null before any selection.
            for (TeachingCategoryBean teachingCategoryBean : teachingCategoryListBean){
                if (teachingCategoryBean.isSelected()){
                    mCategoryBean = teachingCategoryBean;
                }
            }
            // The adapter's data is the age list of the category clicked last, so the reported age
            // belongs to that category.
            List<TeachingAgeListBean> data = adapter.getData();
            for (TeachingAgeListBean teachingAgeListBean : data){
                teachingAgeListBean.setSelected(false);
            }
            // The reported value is the age's id, so 全部年龄 is reported as 0.
            mAgeBean = data.get(position);
            mAgeBean.setSelected(true);
            mAgeAdapter.notifyDataSetChanged();
            tv_book.setText(mCategoryBean.getCategoryName());
            tv_age.setText(mAgeBean.getAge());
            if (mFilterCallBack != null){
                mFilterCallBack.selectedCategoryAndAge(mCategoryBean,mAgeBean.getAgeId());
            }
            window.dismiss();
        }
    }
    /**
     * Only changes the highlighted category and the shown ages; labels and the callback wait for
     * an age tap.
     */
    class CategoryOnItemClickListener implements BaseQuickAdapter.OnItemClickListener{

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            int size = teachingCategoryListBean.size();
            for (int i = 0;i < size ;i ++){
                // Exactly one category, the one at position, stays selected.
                teachingCategoryListBean.get(i).setSelected(i == position);
            }
            // Re-setting the same list redraws every row so the previous highlight is cleared.
            mCategoryAdapter.setNewData(teachingCategoryListBean);

            List<TeachingAgeListBean> data = teachingCategoryListBean.get(position).getTeachingAgeListBeanList();
            //切换教材时清除年龄的选中状态
            for (TeachingAgeListBean teachingAgeListBean:data) {
                teachingAgeListBean.setSelected(false);
            }

            // Age selections were cleared first, so the new list shows no selected age until one
            // is tapped.
            mAgeAdapter.setNewData(teachingCategoryListBean.get(position).getTeachingAgeListBeanList());
        }
    }

    /**
     * Draws each category name, bold and in selected state when the bean is selected.
     */
    class CategoryAdapter extends BaseQuickAdapter<TeachingCategoryBean,BaseViewHolder> {


        public CategoryAdapter() {
            super(R.layout.item_filter_category);
        }

        @Override
        protected void convert(BaseViewHolder helper, TeachingCategoryBean item) {
            helper.setText(R.id.tv_category,item.getCategoryName());
            TextView textView = helper.getView(R.id.tv_category);
            textView.setSelected(item.isSelected());
            if (item.isSelected()){
                textView.setTypeface(Typeface.DEFAULT_BOLD);
            }else {
                textView.setTypeface(Typeface.DEFAULT);
            }
        }
    }

    /**
     * Draws each age label and mirrors the bean's selected flag onto the TextView.
     */
    class AgeAdapter extends BaseQuickAdapter<TeachingAgeListBean,BaseViewHolder>{

        public AgeAdapter() {
            super(R.layout.item_filter_age);
        }

        @Override
        protected void convert(BaseViewHolder helper, TeachingAgeListBean item) {
            helper.setText(R.id.tv_age,item.getAge());
            TextView textView = helper.getView(R.id.tv_age);
            textView.setSelected(item.isSelected());
        }
    }

    /**
     * Selecting the button also opens the popup; window is created only after the category
     * response, so it must not be selected before then.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        showPop(selected);
    }

    private void showPop(boolean selected) {
        // The isShowing check keeps a repeated setSelected(true) from showing the popup twice; it
        // drops 8dp below the button, converted to pixels.
        if (selected && !window.isShowing()){
            window.showAsDropDown(this,0, UIUtils.dip2px(getContext(),8.0F));
        }
    }
}
