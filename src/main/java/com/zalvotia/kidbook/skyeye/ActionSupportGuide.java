/*
 * Dialog that shows the non-support layout. Its click hook does nothing, so tapping cancle or
 * confirm only dismisses it through BaseGuide.onClick.
 */
package com.zalvotia.kidbook.skyeye;

import android.content.Context;
import android.view.View;

import com.zalvotia.kidbook.R;

/**
 *<p>不支持该操作的提示对话框</p>
 */
public class ActionSupportGuide extends BaseGuide{

    public ActionSupportGuide(Context context) {
        super(context);
    }
    
    @Override
    protected void onViewClick(View view){
        
    }
    
    @Override
    protected int getContentLayoutID(){
        return R.layout.guide_nonsupport_layout;
    }
}
