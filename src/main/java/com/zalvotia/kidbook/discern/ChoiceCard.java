/*
 * Runs one two-option picture question: shows the title and two covers, marks which card is
 * correct, reads the question aloud, and handles the child's choice. A choice plays a result sound
 * followed by a randomly picked encouragement sound while a click animation runs. Player callbacks
 * move through a chain keyed by Link (TOPIC_READ, TOPIC_APPEND, REPLY_RESULT, REPLY_HEARTEN). The
 * choice finishes only after both the animation end and the encouragement clip's completion have
 * arrived, in either order. A right answer reports a PrizeBean to IIssueFinish and detaches from
 * the player, while a wrong one hides the mark and lets the child try again; setPlayer must be
 * called before updateViews.
 */
package com.zalvotia.kidbook.discern;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity.SecondStageAnswerActivity;
import com.zalvotia.kidbook.bean.PrizeBean;
import com.zalvotia.kidbook.bean.Question;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.utils.ClickEffect;

import java.util.Random;

public class ChoiceCard extends LinearLayout implements View.OnClickListener, Animator.AnimatorListener, Player.IListener {
    private TextView tvDescribe;
    private ImageView bookCover1;
    private ImageView bookCover2;
    private ImageView replyResult1;
    private ImageView replyResult2;
    private CardView cardview1;
    private CardView cardview2;
    /**
     * Card tapped last; it is compared with right by reference to decide correctness.
     */
    private View select;
    private Player player;
    /**
     * Set only when the child asks to replay the question, so onPlayStart sends HORN_PLAY for that
     * playback and not for the automatic reading.
     */
    private boolean hornAnimStart = false;
    private IIssueFinish iIssueFinish;
    private Question question;
    private PrizeBean prizeBean;
    private View reply;
    /**
     * Locks option taps from the moment a choice is made; only the wrong-answer path in
     * doChoiceFinish clears it, so after a right answer it stays set.
     */
    boolean flag;
    /**
     * Raw sound ids picked in onOptionClick: replyID plays first as REPLY_RESULT, then heartenID
     * as REPLY_HEARTEN.
     */
    private int heartenID;
    private int replyID;
    /**
     * animEnd and audioEnd are the two halves of the finish condition checked in doChoiceFinish.
     */
    private boolean animEnd;
    private boolean audioEnd;
    /**
     * When true, finishing the question reading chains the seek prompt.
     */
    private boolean hasNextLink;

    public void setHasNextLink(boolean hasNextLink) {
        this.hasNextLink = hasNextLink;
    }

    /**
     * Nine encouragement sounds for a wrong choice; one is picked at random per choice.
     */
    private int[] replyFaultArray = {
            R.raw.reply_fault1,
            R.raw.reply_fault2,
            R.raw.reply_fault3,
            R.raw.reply_fault4,
            R.raw.reply_fault5,
            R.raw.reply_fault6,
            R.raw.reply_fault7,
            R.raw.reply_fault8,
            R.raw.reply_fault9
    };
    /**
     * Twenty-three sounds for a right choice, picked the same way.
     */
    private int[] replyRightArray = {
            R.raw.reply_right1,
            R.raw.reply_right2,
            R.raw.reply_right3,
            R.raw.reply_right4,
            R.raw.reply_right5,
            R.raw.reply_right6,
            R.raw.reply_right7,
            R.raw.reply_right8,
            R.raw.reply_right9,
            R.raw.reply_right10,
            R.raw.reply_right11,
            R.raw.reply_right12,
            R.raw.reply_right13,
            R.raw.reply_right14,
            R.raw.reply_right15,
            R.raw.reply_right16,
            R.raw.reply_right17,
            R.raw.reply_right18,
            R.raw.reply_right19,
            R.raw.reply_right20,
            R.raw.reply_right23,
            R.raw.reply_right26,
            R.raw.reply_right27
    };

    /**
     * Card holding the correct answer, set by updateViews.
     */
    private View right;

    public ChoiceCard(Context context) {
        super(context);
    }

    public ChoiceCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChoiceCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        cardview1 = (CardView) findViewById(R.id.choice_cardview1);
        cardview2 = (CardView) findViewById(R.id.choice_cardview2);
        bookCover1 = (ImageView) findViewById(R.id.issue_cover1);
        bookCover2 = (ImageView) findViewById(R.id.issue_cover2);
        replyResult1 = (ImageView) findViewById(R.id.reply_result_1);
        replyResult2 = (ImageView) findViewById(R.id.reply_result_2);
        tvDescribe = (TextView) findViewById(R.id.tv_issue_describe);
        // Lets a long title scroll inside its text view.
        tvDescribe.setMovementMethod(ScrollingMovementMethod.getInstance());
        initListener();
    }

    public ChoiceCard setPlayer(Player player) {
        this.player = player;
        return this;
    }

    public ChoiceCard setiIssueFinish(IIssueFinish iIssueFinish) {
        this.iIssueFinish = iIssueFinish;
        return this;
    }


    private void initListener() {
        cardview1.setOnClickListener(this);
        cardview2.setOnClickListener(this);
        this.tvDescribe.setOnClickListener(this);
    }

    /**
     * A null question is ignored and the previous question stays on screen.
     */
    public void updateViews(Question question) {
        if (question == null) {
            return;
        }
        this.question = question;
        tvDescribe.setText(question.getQuestionTitle());
        Activity activity = (Activity) getContext();
        GlideFactory.setImageView(activity, question.getQuestionAImage(), bookCover1);
        GlideFactory.setImageView(activity, question.getQuestionBImage(), bookCover2);
        // Any answer other than "A", including null, makes the second card the correct one.
        if ("A".equals(question.getQuestionResult())) {
            replyResult1.setImageResource(R.mipmap.reply_right);
            replyResult2.setImageResource(R.mipmap.reply_fault);
            replyResult1.setBackgroundResource(R.drawable.shape_right_lid);
            replyResult2.setBackgroundResource(R.drawable.shape_fault_lid);
            right = cardview1;
        } else {
            replyResult2.setImageResource(R.mipmap.reply_right);
            replyResult1.setImageResource(R.mipmap.reply_fault);
            replyResult2.setBackgroundResource(R.drawable.shape_right_lid);
            replyResult1.setBackgroundResource(R.drawable.shape_fault_lid);
            right = cardview2;
        }
        // The player must already be set; registering here routes every playback callback into
        // this card.
        player.setiListener(this);
        onPlayHint();
    }

    @Override
    public synchronized void onClick(View v) {
        // The title is disabled on any tap; it is re-enabled when TOPIC_APPEND audio completes, at
        // the end of onPlayHint, or when a wrong choice is cleared.
        tvDescribe.setEnabled(false);
        switch (v.getId()) {
            case R.id.choice_cardview1:
            case R.id.choice_cardview2:
                onOptionClick(v);
                break;
            case R.id.tv_issue_describe:
            // Title and horn both replay the question as TOPIC_APPEND and set hornAnimStart, so
            // the next onPlayStart sends HORN_PLAY.
            case R.id.img_second_stage_horn:
                if (player != null && question != null && !TextUtils.isEmpty(question.getQuestionVoice())) {
                    player.stopPlayer();
                    player.startPlayer(question.getQuestionVoice(), Link.TOPIC_APPEND);
                    hornAnimStart = true;
                }
                break;
        }
    }

    /**
     * Automatic reading uses TOPIC_READ, so its completion can chain the seek prompt when
     * hasNextLink is set.
     */
    private void onPlayHint() {
        if (player != null && question != null && !TextUtils.isEmpty(question.getQuestionVoice())) {
            player.stopPlayer();
            player.startPlayer(question.getQuestionVoice(), Link.TOPIC_READ);
        }
        tvDescribe.setEnabled(true);
    }

    private void onOptionClick(View view) {
        // Ignores taps while a choice is still in progress.
        if (flag) {
            return;
        }
        select = view;
        Random random = new Random();
        if (right == select) {
            replyID = R.raw.reply_right;
            // nextInt returns 0 to length minus 1, e.g. 0 to 22 for the right sounds, so the index
            // is always in range.
            int next = random.nextInt(replyRightArray.length);
            heartenID = replyRightArray[next < replyRightArray.length ? next : replyRightArray.length - 1];
            prizeBean = new PrizeBean();
            prizeBean.setBookId(question.getBookId());
            // A right choice is worth 100; a wrong choice builds no prize.
            prizeBean.setScore(100);
            prizeBean.setQuestionId(question.getId());
            prizeBean.setType(question.getQuestionType());
        } else {
            int next = random.nextInt(replyFaultArray.length);
            heartenID = replyFaultArray[next < replyFaultArray.length ? next : replyFaultArray.length - 1];
            replyID = R.raw.reply_fault;
        }
        // The mark shown belongs to the card that was tapped, whether right or wrong.
        switch (view.getId()) {
            case R.id.choice_cardview1:
                this.reply = replyResult1;
                break;
            case R.id.choice_cardview2:
                this.reply = replyResult2;
                break;
        }
        // Locking before playback starts means a second tap during the sounds is dropped.
        flag = true;
        player.stopPlayer();
        player.startPlayer(replyID, Link.REPLY_RESULT);
        // This card is passed as the animation listener, so onAnimationEnd sets animEnd.
        ClickEffect.viewChoice(view, this);
        reply.setVisibility(VISIBLE);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // A new animation clears the earlier end, so a finish from a previous try does not count.
        animEnd = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // If the encouragement clip has already ended, this call completes the choice; otherwise
        // the audio side completes it later.
        animEnd = true;
        doChoiceFinish();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onPlayStart(MediaPlayer mediaPlayer, Link link) {
        // Each new clip clears audioEnd, which becomes true only when an encouragement clip
        // completes.
        audioEnd = false;
        if (iIssueFinish != null && iIssueFinish.getHandler() != null && hornAnimStart) {
            hornAnimStart = false;
            iIssueFinish.getHandler().sendEmptyMessage(SecondStageAnswerActivity.HORN_PLAY);
        }
    }

    @Override
    public void onPlayStop(Link link) {
        // A stopped clip is treated as completed, so the chain still advances; HORN_STOP is then
        // sent again.
        onPlayCompletion(link);
        if (iIssueFinish != null && iIssueFinish.getHandler() != null) {
            iIssueFinish.getHandler().sendEmptyMessage(SecondStageAnswerActivity.HORN_STOP);
        }
    }

    @Override
    public void onPlayError(Link link) {
        // Errors advance the chain the same way, so a failed sound cannot leave the card stuck.
        onPlayCompletion(link);
        if (iIssueFinish != null && iIssueFinish.getHandler() != null) {
            iIssueFinish.getHandler().sendEmptyMessage(SecondStageAnswerActivity.HORN_STOP);
        }
    }

    @Override
    public void onPlayCompletion(Link link) {
        if (iIssueFinish != null && iIssueFinish.getHandler() != null) {
            iIssueFinish.getHandler().sendEmptyMessage(SecondStageAnswerActivity.HORN_STOP);
        }
        // REPLY_RESULT chains to the encouragement clip, and only the encouragement clip's end
        // marks the audio as finished.
        switch (link) {
            case TOPIC_READ:
                if (hasNextLink) {
                    // The seek prompt is played as TOPIC_APPEND, so its completion re-enables the
                    // title.
                    startPlayer(R.raw.seek, Link.TOPIC_APPEND);
                }
                break;
            case TOPIC_APPEND:
                tvDescribe.setEnabled(true);
                break;
            case REPLY_RESULT:
                startPlayer(heartenID, Link.REPLY_HEARTEN);
                break;
            case REPLY_HEARTEN:
                audioEnd = true;
                doChoiceFinish();
                break;
        }
    }

    /**
     * Helper for chained clips that does nothing when no player is set.
     */
    private void startPlayer(int res, Link topicAppend) {
        if (player == null) {
            return;
        }
        player.startPlayer(res, topicAppend);
    }

    /**
     * Both flags must be true, so whichever event arrives second triggers the outcome.
     */
    private void doChoiceFinish() {
        if (animEnd && audioEnd) {
            if (right == select) {
                if (iIssueFinish != null) {
                    iIssueFinish.onIssueFinish(prizeBean);
                }
                // Detaching after a right answer stops any further callbacks from reaching this
                // card.
                resetListener(null);
            } else {
                // A wrong answer hides the mark, re-enables the title and clears the lock so the
                // child can choose again.
                reply.setVisibility(View.INVISIBLE);
                tvDescribe.setEnabled(true);
                flag = false;
            }
        }
    }

    private void resetListener(Player.IListener iListener) {
        if (player == null) {
            return;
        }
        player.setiListener(iListener);
    }
}
