/*
 * Runs a reading quiz for one book. On creation it reads the egg count and book id from the
 * launching intent and fetches the question list. It holds back the first question of type
 * TYPE_CHOICE_TOPIC_LEVEL for a closing interaction dialog and shows the rest as horizontally
 * paged cards. Each card reports completion through onIssueFinish, which posts the answer and
 * schedules a NEXT_QUESTION message; the handler then advances position and the progress bar until
 * the cards run out, when the interaction dialog appears. Acting on that dialog starts an egg
 * reward request followed by a sign-in post, whose result updates the badge and shows a sign-in
 * dialog.
 */
package com.zalvotia.kidbook.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jaeger.library.StatusBarUtil;
import com.liulishuo.magicprogresswidget.MagicProgressBar;
import com.lzy.okgo.model.Response;
import com.pelmebex.lib.debug.Debug;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.GameAnswerBean;
import com.zalvotia.kidbook.bean.MassBean;
import com.zalvotia.kidbook.bean.PrizeBean;
import com.zalvotia.kidbook.bean.PrizeResult;
import com.zalvotia.kidbook.bean.Question;
import com.zalvotia.kidbook.bean.SignInInfo;
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.Common;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.common.TextListener;
import com.zalvotia.kidbook.discern.BaseGuide;
import com.zalvotia.kidbook.discern.BlockScroll;
import com.zalvotia.kidbook.discern.ChoiceCard;
import com.zalvotia.kidbook.discern.GameGuide;
import com.zalvotia.kidbook.discern.GuideType;
import com.zalvotia.kidbook.discern.IGuildListener;
import com.zalvotia.kidbook.discern.IIssueFinish;
import com.zalvotia.kidbook.discern.InteractGuide;
import com.zalvotia.kidbook.discern.Player;
import com.zalvotia.kidbook.discern.PrizeView;
import com.zalvotia.kidbook.discern.RecordView;
import com.zalvotia.kidbook.discern.ReviewView;
import com.zalvotia.kidbook.discern.SignInGuide;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.ResponseUtil;
import com.zalvotia.kidbook.utils.TimeUtilHJ;
import com.zalvotia.kidbook.view.FP;
import com.zalvotia.kidbook.view.TitleActionBar;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

import q.rorbin.badgeview.QBadgeView;

public final class AnswerActivity extends BaseActivity implements IIssueFinish, DialogInterface.OnDismissListener,
        IGuildListener, EasyPermissions.PermissionCallbacks {

    /**
     * Shared audio player handed to every card and to the sign-in dialog; stopped on pause,
     * released and nulled on destroy, so later users must null-check it.
     */
    private Player player;
    private PrizeView prizeView;
    private RecyclerView recyclerView;
    private TextView tvIssueType;
    private MagicProgressBar progressBar;
    /**
     * Egg count passed in by the intent; after a successful sign-in the badge shows egg plus
     * oneEggNum.
     */
    private int egg;
    private String bookID;
    /**
     * Index of the visible card in questions, starting at 0 and only increased by showNextIssue;
     * answer callbacks compare a captured copy against it to ignore responses for a card the user
     * has already left.
     */
    private int position;
    /**
     * The held-back question picked by rejectQuestion and handed to InteractGuide instead of the
     * adapter.
     */
    private Question question;
    private InteractGuide interactGuide;
    /**
     * Holds whether the last sign-in post was dispatched; SignIn skips signing in again while it
     * is true.
     */
    private boolean isInvokeSign;
    private String signInDate;
    /**
     * 2 means signing in with the backup date from Common, 1 means signing in with today's
     * formatted date; chosen afresh in each handleSignIn.
     */
    private int signInMode = 2;
    /**
     * Number of sign-in retries made after errors; trySignInAgain stops at 3 and the count is
     * never reset.
     */
    private int againCount;
    /**
     * Eggs granted by the reward or sign-in response, added to egg for the badge.
     */
    private int oneEggNum;
    private TopicAdapter topicAdapter;
    private List<Question> questions = new ArrayList<>();
    /**
     * True when the list area is shorter than 260dp; cards then hide their decorative top and
     * bottom views to fit.
     */
    private boolean exceed;
    private Handler handler;
    private String TAG = getClass().getSimpleName();
    /**
     * Message code that drives the move to the next card through NextCallback.
     */
    private static final int NEXT_QUESTION = 36;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anwser);
        StatusBarUtil.setLightMode(this);
        // The handler must exist before any card can finish, since onIssueFinish posts
        // NEXT_QUESTION to it.
        handler = new Handler(new NextCallback());
        player = new Player();
        Intent intent = getIntent();
        egg = intent.getIntExtra("egg",0);
        bookID = intent.getStringExtra("bookID");
        // initView must run before initData, because the fetch callback uses progressBar,
        // recyclerView and topicAdapter.
        initView();
        initData();
        // Recording cards need microphone and storage access, so both are requested up front; the
        // outcome arrives in onPermissionsGranted or onPermissionsDenied.
        if (!EasyPermissions.hasPermissions(this, PERMISSIONS)){
            EasyPermissions.requestPermissions(this,"需要开启录音和读写文件权限才能正常录音", REQUEST_PERMISSION, PERMISSIONS);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops audio whenever the screen leaves the foreground so playback does not continue
        // behind other apps.
        if (player != null) {
            player.stopPlayer();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player!=null){
            player.release();
            player = null;
        }
        FP.dismiss(this);
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it shows a confirmation guide, and onDismiss leaves only
        // if that guide reports isExecute.
        GameGuide guide = new GameGuide(this,GuideType.BACK_HINT);
        guide.setOnDismissListener(this);
        guide.show();
        FP.dismiss(this);
    }

    private static final int REQUEST_PERMISSION = 0x81;

    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * init data
     */
    private void initData() {
        // Fetches the book's questions with the inherited token; on success the list is trimmed by
        // rejectQuestion and shown by the adapter.
        NetUtil.getFromServer("http://203.0.113.10/borrow/game/question?bookId=" + bookID, token, new NewStringCallback(mContext) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                // Resets the progress bar before checking the response, so an invalid reply still
                // leaves it at zero.
                progressBar.setPercent(0);
                if (!ResponseUtil.isValidResponse(response)) {
                    LogManager.w(TAG, "get question from server response invalid!");
                    return;
                }
                String body = response.body();
                MassBean<List<Question>> s = JSON.parseObject(body, new TypeReference<MassBean<List<Question>>>() {
                });
                if (ResponseUtil.isSuccessResponse(s)) {
                    questions = s.getData();
                    // Compares the measured list height with 260dp; e.g. 600px measured against
                    // 780px (260dp at density 3) sets exceed to true. A list not yet laid out
                    // measures 0, which also sets exceed.
                    int height = recyclerView.getMeasuredHeight();
                    int needHeight = DensityUtil.dp2px(260);
                    exceed = needHeight > height;
                    if (exceed) {
                        AnswerActivity.this.findViewById(R.id.bot_stuff).setVisibility(View.GONE);
                    }
                    LogManager.d(TAG,"height:"+height+", needHeight:"+needHeight);
                    // Takes the interaction question out before the adapter shows the list, so it
                    // never appears as a card.
                    rejectQuestion(TopicAdapter.TYPE_CHOICE_TOPIC_LEVEL);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                LogManager.d(TAG, "get question from server fail body:" + response.body());
            }
        });
    }

    /**
     * 抽取题目
     */
    private void rejectQuestion(int itemType) {
        // An empty or null list leaves question unchanged and shows nothing.
        if (questions == null || questions.isEmpty()) return;
        // The first question of the wanted type wins; with no match question keeps its previous
        // value and the removal below changes nothing.
        for (Question q : questions) {
            if (q.getItemType() == itemType) {
                question = q;
                break;
            }
        }
        questions.remove(question);
        // Hands the adapter the trimmed list, which is the same list showNextIssue counts against.
        topicAdapter.setNewData(questions);
    }


    private void initView() {
        TitleActionBar actionBar = (TitleActionBar) findViewById(R.id.title_action_bar);
        prizeView = (PrizeView) findViewById(R.id.prize_view);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tvIssueType = (TextView) findViewById(R.id.tv_issue_type);
        progressBar = (MagicProgressBar) findViewById(R.id.magic_progress_bar);
        recyclerView.setLayoutManager(new BlockScroll(this, LinearLayoutManager.HORIZONTAL,false));
        topicAdapter = new TopicAdapter(questions);
        recyclerView.setAdapter(topicAdapter);
        prizeView.bindBadgeView(new QBadgeView(this));
        prizeView.updateBadgeNumber(egg);
        if (actionBar != null) {
            actionBar.setBackgroundResource(R.color.transparent);
            actionBar.displayRight(false);
            actionBar.setTitleText("阅读游戏");
        }
    }


    protected void showNextIssue() {
        // Detaching the listener keeps the finished card's audio callbacks from firing into the
        // next card.
        if (player != null) {
            player.stopPlayer();
            player.setiListener(null);
        }
        // Delayed NEXT_QUESTION messages can arrive after the screen closes, so a finishing or
        // destroyed activity is left alone; isDestroyed needs API 17.
        if (isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
            return;
        }
        position++;
        int itemCount = questions.size();
        int pos = position;
        // Progress is the count of advances over the card count; with 4 cards the first advance
        // gives 1/4 = 0.25 and the fourth gives 1.0.
        float percent = pos / (float) itemCount;
        if (position < 0) {
            position = 0;
        }
        // Clamps advances past the end to full; with no cards, 1 / 0f is infinite and also becomes
        // 1.
        if (percent > 1) {
            percent = 1;
        }
        progressBar.setPercent(percent);
        try {
            // Once position passes the last card, the held-back question is shown in the
            // interaction dialog instead of scrolling; this activity listens both for its action
            // and its dismissal.
            if (position > itemCount - 1) {
                interactGuide = new InteractGuide(this, GuideType.NORMAL, !exceed);
                interactGuide.updateData(question);
                interactGuide.setOnDismissListener(this);
                interactGuide.setIGuildListener(this);
                interactGuide.show();
                LogManager.d(TAG,"question 亲子互动");
            } else {
                LogManager.d(TAG,"question location:"+position);
                recyclerView.scrollToPosition(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onIssueFinish(PrizeBean bean) {
        // Captures the current card so the network callbacks can tell whether the user has already
        // moved on.
        final int issuePos = position;
        handler.removeMessages(NEXT_QUESTION);
        // Fallback advance after 10 seconds even if the answer post never returns.
        handler.sendEmptyMessageDelayed(NEXT_QUESTION,10*1000);
        GameAnswerBean body = new GameAnswerBean(bean);
        body.setGameType(1);
        NetUtil.doPost("http://203.0.113.10/borrow/submit/answer", JSON.toJSONString(body), new TextListener(MainApp.instances) {
            @Override
            public void onSuccess(Response<String> response) {
                Debug.D(getClass(), response.body());
                // A valid reply for the still-current card shortens the wait to 1 second; an
                // invalid reply keeps the 10-second fallback.
                if (issuePos == position && ResponseUtil.isValidResponse(response)) {
                    handler.removeMessages(NEXT_QUESTION);
                    handler.sendEmptyMessageDelayed(NEXT_QUESTION,1000);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (issuePos != position) {
                    return;
                }
                // On error for the current card it advances at once, replacing any pending delayed
                // message.
                handler.removeMessages(NEXT_QUESTION);
                handler.sendEmptyMessage(NEXT_QUESTION);
            }
        });
    }

    private final class NextCallback implements Handler.Callback{

        @Override
        public boolean handleMessage(Message msg) {
            // Returning false lets the Handler's own handleMessage run after this callback, as
            // Handler.Callback defines.
            if (NEXT_QUESTION == msg.what){
                showNextIssue();
            }
            return false;
        }
    }


    @Override
    public synchronized void onDismiss(DialogInterface dialog) {
        try {
            if (dialog instanceof InteractGuide) {
                LogManager.d(TAG, "user finish interact is invoke sign:" + isInvokeSign);
            } else if (dialog instanceof SignInGuide) {
                super.onBackPressed();
            }else if (dialog instanceof GameGuide) {
                GameGuide gameGuide = (GameGuide) dialog;
                if (gameGuide.isExecute()) {
                    LogManager.d(TAG,"user force exit question link!!!");
                    super.onBackPressed();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds each question to a card view chosen by its item type; every card gets the shared
     * player and this activity as its finish listener.
     */
    public class TopicAdapter extends BaseMultiItemQuickAdapter<Question, BaseViewHolder> implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

        static final int TYPE_CHOICE_ONE_LEVEL = 0;
        static final int TYPE_CHOICE_TOPIC_ERECT = 1;
        static final int TYPE_CHOICE_TOPIC_AUDIO_RECORD = 2;
        static final int TYPE_CHOICE_TOPIC_REVIEW = 3;
        static final int TYPE_CHOICE_TOPIC_LEVEL = 4;


        /**
         * Maps item types to layouts; types 0 and 4 share the choice_level layout.
         */
        TopicAdapter(List<Question> data) {
            super(data);
            addItemType(TYPE_CHOICE_ONE_LEVEL, R.layout.choice_level);
            addItemType(TYPE_CHOICE_TOPIC_ERECT, R.layout.choice_erect);
            addItemType(TYPE_CHOICE_TOPIC_AUDIO_RECORD, R.layout.record_view);
            addItemType(TYPE_CHOICE_TOPIC_REVIEW, R.layout.review_view);
            addItemType(TYPE_CHOICE_TOPIC_LEVEL, R.layout.choice_level);
        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        }

        @Override
        protected void convert(BaseViewHolder helper, Question item) {
            LogManager.d(TAG,"question bookId:"+item.getBookId()+", type:"+item.getQuestionType()+", title:"+item.getQuestionTitle());
            // Each branch also sets the activity-wide type label, so the label shows the kind of
            // the card bound most recently.
            switch (helper.getItemViewType()) {
                case TYPE_CHOICE_ONE_LEVEL: {
                    helper.getView(R.id.top_stuff).setVisibility(exceed?View.GONE:View.VISIBLE);
                    helper.getView(R.id.bot_stuff).setVisibility(!exceed?View.VISIBLE:View.GONE);
                    tvIssueType.setText("选择题");
                    ChoiceCard choiceCardLevel = (ChoiceCard) helper.getView(R.id.choice_card_root);
                    choiceCardLevel.setPlayer(player).setiIssueFinish(AnswerActivity.this);
                    choiceCardLevel.updateViews(item);
                }break;
                case TYPE_CHOICE_TOPIC_ERECT: {
                    helper.getView(R.id.top_stuff).setVisibility(exceed?View.GONE:View.VISIBLE);
                    helper.getView(R.id.bot_stuff).setVisibility(!exceed?View.VISIBLE:View.GONE);
                    tvIssueType.setText("选择题");
                    ChoiceCard erect = (ChoiceCard) helper.getView(R.id.choice_card_root);
                    erect.setPlayer(player).setiIssueFinish(AnswerActivity.this);
                    // Upright choice cards are told a next link follows them.
                    erect.setHasNextLink(true);
                    erect.updateViews(item);
                    break;
                }
                case TYPE_CHOICE_TOPIC_AUDIO_RECORD: {
                    helper.getView(R.id.top_stuff).setVisibility(exceed?View.GONE:View.VISIBLE);
                    helper.getView(R.id.bot_stuff).setVisibility(!exceed?View.VISIBLE:View.GONE);
                    tvIssueType.setText("录音");
                    RecordView recordView = (RecordView) helper.getView(R.id.audio_record_view);
                    recordView.setPlayer(player).setiIssueFinish(AnswerActivity.this);
                    // Recording cards need the book id alongside the question.
                    recordView.injectBookInfo(bookID);
                    recordView.updateViews(item);
                    break;
                }
                case TYPE_CHOICE_TOPIC_REVIEW: {
                    // Review cards toggle only the top decoration; their layout is not given a
                    // bottom one here.
                    helper.getView(R.id.top_stuff).setVisibility(exceed?View.GONE:View.VISIBLE);
                    ReviewView reviewView = (ReviewView) helper.getView(R.id.ll_review_view);
                    tvIssueType.setText("知识点");
                    reviewView.setPlayer(player).setiIssueFinish(AnswerActivity.this);
                    reviewView.updateData(item);
                    break;
                }
            }
        }
    }



    private void addEggRequest() {
        // Reward request body with taskType 2 and gameType 1, serialized to JSON.
        Map<String, String> params = new ArrayMap<>();
        params.put("taskType", "2");
        params.put("gameType", String.valueOf(1));
        NetUtil.doPost("http://203.0.113.10/borrow/egg/gain/v2", JSON.toJSONString(params), new TextListener(MainApp.instances) {
            @Override
            public void onSuccess(Response<String> response) {
                // SignIn runs after any valid reply, whether or not it reports success, and after
                // a network error; an invalid reply ends the chain here.
                if (ResponseUtil.isValidResponse(response)) {
                    MassBean<PrizeResult> massBean = JSON.parseObject(response.body(), new TypeReference<MassBean<PrizeResult>>() {
                    });
                    boolean validResponse = ResponseUtil.isSuccessResponse(massBean);
                    if (validResponse) {
                        PrizeResult data = massBean.getData();
                        if (data != null) {
                            oneEggNum = data.getEggNum();
                        }
                    }
                    LogManager.d(TAG, "get question prize response success:" + validResponse);
                    SignIn();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                SignIn();
            }
        });
    }

    private void SignIn() {
        // Keeps a second reward reply or dialog action from posting another sign-in once one was
        // dispatched.
        if (!isInvokeSign) {
            handleSignIn();
        }
    }

    private boolean handleSignIn() {
        //备用签到
        signInMode = 2;
        signInDate = Common.BACKUP_SIGN_IN_DATE;
        //没有就走普通签到
        if (TextUtils.isEmpty(signInDate)) {
            signInMode = 1;
            signInDate = TimeUtilHJ.formatWithFixed();
        }
        // An empty book id is sent as 0.
        int bookId = 0;
        if (!TextUtils.isEmpty(bookID)) {
            bookId = Integer.parseInt(bookID);
        }
        SignBean body = new SignBean(bookId, signInMode, signInDate, 1);
        TextListener callback = new TextListener(MainApp.instances) {
            @Override
            public void onSuccess(Response<String> response) {
                handleSignInResult(response);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                PostToast.show("打卡失败", R.drawable.sad_image);
                LogManager.d(TAG, "sign in fail response body:" + response.body());
                //尝试再次签到
                trySignInAgain();
            }
        };
        // Records whether the post was dispatched, which SignIn checks before signing in again.
        isInvokeSign = NetUtil.doPost("http://203.0.113.10/borrow/clock/in", JSON.toJSONString(body), callback);
        LogManager.d(TAG, "invoke sign in result:" + isInvokeSign);
        return isInvokeSign;
    }

    private void trySignInAgain() {
        // Allows at most three retries for the life of this activity and none once it is
        // finishing.
        if (againCount >= 3) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        ++againCount;
        // Calls handleSignIn directly, because SignIn would skip it once the first post set
        // isInvokeSign.
        handleSignIn();
    }

    private void handleSignInResult(Response<String> response) {
        if (!ResponseUtil.isValidResponse(response)) {
            LogManager.d(TAG, "sign response ok but no body!");
            return;
        }
        String body = response.body();
        try {
            MassBean<SignInInfo> massBean = JSON.parseObject(body, new TypeReference<MassBean<SignInInfo>>() {
            });
            // Closes the interaction dialog so the sign-in dialog or the exit takes its place.
            if (interactGuide != null && interactGuide.isShowing()) {
                interactGuide.dismiss();
            }
            // Cleared on any parsed reply, whether or not sign-in succeeded.
            Common.INTEGRAL_WITH_BOOKID = "";
            boolean success = ResponseUtil.isSuccessResponse(massBean);
            if (success) {
                SignInGuide signInGuide = new SignInGuide(this, GuideType.NORMAL);
                signInGuide.setOnDismissListener(this);
                signInGuide.setPlayer(player);
                SignInInfo data = massBean.getData();
                // A positive egg count from sign-in replaces the reward value; otherwise oneEggNum
                // keeps what addEggRequest stored. E.g. egg 5 and oneEggNum 2 show 7.
                if (data != null && data.getEggNum() > 0) {
                    oneEggNum = data.getEggNum();
                    signInGuide.setEggNum(data.getEggNum());
                }
                signInGuide.show();
                prizeView.updateBadgeNumber(egg+oneEggNum);
                //签到成功，保存或清空备用签到
                if (1 == signInMode) {
                    Common.LATEST_SIGN_IN_BOOKID = bookID;
                    Common.LATEST_SIGN_IN_DATE = signInDate;
                    LogManager.d(TAG, "sign in success bookId:" + bookID + ", date:" + signInDate);
                } else if (2 == signInMode) {
                    Common.BACKUP_SIGN_IN_DATE = "";
                    LogManager.d(TAG, "back up success bookId:" + bookID + ", date:" + signInDate);
                }
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("sign in fail bookId:").append(bookID).append(", date:").append(signInDate);
                // On failure the server message, or an empty string, is toasted when the reply
                // parsed, and the screen closes.
                if (massBean != null) {
                    String msg = massBean.getMsg();
                    if (msg == null || TextUtils.isEmpty(msg)) {
                        msg = "";
                    }
                    stringBuilder.append(", ").append(msg);
                    PostToast.show(msg, R.drawable.sad_image);
                }
                LogManager.d(TAG, stringBuilder.toString());
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    @SuppressWarnings("WeakerAccess")
    public boolean onGuildAction(BaseGuide baseGuide, View view) {
        // Only the interaction dialog's action starts the reward and sign-in chain; other guides
        // are ignored.
        if (baseGuide instanceof InteractGuide) {
           addEggRequest();
        }
        return false;
    }


    /**
     * Body of the clock-in post; fastjson serializes it through these getters, so their names set
     * the JSON keys bookId, clockMode, clockDate and gameType.
     */
    private static final class SignBean {
        private int bookId;
        private int clockMode;
        private String clockDate;
        private int gameType;

        SignBean(int bookId, int clockMode, String clockDate, int gameType) {
            this.bookId = bookId;
            this.clockMode = clockMode;
            this.clockDate = clockDate;
            this.gameType = gameType;
        }

        public int getBookId() {
            return bookId;
        }

        public void setBookId(int bookId) {
            this.bookId = bookId;
        }

        public int getClockMode() {
            return clockMode;
        }

        public void setClockMode(int clockMode) {
            this.clockMode = clockMode;
        }

        public String getClockDate() {
            return clockDate;
        }

        public void setClockDate(String clockDate) {
            this.clockDate = clockDate;
        }

        public int getGameType() {
            return gameType;
        }

        public void setGameType(int gameType) {
            this.gameType = gameType;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogManager.d(getClass().getSimpleName(),"onPermissionsGranted:"+requestCode+":"+perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LogManager.d(getClass().getSimpleName(),"onPermissionsDenied:"+requestCode+":"+perms.size());
        PostToast.show("由于您没有同意权限申请，无法正常录音。");
    }

    @SuppressWarnings("WeakerAccess")
    @Override
    public Handler getHandler() {
        return null;
    }
}
