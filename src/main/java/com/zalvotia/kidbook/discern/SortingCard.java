/*
 * updateData() loads the question, resets the taps and plays the question voice as TOPIC_READ.
 * Each tap disables a picture and appends its letter; the third tap runs checkResult(), which
 * plays a result sound as REPLY_RESULT. Completions then chain through onPlayCompletion: after
 * TOPIC_READ the puzzle voice follows if there is a next link, after REPLY_RESULT a random
 * encouragement plays as REPLY_HEARTEN, and after that the score is reported. Player start, stop
 * and error events are forwarded to the issue handler as horn messages.
 */
package com.zalvotia.kidbook.discern;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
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

import java.util.Random;

/**
 * Sorting question: the child taps the three pictures A, B and C in the right order. After the
 * third tap the order (e.g. "BCA") is compared with the question's result; a right order scores
 * 100, three wrong orders score 0 and end the question.
 */
public class SortingCard extends LinearLayout implements Player.IListener, View.OnClickListener {

    /**
     * Letter for each picture; index i names images[i].
     */
    private static final String[] NAMES = {"A", "B", "C"};

    private Player player;
    private IIssueFinish iIssueFinish;
    private boolean hasNextLink;
    private Question question;

    private TextView txtTitle;
    private TextView txtOrder;
    private ImageView[] images = new ImageView[3];

    /**
     * One of these clips is picked at random for each wrong full order.
     */
    private int[] replyFaultArray = new int[]{
            R.raw.reply_fault1, R.raw.reply_fault2, R.raw.reply_fault3,
            R.raw.reply_fault4, R.raw.reply_fault5, R.raw.reply_fault6,
            R.raw.reply_fault7, R.raw.reply_fault8, R.raw.reply_fault9
    };
    private int[] replyRightArray = new int[]{
            R.raw.reply_right1, R.raw.reply_right2, R.raw.reply_right3,
            R.raw.reply_right4, R.raw.reply_right5, R.raw.reply_right6,
            R.raw.reply_right7, R.raw.reply_right8, R.raw.reply_right9,
            R.raw.reply_right10
    };
    /**
     * Picked in checkResult() and played once the result sound completes.
     */
    private int heartenID;
    /**
     * Letters in tap order; at most three, since each picture is disabled once tapped.
     */
    private String order = "";
    private boolean selectRight;
    private boolean gameEnd;
    /**
     * Wrong full orders so far. Nothing in this class clears failedCount or gameEnd once set.
     */
    private int failedCount;
    /**
     * Set when the horn replays the question; the next start sends HORN_PLAY once and clears it.
     */
    private boolean hornAnimStart;

    public SortingCard(Context context) {
        super(context);
    }

    public SortingCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SortingCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        txtTitle = (TextView) findViewById(R.id.tv_issue_describe);
        txtOrder = (TextView) findViewById(R.id.tv_hint);
        images[0] = (ImageView) findViewById(R.id.iv_puzzle_A);
        images[1] = (ImageView) findViewById(R.id.iv_puzzle_B);
        images[2] = (ImageView) findViewById(R.id.iv_puzzle_C);
        for (ImageView image : images) {
            image.setOnClickListener(this);
        }
    }

    public SortingCard setPlayer(Player player) {
        this.player = player;
        return this;
    }

    public SortingCard setiIssueFinish(IIssueFinish iIssueFinish) {
        this.iIssueFinish = iIssueFinish;
        return this;
    }

    public void setHasNextLink(boolean hasNextLink) {
        this.hasNextLink = hasNextLink;
    }

    /**
     * The context must be an Activity. The earlier sound is stopped before the question voice
     * starts, and this card becomes the player's listener.
     */
    public void updateData(Question question) {
        this.question = question;
        Activity activity = (Activity) getContext();
        GlideFactory.setImageView(activity, question.getQuestionAImage(), images[0]);
        GlideFactory.setImageView(activity, question.getQuestionBImage(), images[1]);
        GlideFactory.setImageView(activity, question.getQuestionCImage(), images[2]);
        txtTitle.setText(question.getQuestionTitle());
        resetOrder();
        if (player != null) {
            player.setiListener(this);
            player.stopPlayer();
            player.startPlayer(question.getQuestionVoice(), Link.TOPIC_READ);
        }
    }

    /**
     * Makes all three pictures tappable and fully opaque again.
     */
    private void resetOrder() {
        order = "";
        txtOrder.setText("");
        for (ImageView image : images) {
            image.setEnabled(true);
            image.setAlpha(1f);
        }
    }

    @Override
    public void onClick(View v) {
        // Once the question has ended, neither the horn nor the pictures react.
        if (gameEnd) {
            return;
        }
        // The horn replays the voice as TOPIC_APPEND, which onPlayCompletion ignores, so the
        // puzzle voice does not follow a replay.
        if (v.getId() == R.id.img_second_stage_horn) {
            if (player != null && question != null && !TextUtils.isEmpty(question.getQuestionVoice())) {
                player.stopPlayer();
                player.startPlayer(question.getQuestionVoice(), Link.TOPIC_APPEND);
                hornAnimStart = true;
            }
            return;
        }
        for (int i = 0; i < images.length; i++) {
            if (v == images[i]) {
                v.setEnabled(false);
                v.setAlpha(0.4f);
                order += NAMES[i];
                txtOrder.setText(order);
            }
        }
        // e.g. tapping B, C then A gives "BCA" and runs the check.
        if (order.length() == images.length) {
            checkResult();
        }
    }

    private void checkResult() {
        Random random = new Random();
        // Case-insensitive, so a result stored as "bca" also matches "BCA".
        selectRight = order.equalsIgnoreCase(question.getQuestionResult());
        if (selectRight) {
            gameEnd = true;
            heartenID = replyRightArray[random.nextInt(replyRightArray.length)];
            startPlayer(R.raw.reply_right, Link.REPLY_RESULT);
        } else {
            failedCount++;
            heartenID = replyFaultArray[random.nextInt(replyFaultArray.length)];
            // The third wrong order ends the question and shows the right one; the first and
            // second only clear the taps for another try.
            if (failedCount > 2) {
                gameEnd = true;
                txtOrder.setText(question.getQuestionResult());
            } else {
                resetOrder();
            }
            // The fault sound plays in both cases; its completion starts the encouragement.
            startPlayer(R.raw.reply_fault, Link.REPLY_RESULT);
        }
    }

    /**
     * Without a player nothing plays, so no completion arrives and no score is reported.
     */
    private void startPlayer(int voiceID, Link link) {
        if (player == null) {
            return;
        }
        player.stopPlayer();
        player.startPlayer(voiceID, link);
    }

    private void sendToHandler(int what) {
        if (iIssueFinish != null && iIssueFinish.getHandler() != null) {
            iIssueFinish.getHandler().sendEmptyMessage(what);
        }
    }

    @Override
    public void onPlayStart(MediaPlayer mediaPlayer, Link link) {
        // Only starts asked for by the horn send HORN_PLAY.
        if (hornAnimStart) {
            hornAnimStart = false;
            sendToHandler(SecondStageAnswerActivity.HORN_PLAY);
        }
    }

    @Override
    public void onPlayError(Link link) {
        sendToHandler(SecondStageAnswerActivity.HORN_STOP);
    }

    @Override
    public void onPlayStop(Link link) {
        sendToHandler(SecondStageAnswerActivity.HORN_STOP);
    }

    @Override
    public void onPlayCompletion(Link link) {
        // Every completion stops the horn animation first.
        sendToHandler(SecondStageAnswerActivity.HORN_STOP);
        switch (link) {
            case TOPIC_READ:
                if (hasNextLink) {
                    startPlayer(R.raw.puzzle_voice, Link.TOPIC_APPEND);
                }
                break;
            case REPLY_RESULT:
                startPlayer(heartenID, Link.REPLY_HEARTEN);
                break;
            case REPLY_HEARTEN:
                // A right order reports 100 and detaches this card from the player; after the
                // third wrong order 0 is reported one second later. A wrong order with tries left
                // reports nothing.
                if (selectRight) {
                    finish(100);
                    player.setiListener(null);
                } else if (failedCount > 2) {
                    // The Handler binds to the calling thread's Looper, so completions must arrive
                    // on a thread that has one.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish(0);
                        }
                    }, 1000);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Packs the book, question, type and score into a PrizeBean for the finish callback.
     */
    private void finish(int score) {
        PrizeBean prizeBean = new PrizeBean();
        prizeBean.setBookId(question.getBookId());
        prizeBean.setQuestionId(question.getId());
        prizeBean.setType(question.getQuestionType());
        prizeBean.setScore(score);
        if (iIssueFinish != null) {
            iIssueFinish.onIssueFinish(prizeBean);
        }
    }
}
