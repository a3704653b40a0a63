/*
 * Guide dialog presenting a Question's title, scrollable content and image, with one action
 * button. Clicks go to BaseGuide, which calls onViewClick, and that hands the guide and clicked
 * view to an optional IGuildListener. The layout is inflated by the base class, which then calls
 * initViews and initListener, so the fields are set before updateData can fill them.
 */
package com.zalvotia.kidbook.discern;

import android.app.Activity;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.Question;
import com.zalvotia.kidbook.glide.GlideFactory;

public class InteractGuide extends BaseGuide {

    private TextView tvTitle;
    private TextView tvContent;
    private ImageView ivImage;
    private View btAction;

    private IGuildListener iGuildListener;

    public InteractGuide(Context context, GuideType type, boolean forceLandscape) {

        super(context, type, forceLandscape);
    }

    /**
     * A null question leaves the views unchanged. The image load casts the guide's context to
     * Activity, so that context must be one.
     */
    public void updateData(Question data) {
        if (data != null) {
            tvTitle.setText(data.getQuestionTitle());
            tvContent.setText(data.getQuestionContent());
            GlideFactory.setImageView((Activity) getNewContext(), data.getQuestionImage(), ivImage);
        }
    }

    @Override
    protected boolean onViewClick(View v) {
        // Without a listener the click is reported as true; otherwise the listener's answer is
        // returned.
        return iGuildListener == null || iGuildListener.onGuildAction(this, v);
    }

    @Override
    protected boolean hasOffsetY() {
        // Returns the base class's exceed flag rather than a fixed value.
        return exceed;
    }

    @Override
    protected void initViews() {
        tvTitle = findViewById(R.id.tv_title);
        ivImage = findViewById(R.id.iv_image);
        btAction = findViewById(R.id.bt_action);
        tvContent = findViewById(R.id.tv_theme_content);
        // Lets long question text scroll inside the TextView.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected void initListener() {
        btAction.setOnClickListener(this);
    }

    public void setIGuildListener(IGuildListener iGuildListener) {
        this.iGuildListener = iGuildListener;
    }

    @Override
    protected int getContentLayoutID() {
        return R.layout.guide_interact_layout;
    }

    @Override
    protected boolean isCancelOnTouchOutside() {
        // Touches outside the dialog do not dismiss it; only the action flow or code can.
        return false;
    }
}
