/*
 * Delegates binding of a WorksInfoBean.DataBean row in the item_img_details layout to an outside
 * TopBinder set on parentBinder; the binder itself fills no views, and with a null holder, bean or
 * callback the row is left untouched.
 */
package com.zalvotia.kidbook.adapter;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.WorksInfoBean;
import com.zalvotia.kidbook.multype.base.MultiItemView;
import com.zalvotia.kidbook.multype.base.ViewHolder;

public class TopViewBinder extends MultiItemView<WorksInfoBean.DataBean> {
    public TopBinder parentBinder;//顶部数据绑定
    @Override
    public int getLayoutId() {
        return R.layout.item_img_details;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, WorksInfoBean.DataBean bean, int i) {
        if (holder!=null&&bean!=null){
            if (parentBinder!=null) {
                parentBinder.onBindParent(holder, bean);
            }
        }

    }
    public interface TopBinder{
        void onBindParent(ViewHolder holder, WorksInfoBean.DataBean bean);
    }

}
