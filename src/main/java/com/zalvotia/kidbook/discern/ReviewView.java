/*
 * Shows a review card with the question's content and image, plays its voice when bound, and
 * reports a full score through IIssueFinish when the action button is tapped.
 */
package com.zalvotia.kidbook.discern;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.PrizeBean;
import com.zalvotia.kidbook.bean.Question;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.utils.ClickEffect;

public final class ReviewView extends LinearLayout implements View.OnClickListener{

    private Player player;

    private Question question;

    private IIssueFinish iIssueFinish;

    private ImageView ivAbilityImage;

    private TextView tvAbilityTitle;

    private Button btAbilityAction;

    public ReviewView(Context context) {
        super(context);
    }

    public ReviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置播放器对象到当前对象
     */
    public ReviewView setPlayer(Player player) {
        this.player = player;
        return this;
    }

    /**
     * 设置答题完成回调
     */
    public ReviewView setiIssueFinish(IIssueFinish iIssueFinish) {
        this.iIssueFinish = iIssueFinish;
        return this;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tvAbilityTitle = (TextView) findViewById(R.id.tv_ability_title);
        ivAbilityImage = (ImageView) findViewById(R.id.iv_ability_image);
        btAbilityAction = (Button) findViewById(R.id.bt_ability_action);
        // The only click target, so onClick does not check which view was tapped.
        btAbilityAction.setOnClickListener(this);
    }

    /**
     * setPlayer must be called first, because player is used here without a null check.
     */
    public void updateData( Question question) {
        if (question != null) {
            this.question = question;
            btAbilityAction.setTag(5);
            tvAbilityTitle.setText(question.getQuestionContent());
            GlideFactory.setImageView((Activity) getContext(), question.getQuestionImage(), ivAbilityImage);
            String voice = question.getQuestionVoice();
            // Skips an empty voice and the literal text "null".
            if (!TextUtils.isEmpty(voice) && !"null".equals(voice))
                player.startPlayer(voice);
        }
    }

    @Override
    public void onClick(View view) {
        ClickEffect.viewClicked(view);
        // Reports a score of 100 for the bound question; updateData must have run first, because
        // question is read directly.
        if (iIssueFinish != null) {
            PrizeBean prizeBean = new PrizeBean();
            prizeBean.setBookId(question.getBookId());
            prizeBean.setQuestionId(question.getId());
            prizeBean.setType(question.getQuestionType());
            prizeBean.setScore(100);
            iIssueFinish.onIssueFinish(prizeBean);
        }
    }
}
