package com.zalvotia.kidbook.discern;

import android.content.Context;
import android.view.View;

import com.zalvotia.kidbook.R;

/**
 * Explains how AR reading works: point the camera at the cover, then turn the pages.
 */
public class ExplainGuide extends BaseGuide {

    private View btAction;

    public ExplainGuide(Context context) {
        super(context, GuideType.EXPLAIN);
    }

    @Override
    protected int getContentLayoutID() {
        return R.layout.guide_explain_layout;
    }

    @Override
    protected void initViews() {
        btAction = findViewById(R.id.bt_action);
    }

    @Override
    protected void initListener() {
        btAction.setOnClickListener(this);
    }

    @Override
    protected boolean onViewClick(View v) {
        execute = true;
        return true;
    }
}
