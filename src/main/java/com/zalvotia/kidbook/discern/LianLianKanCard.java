/*
 * Runs a picture matching exercise with three tiles on the left and three on the right. The child
 * taps one tile on each side, and a pair matches when the two tiles have equal code strings.
 * updateData parses the question's left and right image JSON, loads the pictures and reads the
 * question aloud. Each tap goes through onClick, which records the selection and calls
 * checkResult. checkResult judges a complete pair, marks the tiles, queues sounds and stores line
 * endpoints for dispatchDraw to paint. Sounds are chained through the Player callbacks: a result
 * clip is followed by an encouragement clip, and when that ends after game over, a PrizeBean with
 * the score goes to IIssueFinish.
 */
package com.zalvotia.kidbook.discern;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.pelmebex.lib.debug.Debug;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity.SecondStageAnswerActivity;
import com.zalvotia.kidbook.bean.PrizeBean;
import com.zalvotia.kidbook.bean.Question;
import com.zalvotia.kidbook.glide.GlideFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LianLianKanCard extends LinearLayout implements Player.IListener, OnClickListener {

    /**
     * Holds one tile's data from the question JSON. image is handed to GlideFactory for display,
     * and code is the matching key.
     */
    private class _imageInfo {
        public String image;
        public String code;
    }

    private Player player;
    private IIssueFinish iIssueFinish;

    private ImageView img_left_A, img_left_B, img_left_C;
    private ImageView img_right_A, img_right_B, img_right_C;
    private View layout_left_A, layout_left_B, layout_left_C;
    private View layout_right_A, layout_right_B, layout_right_C;
    /**
     * Encouragement clip chosen in checkResult when a pair is judged. It plays only after the
     * REPLY_RESULT clip completes.
     */
    private int heartenID;

    /**
     * When false, reading the question is not followed by the lianliankan_voice instruction clip.
     */
    private boolean hasNextLink;

    private Question question;
    /**
     * Nine encouragement clips, one of which is picked at random after a wrong pair.
     */
    private int[] replyFaultArray = new int[]{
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
     * Twenty-three praise clips, one of which is picked at random after a right pair.
     */
    private int[] replyRightArray = new int[]{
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


    public LianLianKanCard(Context context) {
        super(context);
    }

    public LianLianKanCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LianLianKanCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Counts every judged pair, matched or not. Once it passes 5, on the sixth judged pair,
     * checkResult ends the game and shows the remaining answers.
     */
    private int failedCount = 0;
    /**
     * Filled in JSON order by updateData, so index i lines up with leftLayouts index i and
     * leftStatus[i]. The lists are only appended to, never cleared.
     */
    private List<_imageInfo> leftImagInfos = new ArrayList<>();
    private List<_imageInfo> rightImagInfos = new ArrayList<>();

    /**
     * Tile containers in A, B, C order, so a list index is the same as the selection index held in
     * selectLeft and selectRight.
     */
    private List<View> leftLayouts = new ArrayList<>();
    private List<View> rightLayouts = new ArrayList<>();

    @Override
    public void onPlayStart(MediaPlayer mp, Link link) {
        if (iIssueFinish != null && iIssueFinish.getHandler() != null) {
            // HORN_PLAY is sent only for playback started by a horn tap, and only once, because
            // the flag is cleared here.
            if (hornAnimStart) {
                hornAnimStart = false;
                iIssueFinish.getHandler().sendEmptyMessage(SecondStageAnswerActivity.HORN_PLAY);
            }
        }
    }

    @Override
    public void onPlayStop(Link link) {
        if (iIssueFinish != null && iIssueFinish.getHandler() != null) {
            // Any stop, error or completion tells the activity's handler to stop the horn,
            // whatever clip was playing.
            iIssueFinish.getHandler().sendEmptyMessage(SecondStageAnswerActivity.HORN_STOP);
        }
    }

    @Override
    public void onPlayError(Link link) {
        if (iIssueFinish != null && iIssueFinish.getHandler() != null) {
            iIssueFinish.getHandler().sendEmptyMessage(SecondStageAnswerActivity.HORN_STOP);
        }
    }

    @Override
    public void onPlayCompletion(Link link) {
        if (iIssueFinish != null && iIssueFinish.getHandler() != null) {
            iIssueFinish.getHandler().sendEmptyMessage(SecondStageAnswerActivity.HORN_STOP);
        }
        switch (link) {
            case TOPIC_READ:
                // TOPIC_APPEND has no case here, so the instruction clip and tap sounds end the
                // chain.
                if (hasNextLink) {
                    startPlayer(R.raw.lianliankan_voice, Link.TOPIC_APPEND);
                }
                break;
            case REPLY_RESULT:
                // The clip chosen in checkResult follows the right or wrong result sound.
                startPlayer(heartenID, Link.REPLY_HEARTEN);
                break;
            case REPLY_HEARTEN:
                if (gameOver) {
                    PrizeBean bean = new PrizeBean();
                    bean.setBookId(question.getBookId());
                    bean.setQuestionId(question.getId());
                    bean.setType(question.getQuestionType());
                    // Each match sets one left and one right status, so count is always even: 2
                    // gives 33, 4 gives 66, 6 gives 100, and 0 sets no score.
                    int count = leftStatus[0] + leftStatus[1] + leftStatus[2] +
                            rightStatus[0] + rightStatus[1] + rightStatus[2];
                    if (count > 0 && count < 3) {
                        bean.setScore(33);
                    }
                    if (count > 3 && count < 5) {
                        bean.setScore(66);
                    }
                    if (count > 5) {
                        bean.setScore(100);
                    }
                    if (iIssueFinish != null) {
                        iIssueFinish.onIssueFinish(bean);
                    }
                    // Detaching the listener stops later playback callbacks from driving this card
                    // after the result is reported.
                    player.setiListener(null);
                }
                break;
        }
    }

    private void startPlayer(int id, Link link) {
        // Used for chained clips; with no player set, the chain stops here.
        if (player == null)
            return;
        player.startPlayer(id, link);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        img_left_A = findViewById(R.id.lianliankan_img_left_A);
        img_left_B = findViewById(R.id.lianliankan_img_left_B);
        img_left_C = findViewById(R.id.lianliankan_img_left_C);
        img_right_A = findViewById(R.id.lianliankan_img_right_A);
        img_right_B = findViewById(R.id.lianliankan_img_right_B);
        img_right_C = findViewById(R.id.lianliankan_img_right_C);
        layout_left_A = findViewById(R.id.lianliankan_layout_left_A_out);
        layout_left_B = findViewById(R.id.lianliankan_layout_left_B_out);
        layout_left_C = findViewById(R.id.lianliankan_layout_left_C_out);
        // The order of the add calls ties index 0, 1, 2 to tiles A, B, C, and the click switch and
        // status arrays rely on it.
        leftLayouts.add(layout_left_A);
        leftLayouts.add(layout_left_B);
        leftLayouts.add(layout_left_C);

        layout_left_A.setOnClickListener(this);
        layout_left_B.setOnClickListener(this);
        layout_left_C.setOnClickListener(this);
        layout_right_A = findViewById(R.id.lianliankan_layout_right_A_out);
        layout_right_B = findViewById(R.id.lianliankan_layout_right_B_out);
        layout_right_C = findViewById(R.id.lianliankan_layout_right_C_out);
        rightLayouts.add(layout_right_A);
        rightLayouts.add(layout_right_B);
        rightLayouts.add(layout_right_C);

        layout_right_A.setOnClickListener(this);
        layout_right_B.setOnClickListener(this);
        layout_right_C.setOnClickListener(this);
    }

    public LianLianKanCard setPlayer(Player player) {
        this.player = player;
        return this;
    }

    public LianLianKanCard setiIssueFinish(IIssueFinish finish) {
        this.iIssueFinish = finish;
        return this;
    }

    public void setHasNextLink(boolean hasNextLink) {
        this.hasNextLink = hasNextLink;
    }

    public void updateData(Question question) {
        this.question = question;
        // getContext must be an Activity here, or the cast fails.
        Activity activity = (Activity) getContext();
        JSONArray leftArr = JSON.parseArray(question.getLeftImages());
        Debug.D(getClass(), leftArr.toString());
        for (int i = 0; i < leftArr.size(); i++) {
            _imageInfo info = new _imageInfo();
            // Each JSON entry must carry both an image key and a code key.
            info.image = leftArr.getJSONObject(i).get("image").toString();
            info.code = leftArr.getJSONObject(i).get("code").toString();
            leftImagInfos.add(info);
        }
        JSONArray rightArr = JSON.parseArray(question.getRightImages());
        Debug.D(getClass(), rightArr.toString());
        for (int i = 0; i < rightArr.size(); i++) {
            _imageInfo info = new _imageInfo();
            info.image = rightArr.getJSONObject(i).get("image").toString();
            info.code = rightArr.getJSONObject(i).get("code").toString();
            rightImagInfos.add(info);
        }
        // Only the first three entries are shown; with fewer entries, the remaining image views
        // keep whatever they had.
        if (leftImagInfos.size() > 0) {
            GlideFactory.setImageView(activity, leftImagInfos.get(0).image, img_left_A);
        }
        if (leftImagInfos.size() > 1) {
            GlideFactory.setImageView(activity, leftImagInfos.get(1).image, img_left_B);
        }
        if (leftImagInfos.size() > 2) {
            GlideFactory.setImageView(activity, leftImagInfos.get(2).image, img_left_C);
        }

        if (rightImagInfos.size() > 0) {
            GlideFactory.setImageView(activity, rightImagInfos.get(0).image, img_right_A);
        }
        if (rightImagInfos.size() > 1) {
            GlideFactory.setImageView(activity, rightImagInfos.get(1).image, img_right_B);
        }
        if (rightImagInfos.size() > 2) {
            GlideFactory.setImageView(activity, rightImagInfos.get(2).image, img_right_C);
        }

        // The listener is attached before the null check, so setPlayer must be called before
        // updateData.
        player.setiListener(this);
        if (player == null || question == null) {
            return;
        }
        // Any current clip is stopped first. The question voice then plays under TOPIC_READ, whose
        // completion can lead to the instruction clip.
        player.stopPlayer();
        player.startPlayer(question.getQuestionVoice(), Link.TOPIC_READ);
    }


    /**
     * 1 marks a tile already matched. Such a tile cannot be selected again and keeps the right
     * background when checkResult resets backgrounds.
     */
    private int[] leftStatus = new int[]{0, 0, 0};
    private int[] rightStatus = new int[]{0, 0, 0};

    /**
     * Screen-coordinate endpoints taken in pairs, where elements 2n and 2n+1 form one line.
     * drawLines holds matched and revealed pairs and keeps them; errorLines holds only the last
     * wrong pair and is cleared on every checkResult.
     */
    private List<Point> drawLines = new ArrayList<>();
    private List<Point> errorLines = new ArrayList<>();

    @Override
    protected void dispatchDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(6);
        paint.setColor(Color.rgb(33, 239, 174));
        //获取当前view 的坐标
        int[] location = new int[2];
        // Points were stored from getLocationOnScreen, so subtracting this view's own screen
        // position gives canvas coordinates. Example: a point at (320, 350) with the card at (0,
        // 50) is drawn at (320, 300).
        this.getLocationOnScreen(location);

        // Stepping by 2 while i is below size - 1 skips a trailing point that has no partner.
        for (int i = 0; i < drawLines.size() - 1; i += 2) {
            float startX = drawLines.get(i).x - location[0];
            float startY = drawLines.get(i).y - location[1];
            float stopX = drawLines.get(i + 1).x - location[0];
            float stopY = drawLines.get(i + 1).y - location[1];

            canvas.drawLine(startX, startY,
                    stopX, stopY, paint);
        }
        paint.setColor(Color.rgb(255, 126, 119));
        for (int i = 0; i < errorLines.size() - 1; i += 2) {
            canvas.drawLine(
                    errorLines.get(i).x - location[0],
                    errorLines.get(i).y - location[1],
                    errorLines.get(i + 1).x - location[0],
                    errorLines.get(i + 1).y - location[1],
                    paint);
        }
        // Calling super last paints the tiles over the line ends.
        super.dispatchDraw(canvas);
    }

    /**
     * -1 means nothing is selected on that side.
     */
    private int selectLeft = -1;
    private int selectRight = -1;
    private boolean gameOver = false;

    private boolean checkResult() {
        // The red line of a wrong pair lasts only until the next tap, because every call clears it
        // and resets backgrounds from the status arrays.
        errorLines.clear();
        //重置背景
        for (int i = 0; i < 3; i++) {
            View left = leftLayouts.get(i);
            if (leftStatus[i] == 0) {
                left.setBackgroundResource(R.mipmap.icon_lianliankan_nomal);
            } else {
                left.setBackgroundResource(R.mipmap.icon_lianliankan_right);
            }
            View right = rightLayouts.get(i);
            if (rightStatus[i] == 0) {
                right.setBackgroundResource(R.mipmap.icon_lianliankan_nomal);
            } else {
                right.setBackgroundResource(R.mipmap.icon_lianliankan_right);
            }
        }
        // A pending selection shows the right background as a highlight until its pair is judged.
        if (-1 != selectLeft) {
            View left = leftLayouts.get(selectLeft);
            left.setBackgroundResource(R.mipmap.icon_lianliankan_right);
        }

        if (-1 != selectRight) {
            View right = rightLayouts.get(selectRight);
            right.setBackgroundResource(R.mipmap.icon_lianliankan_right);
        }

        // A pair is judged only when both sides are chosen, so the child may tap the left or the
        // right tile first.
        if (-1 != selectRight && -1 != selectLeft) {
            //校验
            if (leftImagInfos.get(selectLeft).code.equals(rightImagInfos.get(selectRight).code)) {
                failedCount++;

                leftStatus[selectLeft] = 1;
                rightStatus[selectRight] = 1;
                //播放动画
                ScaleAnimation animation = new ScaleAnimation(1, 0.9f, 1, 0.9f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setRepeatCount(1);
                animation.setStartTime(100);
                animation.setDuration(200);
                //画线
                int[] left_location = new int[2];
                View layout_left = leftLayouts.get(selectLeft);
                layout_left.getLocationOnScreen(left_location);
                // The left endpoint sits 20 px right of the left tile's right edge, at its
                // vertical middle; the right endpoint sits 20 px left of the right tile. Example:
                // a left tile at x=100, width 200, y=300, height 100 gives (320, 350).
                int x0 = left_location[0] + layout_left.getWidth() + 20;
                int y0 = left_location[1] + layout_left.getHeight() / 2;
                Point point0 = new Point(x0, y0);
                drawLines.add(point0);
                layout_left.startAnimation(animation);

                //画线
                int[] right_location = new int[2];
                View layout_right = rightLayouts.get(selectRight);
                layout_right.getLocationOnScreen(right_location);
                int x1 = right_location[0] - 20;
                int y1 = right_location[1] + layout_right.getHeight() / 2;
                Point point1 = new Point(x1, y1);
                drawLines.add(point1);
                layout_right.startAnimation(animation);
                // Clearing both selections makes the next pair start from scratch.
                selectLeft = -1;
                selectRight = -1;

                player.stopPlayer();
                player.startPlayer(R.raw.reply_right, Link.REPLY_RESULT);
                int index = new Random().nextInt(replyRightArray.length);
                if (index >= replyRightArray.length) {
                    index = replyRightArray.length - 1;
                }
                // heartenID is picked now but played only when the REPLY_RESULT clip completes.
                heartenID = replyRightArray[index];
                //校验是否全正确
                int rightCount = leftStatus[0] + leftStatus[1] + leftStatus[2] +
                        rightStatus[0] + rightStatus[1] + rightStatus[2];
                // All six statuses set means the child found every pair.
                if (6 == rightCount) {
                    gameOver = true;
                }
            } else {
                //画线
                int[] left_location = new int[2];
                View layout_left = leftLayouts.get(selectLeft);
                layout_left.getLocationOnScreen(left_location);
                int x0 = left_location[0] + layout_left.getWidth() + 20;
                int y0 = left_location[1] + layout_left.getHeight() / 2;
                Point point0 = new Point(x0, y0);
                errorLines.add(point0);

                int[] right_location = new int[2];
                View layout_right = rightLayouts.get(selectRight);
                layout_right.getLocationOnScreen(right_location);

                int x1 = right_location[0] - 20;
                int y1 = right_location[1] + layout_right.getHeight() / 2;
                Point point1 = new Point(x1, y1);
                errorLines.add(point1);

                failedCount++;

                // Error backgrounds replace the highlight set above and last until the next call
                // resets backgrounds.
                leftLayouts.get(selectLeft).setBackgroundResource(R.mipmap.icon_lianliankan_error);
                rightLayouts.get(selectRight).setBackgroundResource(R.mipmap.icon_lianliankan_error);
                selectLeft = -1;
                selectRight = -1;

                player.stopPlayer();
                player.startPlayer(R.raw.reply_fault, Link.REPLY_RESULT);
                int index = new Random().nextInt(replyFaultArray.length);
                if (index >= replyFaultArray.length) {
                    index = replyFaultArray.length - 1;
                }
                heartenID = replyFaultArray[index];
            }
        }


        // After more than five judged pairs the game ends. Each unmatched left tile is joined by a
        // green line to the first unmatched right tile with the same code. Statuses stay
        // unchanged, so the score counts only the pairs the child found.
        if (failedCount > 5) {
            errorLines.clear();
            gameOver = true;
            for (int i = 0; i < leftImagInfos.size(); i++) {
                if (leftStatus[i] == 1) {
                    continue;
                }
                _imageInfo info = leftImagInfos.get(i);
                for (int k = 0; k < rightImagInfos.size(); k++) {
                    if (rightStatus[k] == 1) {
                        continue;
                    }
                    if (info.code.equals(rightImagInfos.get(k).code)) {
                        //画线
                        int[] left_location = new int[2];
                        View layout_left = leftLayouts.get(i);
                        layout_left.getLocationOnScreen(left_location);

                        int x0 = left_location[0] + layout_left.getWidth() + 20;
                        int y0 = left_location[1] + layout_left.getHeight() / 2;
                        Point point0 = new Point(x0, y0);
                        drawLines.add(point0);

                        int[] right_location = new int[2];
                        View layout_right = rightLayouts.get(k);
                        layout_right.getLocationOnScreen(right_location);
                        int x1 = right_location[0] - 20;
                        int y1 = right_location[1] + layout_right.getHeight() / 2;
                        Point point1 = new Point(x1, y1);
                        drawLines.add(point1);
                        break;
                    }
                }
            }

            // All six tiles then show the right background to mark the answers as shown.
            for (int i = 0; i < 3; i++) {
                leftLayouts.get(i).setBackgroundResource(R.mipmap.icon_lianliankan_right);
                rightLayouts.get(i).setBackgroundResource(R.mipmap.icon_lianliankan_right);
            }
        }
        // invalidate causes dispatchDraw to repaint the stored lines.
        invalidate();

        return false;
    }

    private boolean hornAnimStart = false;

    @Override
    public void onClick(View v) {
        // After game over every tap, including the horn, is ignored.
        if (gameOver) {
            return;
        }
        // Tap feedback and the click sound play for any view found in this card under that id. The
        // sound uses TOPIC_APPEND, so its completion starts nothing further.
        View view = findViewById(v.getId());
        if (null != view) {
            ScaleAnimation resultAnimation = new ScaleAnimation(
                    1, 0.9f,
                    1, 0.9f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            resultAnimation.setDuration(100);
            view.startAnimation(resultAnimation);
            player.stopPlayer();
            player.startPlayer(R.raw.lianlianlan_click_sound, Link.TOPIC_APPEND);
        }
        switch (v.getId()) {
            case R.id.lianliankan_layout_left_A_out:
                // A matched tile is ignored, and tapping another unmatched tile on the same side
                // replaces the selection.
                if (leftStatus[0] == 0) {
                    selectLeft = 0;
                }
                break;
            case R.id.lianliankan_layout_left_B_out:
                if (leftStatus[1] == 0) {
                    selectLeft = 1;
                }
                break;
            case R.id.lianliankan_layout_left_C_out:
                if (leftStatus[2] == 0) {
                    selectLeft = 2;
                }
                break;
            case R.id.lianliankan_layout_right_A_out:
                if (rightStatus[0] == 0) {
                    selectRight = 0;
                }
                break;
            case R.id.lianliankan_layout_right_B_out:
                if (rightStatus[1] == 0) {
                    selectRight = 1;
                }
                break;
            case R.id.lianliankan_layout_right_C_out:
                if (rightStatus[2] == 0) {
                    selectRight = 2;
                }
                break;

            // The horn replays the question. hornAnimStart makes the next onPlayStart send
            // HORN_PLAY.
            case R.id.img_second_stage_horn:
                if (null != player && null != question && !TextUtils.isEmpty(question.getQuestionVoice())) {
                    player.stopPlayer();
                    player.startPlayer(question.getQuestionVoice(), Link.TOPIC_READ);
                    hornAnimStart = true;
                }
                break;
        }
        // Every tap reaches checkResult, which refreshes the backgrounds even when no pair is
        // complete.
        checkResult();
    }
}
