/*
 * A drag-and-drop picture quiz card: the player drags one of three answer images (A, B or C) onto
 * the left picture, and releasing it over that picture checks the letter against the question's
 * result. onTouch on an answer image starts a drag by hiding that image and remembering its
 * drawable; dispatchTouchEvent tracks the finger and on release calls checkResult; dispatchDraw
 * paints the dragged bitmap under the finger. Audio runs through the Player: updateData reads the
 * question, checkResult plays a result sound, and onPlayCompletion chains that into an
 * encouragement voice and then reports a PrizeBean to IIssueFinish. setPlayer and setiIssueFinish
 * need to be called before updateData so the question voice starts and results can be reported.
 */
package com.zalvotia.kidbook.discern;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmebex.lib.debug.Debug;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity.SecondStageAnswerActivity;
import com.zalvotia.kidbook.bean.PrizeBean;
import com.zalvotia.kidbook.bean.Question;
import com.zalvotia.kidbook.glide.GlideFactory;

import java.util.Random;

/**
 * 看图拼字 控件
 */
public class PuzzleCard extends LinearLayout implements Player.IListener, View.OnTouchListener, View.OnClickListener {

    private Player player;

    /**
     * Receives the horn play/stop messages through its Handler and the final PrizeBean; each use
     * is null-checked, so the card works without it, only silently.
     */
    private IIssueFinish iIssueFinish;

    // 拼字游戏左侧图片
    private ImageView imgPuzzleLeft;
    // 拼字游戏提供的图片A
    private ImageView imgResultA;
    // 拼字游戏提供的图片B
    private ImageView imgResultB;
    // 拼字游戏提供的图片C
    private ImageView imgResultC;
    // 拼字游戏的提示标题
    private TextView txtTitle;
    // 是否还有需要播放的link
    private boolean hasNextLink;
    // 某一道题
    private Question question;

    // 答题错误
    private int[] replyFaultArray = new int[]{
            R.raw.reply_fault1, R.raw.reply_fault2,
            R.raw.reply_fault3, R.raw.reply_fault4,
            R.raw.reply_fault5, R.raw.reply_fault6,
            R.raw.reply_fault7, R.raw.reply_fault8,
            R.raw.reply_fault9
    };
    // 答题正确
    private int[] replyRightArray = new int[]{
            R.raw.reply_right1, R.raw.reply_right2,
            R.raw.reply_right3, R.raw.reply_right4,
            R.raw.reply_right5, R.raw.reply_right6,
            R.raw.reply_right7, R.raw.reply_right8,
            R.raw.reply_right9, R.raw.reply_right10,
            R.raw.reply_right11, R.raw.reply_right12,
            R.raw.reply_right13, R.raw.reply_right14,
            R.raw.reply_right15, R.raw.reply_right16,
            R.raw.reply_right17, R.raw.reply_right18,
            R.raw.reply_right19, R.raw.reply_right20,
            R.raw.reply_right23, R.raw.reply_right26,
            R.raw.reply_right27
    };
    // 鼓励语音的资源ID
    private int heartenID;
    // 当前拖动的答案图片
    private Drawable curSelectImage = null;
    // 当前拼字游戏所选择的答案
    private String curSelectImageIndex = "";
    // 触摸时的oX
    private float xPos = 0;
    // 触摸时的oY
    private float yPos = 0;
    /**
     * Filled with this layout's on-screen position in checkResult, so that screen coordinates can
     * be turned into this layout's local coordinates.
     */
    private int[] mainOffset = new int[]{0, 0};
    // 按下位置相对所选图片各边的偏移
    private float selectOffectTop = 0;
    /**
     * Offset of the grab point from the dragged image's left edge; dispatchDraw subtracts it so
     * the image keeps the same spot under the finger as when it was picked up.
     */
    private float selectOffectLeft = 0;
    private float selectOffectBot = 0;
    private float selectOffectRight = 0;

    // 当前答案是否正确
    private boolean selectRight = false;
    // 游戏结束的标志
    private boolean gameEnd = false;
    // 失败次数
    private int failedCount = 0;
    // 小喇叭动画标志
    private boolean hornAnimStart = false;

    public PuzzleCard(Context context) {
        super(context);
    }

    public PuzzleCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PuzzleCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onPlayStart(MediaPlayer mp, Link link) {
        Debug.D(getClass(), "onPlayStart");
        // HORN_PLAY is sent only for the first playback start after a horn click, because the flag
        // is cleared here; a start from updateData or from an answer sound sends nothing.
        if (this.iIssueFinish != null && this.iIssueFinish.getHandler() != null && hornAnimStart) {
            hornAnimStart = false;
            this.iIssueFinish.getHandler().sendEmptyMessage(SecondStageAnswerActivity.HORN_PLAY);
        }
    }

    @Override
    public void onPlayStop(Link link) {
        if (this.iIssueFinish != null && this.iIssueFinish.getHandler() != null) {
            // Every stop, error or completion sends HORN_STOP, so the horn animation ends whatever
            // link was playing.
            this.iIssueFinish.getHandler().sendEmptyMessage(SecondStageAnswerActivity.HORN_STOP);
        }
    }

    @Override
    public void onPlayError(Link link) {
        Debug.D(getClass(), "onPlayError");
        if (this.iIssueFinish != null && this.iIssueFinish.getHandler() != null) {
            this.iIssueFinish.getHandler().sendEmptyMessage(SecondStageAnswerActivity.HORN_STOP);
        }
    }

    @Override
    public void onPlayCompletion(Link link) {
        if (this.iIssueFinish != null && this.iIssueFinish.getHandler() != null) {
            this.iIssueFinish.getHandler().sendEmptyMessage(SecondStageAnswerActivity.HORN_STOP);
        }
        // The link tags which step just finished, and this switch picks the next step. A typical
        // wrong answer runs REPLY_RESULT (fault sound), then REPLY_HEARTEN (a random fault voice),
        // then stops.
        switch (link) {
            case TOPIC_READ:
                //读题，可继续播放小喇叭
                if (hasNextLink) {
                    // The follow-up prompt is played with TOPIC_APPEND, whose completion only hits
                    // the default branch, so the chain ends there.
                    startPlayer(R.raw.puzzle_voice, Link.TOPIC_APPEND);
                }
                break;
            case REPLY_RESULT:
                //播放回复结果
                startPlayer(heartenID, Link.REPLY_HEARTEN);
                break;
            case REPLY_HEARTEN:
                //播放鼓励,然后弹框并返回积分
                // 播完鼓励即算一次做完
                if (selectRight) {
                    PrizeBean prizeBean = new PrizeBean();
                    prizeBean.setBookId(question.getBookId());
                    prizeBean.setQuestionId(question.getId());
                    prizeBean.setType(question.getQuestionType());
                    // A correct answer always scores 100, however many wrong drops came before it.
                    prizeBean.setScore(100);

                    if (iIssueFinish != null) {
                        iIssueFinish.onIssueFinish(prizeBean);
                    }
                    // 答题正确后不再使用该player
                    player.setiListener(null);
                } else {
                    // 三次后直接给图，获得0分并播完获取得分。
                    if (failedCount > 2) {
                        // The third failure is reported with score 0 one second after the
                        // encouragement ends. The Handler is made on the thread running this
                        // callback, so it needs that thread to have a Looper.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                PrizeBean prizeBean = new PrizeBean();
                                prizeBean.setBookId(question.getBookId());
                                prizeBean.setQuestionId(question.getId());
                                prizeBean.setType(question.getQuestionType());
                                prizeBean.setScore(0);
                                if (iIssueFinish != null) {
                                    iIssueFinish.onIssueFinish(prizeBean);
                                }
                            }
                        }, 1000);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void startPlayer(int voiceID, Link link) {
        // Silently skips audio when no player was set; the chain in onPlayCompletion then never
        // advances.
        if (player == null) {
            return;
        }
        player.startPlayer(voiceID, link);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imgPuzzleLeft = (ImageView) findViewById(R.id.iv_puzzle_image);
        imgResultA = (ImageView) findViewById(R.id.iv_puzzle_A);
        imgResultB = (ImageView) findViewById(R.id.iv_puzzle_B);
        imgResultC = (ImageView) findViewById(R.id.iv_puzzle_C);
        txtTitle = (TextView) findViewById(R.id.puzzle_issue_describe);
        // Only the three answer images start drags; the left picture is just the drop target.
        imgResultA.setOnTouchListener(this);
        imgResultB.setOnTouchListener(this);
        imgResultC.setOnTouchListener(this);
    }

    /*****************公共方法******************/
    public PuzzleCard setPlayer(Player player) {
        this.player = player;
        return this;
    }

    public PuzzleCard setiIssueFinish(IIssueFinish iIssueFinish) {
        this.iIssueFinish = iIssueFinish;
        return this;
    }

    public void setHasNextLink(boolean hasNextLink) {
        this.hasNextLink = hasNextLink;
    }

    public void updateData(Question question) {
        this.question = question;
        // The context has to be an Activity, because GlideFactory is handed one to load the
        // images.
        Activity activity = (Activity) getContext();
        // 为左侧图片设置图片
        GlideFactory.setImageView(activity, question.getLeftImages(), imgPuzzleLeft);
        // 设置右侧三张单词图片
        GlideFactory.setImageView(activity, question.getQuestionAImage(), imgResultA);
        GlideFactory.setImageView(activity, question.getQuestionBImage(), imgResultB);
        GlideFactory.setImageView(activity, question.getQuestionCImage(), imgResultC);

        txtTitle.setText(question.getQuestionTitle());
        if (player != null && question != null) {
            // Registers this card again as the listener, since a correct answer detaches it;
            // stopping first cuts off any sound still playing from the previous step.
            player.setiListener(this);
            player.stopPlayer();
            player.startPlayer(question.getQuestionVoice(), Link.TOPIC_READ);
        }
    }
    /*****************公共方法 end******************/


    /*****************View Action******************/

    /**
     * 绘制拼字时选择的跟随手指移动的单词
     *
     * @param canvas the canvas on which the background will be drawn
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the dragged bitmap floats above every image; the position is
        // the finger point minus the grab offset recorded in onTouch.
        if (curSelectImage != null) {
            Paint paint = new Paint();
            canvas.drawBitmap(((BitmapDrawable) curSelectImage).getBitmap(), xPos - selectOffectLeft, yPos - selectOffectTop, paint);
        }
    }

    /**
     * 触摸事件
     *
     * @param ev motion event
     * @return true if the event was handled by the view, false otherwise
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The finger position is stored in this layout's coordinates before the children see the
        // event, so dispatchDraw and checkResult both work in the same space.
        xPos = ev.getX();
        yPos = ev.getY();
        // ACTION_DOWN is not handled here; super.dispatchTouchEvent passes it to the touched
        // answer image, whose onTouch starts the drag.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                //松手时检测
                if (checkResult()) {
                    // On a correct drop the left picture is swapped for the completed image, and
                    // the dragged answer image is left hidden rather than restored.
                    GlideFactory.setImageView((Activity) getContext(), question.getRightImages(), imgPuzzleLeft);
                    // 拼字正确
                    curSelectImage = null;
                    curSelectImageIndex = "";
                } else {
                    // Only the selected answer image is restored. With nothing selected no image
                    // is restored.
                    if (curSelectImageIndex.equals("A")) {
                        imgResultA.setVisibility(View.VISIBLE);
                    } else if (curSelectImageIndex.equals("B")) {
                        imgResultB.setVisibility(View.VISIBLE);
                    } else if (curSelectImageIndex.equals("C")) {
                        imgResultC.setVisibility(View.VISIBLE);
                    }
                    // 拼字错误
                    curSelectImage = null;
                    curSelectImageIndex = "";
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging outside this layout's bounds cancels the drag: the answer image is
                // shown again and nothing is checked. The bounds are 0..getWidth() and
                // 0..getHeight() in local coordinates.
                if (xPos < 0 || xPos > getWidth() || yPos < 0 || yPos > getHeight()) {
                    if (curSelectImageIndex.equals("A")) {
                        imgResultA.setVisibility(View.VISIBLE);
                    } else if (curSelectImageIndex.equals("B")) {
                        imgResultB.setVisibility(View.VISIBLE);
                    } else if (curSelectImageIndex.equals("C")) {
                        imgResultC.setVisibility(View.VISIBLE);
                    }
                    curSelectImage = null;
                    curSelectImageIndex = "";
                }
                break;
            default:
                break;
        }
        // Redraws on every event so the floating bitmap follows the finger or disappears once the
        // drag is cleared.
        invalidate();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 拼字结果校验，
     * 松手后检测松手位置是否落在左侧图片范围内
     *
     * @return 拼字是否正确
     */
    private boolean checkResult() {
        // With no drag in progress, a release counts as wrong, but no failure is counted and no
        // sound plays.
        if (curSelectImageIndex == null || curSelectImageIndex.length() < 1) {
            return false;
        }
        this.getLocationOnScreen(mainOffset);
        int[] leftImageLocation = {0, 0};
        imgPuzzleLeft.getLocationOnScreen(leftImageLocation);
        int leftImageWidth = imgPuzzleLeft.getWidth();
        int leftImageHeight = imgPuzzleLeft.getHeight();
        // The left picture's screen position minus this layout's screen position gives its local
        // box. Example: layout at screen (0,100), picture at (40,300) with width 200 gives x
        // strictly between 40 and 240 and y above 200. A drop on the exact edge or outside is
        // ignored without a sound.
        if (xPos > leftImageLocation[0] - mainOffset[0] && xPos < leftImageLocation[0] - mainOffset[0] + leftImageWidth) {
            if (yPos > leftImageLocation[1] - mainOffset[1] && yPos < leftImageLocation[1] - mainOffset[1] + leftImageHeight) {
                Random random = new Random();
                if (curSelectImageIndex.equals(question.getQuestionResult())) {
                    player.stopPlayer();
                    player.startPlayer(R.raw.reply_right, Link.REPLY_RESULT);
                    int id = random.nextInt(replyRightArray.length);
                    // Picks one of the 23 right-answer voices at random; nextInt already returns
                    // values below the length.
                    this.heartenID = replyRightArray[id >= replyRightArray.length ? replyRightArray.length - 1 : id];
                    this.selectRight = true;
                    // 结束游戏标志，
                    this.gameEnd = true;
                    return true;
                } else {
                    // Only drops that land on the picture count. The first and second wrong drops
                    // just play sounds; the third makes failedCount 3, which shows the completed
                    // picture and ends the game.
                    failedCount++;
                    player.stopPlayer();
                    player.startPlayer(R.raw.reply_fault, Link.REPLY_RESULT);
                    int id = random.nextInt(replyFaultArray.length);
                    this.heartenID = replyFaultArray[id >= replyFaultArray.length ? replyFaultArray.length - 1 : id];
                    this.selectRight = false;
                    // 错误次数过多，直接附上正确的拼字图
                    if (failedCount > 2) {
                        GlideFactory.setImageView((Activity) getContext(), question.getRightImages(), imgPuzzleLeft);
                        // 结束游戏标志，
                        this.gameEnd = true;
                    }
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 处理拼字事件
     *
     * @param v     view
     * @param event move event
     * @return true
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 如果已经答题结束，则全部屏蔽答题波及动作
        if (gameEnd) {
            // Returns true even when the game is over, so the touch is consumed and nothing else
            // reacts to it.
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // These are relative to the touched answer image, not this layout, which is why they
            // work as grab offsets when the image is drawn at the layout-space finger position.
            selectOffectTop = event.getY();
            selectOffectLeft = event.getX();
            switch (v.getId()) {
                // 点击选择的单词时，记录长度及位置相关数据
                case R.id.iv_puzzle_A:
                    selectOffectRight = imgResultA.getWidth() - selectOffectLeft;
                    selectOffectBot = imgResultA.getHeight() - selectOffectTop;
                    curSelectImage = imgResultA.getDrawable();
                    curSelectImageIndex = "A";
                    imgResultA.setVisibility(View.INVISIBLE);
                    break;
                case R.id.iv_puzzle_B:
                    selectOffectRight = imgResultB.getWidth() - selectOffectLeft;
                    selectOffectBot = imgResultB.getHeight() - selectOffectTop;
                    curSelectImage = imgResultB.getDrawable();
                    curSelectImageIndex = "B";
                    imgResultB.setVisibility(View.INVISIBLE);
                    break;
                case R.id.iv_puzzle_C:
                    selectOffectRight = imgResultC.getWidth() - selectOffectLeft;
                    selectOffectBot = imgResultC.getHeight() - selectOffectTop;
                    curSelectImage = imgResultC.getDrawable();
                    curSelectImageIndex = "C";
                    imgResultC.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
        // Consuming ACTION_DOWN keeps the following move and up events coming through this view's
        // dispatch, where dispatchTouchEvent tracks them.
        return true;
    }


    /**
     * view的点击事件，播放小喇叭
     *
     * @param v the view that was clicked
     */
    @Override
    public void onClick(View v) {
        if (gameEnd) {
            return;
        }
        // Only the horn id does anything, so this works only where this card is registered as the
        // horn view's click listener.
        switch (v.getId()) {
            case R.id.img_second_stage_horn:
                // 小喇叭重复播放读题
                if (player != null && question != null && !TextUtils.isEmpty(question.getQuestionVoice())) {
                    player.stopPlayer();
                    player.startPlayer(question.getQuestionVoice(), Link.TOPIC_APPEND);
                    // Arms onPlayStart to send HORN_PLAY once this replay actually begins.
                    hornAnimStart = true;
                }
                break;
        }
    }

    /*****************View Action end******************/
}
