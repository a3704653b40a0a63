/*
 * Lists stores and links them to web pages. Each row shows the store's logo, name, tags, up to one
 * free and one paid course and a phone line, and which course and contact blocks appear depends on
 * the kinds of course the store has. Tapping a row opens that store's detail page in the app's
 * common web view. The optional title view's "more" link opens the store list page, filtered by
 * the city given to setCity.
 */
package com.zalvotia.kidbook.adapter;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.Bridge;
import com.zalvotia.kidbook.bean.City;
import com.zalvotia.kidbook.bean.Store;
import com.zalvotia.kidbook.bean.StoreCourse;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.glide.GlideFactory;

import java.util.List;

public class StoreAdapter extends BaseQuickAdapter<Store,BaseViewHolder>
        implements BaseQuickAdapter.OnItemClickListener,View.OnClickListener{
    /**
     * Header view, set only through the two-argument constructor; refreshTitleView needs it to be
     * set.
     */
    private  View titleView;
    private City city;
    public StoreAdapter(List<Store> data, View titleview) {
        this(data);
        this.titleView=titleview;
    }

    public StoreAdapter(List<Store> data) {
        // The adapter registers itself as its own item click listener, so every row tap reaches
        // onItemClick.
        super(R.layout.book_adapter_item_store, data);
        setOnItemClickListener(this);
    }

    public void setCity(City city){
        this.city=city;
    }

    public void refreshTitleView(){
        AppCompatImageView ivIcon = (AppCompatImageView) titleView.findViewById(R.id.iv_theme_icon);
        AppCompatTextView tvTitle = (AppCompatTextView) titleView.findViewById(R.id.tv_theme_name);
        AppCompatTextView tvMore = (AppCompatTextView) titleView.findViewById(R.id.tv_theme_more);
        ivIcon.setImageResource(R.drawable.shape_category_select);
        tvTitle.setText("学习培训");
        tvMore.setVisibility(View.VISIBLE);
        tvMore.setOnClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper,  Store item) {
        ImageView rivStoreLogo= (ImageView) helper.getView(R.id.book_riv_store_logo);
        GlideFactory.setImageView(rivStoreLogo.getContext(),item.getStoreLogo(),rivStoreLogo);
        // A sub-store name is appended in parentheses: store "A" with sub-store "B" shows "A(B)",
        // and with no sub-store it shows just "A".
        helper.setText(R.id.book_atv_store_name,TextUtils.isEmpty(item.getSubStoreName())?item.getStoreName():item.getStoreName()+"("+item.getSubStoreName()+")");
        helper.setVisible(R.id.book_aiv_store_chain,item.isChain());
        helper.setText(R.id.book_atv_store_label1,item.getStoreTypeValue());
        helper.setText(R.id.book_atv_store_label2,item.getStoreTag());
        String value=item.getRegion();
        // Keeps only the text after the last dash: "X-Y-Z" gives "Z", and a region with no dash is
        // kept whole because lastIndexOf returns -1.
        String addresStr=value.substring(value.lastIndexOf("-")+1,value.length());
        List<StoreCourse> list=item.getList();
        boolean shwoPay=false;
        boolean showFree=false;
        if (list!=null&&!list.isEmpty()){
             // Each matching course overwrites the same views, so the last free course and the
             // last paid course in the list are the ones shown; a course that is both free and
             // paid counts as free.
             for (StoreCourse course:list){
                 if (course.isFree()){
                     showFree=true;
                     helper.setText(R.id.book_atv_store_course_name,course.getCourseName());
                     helper.setText(R.id.book_atv_store_course_address,addresStr);
                 }else if (course.isPay()){
                     shwoPay=true;
                     helper.setText(R.id.book_atv_store_course_price1,course.getDiscountPrice()+"元");
                     helper.setText(R.id.book_atv_store_course_name1,course.getCourseName());
                     helper.setText(R.id.book_atv_store_course_address1,addresStr);
                 }
             }
        }

        helper.setText(R.id.book_atv_store_tel,item.getStorePhone());
        helper.setText(R.id.book_atv_store_tel_address,addresStr);
        View payCourseLayout=helper.getView(R.id.book_ll_store_course1);
        View freeCourseLayout=helper.getView(R.id.book_ll_store_course);
        View line=helper.getView(R.id.book_v_stuff);
        View tel=helper.getView(R.id.book_ll_store_tel);
        View address1=helper.getView(R.id.book_atv_store_course_address1);
        payCourseLayout.setVisibility(shwoPay?View.VISIBLE:View.GONE);
        freeCourseLayout.setVisibility(showFree?View.VISIBLE:View.GONE);
        // When the store has exactly one kind of course, the separator and the course address show
        // and the phone row hides. When it has both kinds, all three hide. When it has no course,
        // the phone row, the separator and the address all show.
        if (shwoPay^showFree){
            line.setVisibility(View.VISIBLE);
            tel.setVisibility(View.GONE);
            address1.setVisibility(View.VISIBLE);
        }else if (shwoPay&&showFree){
            line.setVisibility(View.GONE);
            address1.setVisibility(View.GONE);
            tel.setVisibility(View.GONE);
        }else{
            line.setVisibility(View.VISIBLE);
            tel.setVisibility(View.VISIBLE);
            address1.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Store item=getItem(position);
        if (item==null){
            return;
        }
        // The page opens with only the fifth bridge flag set, using the application's base context
        // and an empty last argument; the store id is appended to the detail page address.
        Bridge bridge=new Bridge(false,false,false,false,true);
        String url="http://203.0.113.10/template/html/merchants/index.html#/storeDetails?storeId="+item.getId();
        MainApp.instances.toCommonWeb(MainApp.instances.getBaseContext(),url,bridge,"");
    }

    @Override
    public void onClick(View view) {
        String  url= "http://203.0.113.10/template/html/merchants/index.html#/storeList";
        // The city query is added only when a city was set and its name is non-empty; otherwise
        // the unfiltered list page opens.
        if (city!= null ) {
            if(!TextUtils.isEmpty(city.getName()))
                url+="?city="+city.getName();
        }
        Bridge bridge=new Bridge(false,false,false,false,true);
        MainApp.instances.toCommonWeb(MainApp.instances.getBaseContext(),url,bridge,"");
    }
}
