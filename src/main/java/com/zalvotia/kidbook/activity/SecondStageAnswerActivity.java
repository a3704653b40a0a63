/*
 * Runs a second-stage reading game for one picture book: it downloads the book's questions, shows
 * them one at a time in a horizontal list, submits each answer, and at the end claims eggs and
 * performs a clock-in that can show a reward dialog. Each question card reports completion through
 * onIssueFinish, which posts the answer and schedules a NEXT_QUESTION message on the shared
 * Handler. NextCallback turns that message into showNextIssue, which moves the position field
 * forward or, past the last question, starts the egg request. The egg request always leads into
 * SignIn, whose result updates the egg badge, plays a rising animation and stores clock-in state
 * in Common. The position field, the egg counts and the single Player are shared by every card and
 * callback, and onActivityResult passes a picture from openCamera or openAlbum to the most
 * recently bound creation card.
 */
package com.zalvotia.kidbook.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.common.zxing.decode.UriUtils;
import com.jaeger.library.StatusBarUtil;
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
import com.zalvotia.kidbook.discern.CreationImageView;
import com.zalvotia.kidbook.discern.GameGuide;
import com.zalvotia.kidbook.discern.GuideType;
import com.zalvotia.kidbook.discern.IGuildListener;
import com.zalvotia.kidbook.discern.IIssueFinish;
import com.zalvotia.kidbook.discern.LianLianKanCard;
import com.zalvotia.kidbook.discern.Player;
import com.zalvotia.kidbook.discern.PrizeViewForSecond;
import com.zalvotia.kidbook.discern.PuzzleCard;
import com.zalvotia.kidbook.discern.RecordView;
import com.zalvotia.kidbook.discern.SignInGuide;
import com.zalvotia.kidbook.discern.SortingCard;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.ResponseUtil;
import com.zalvotia.kidbook.utils.TimeUtilHJ;
import com.zalvotia.kidbook.utils.UIUtils;
import com.zalvotia.kidbook.view.FP;
import com.zalvotia.kidbook.view.TitleActionBar;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements IIssueFinish so each question card can report completion here, OnDismissListener so
 * guide dialogs decide whether the activity closes, and the EasyPermissions callbacks for the
 * request made in onCreate.
 */
public class SecondStageAnswerActivity extends BaseActivity implements IIssueFinish, DialogInterface.OnDismissListener, IGuildListener,
        EasyPermissions.PermissionCallbacks{

    /**
     * Request code given to EasyPermissions; onRequestPermissionsResult forwards every result to
     * EasyPermissions, which matches it against this code.
     */
    private static final int REQUEST_PERMISSION = 0x80;

    /**
     * HORN_PLAY and HORN_STOP are handled by NextCallback: the first starts the pulsing horn
     * animation and the second cancels it. Each card binding in TopicAdapter sends HORN_PLAY.
     */
    public static final int HORN_PLAY = 38;

    public static final int HORN_STOP = 39;

    private RecyclerView recyclerView;

    private LinearLayout issueContentLayout;

    private static final int EGG_ADD = 37;

    /**
     * 进入下一题
     */
    private final static int NEXT_QUESTION = 36;

    /**
     * Adapter over the question list; each item's view type picks the card layout and the binding
     * code in convert.
     */
    private TopicAdapter topicAdapter;

    /**
     * Built in onCreate with NextCallback, so messages are handled on the main thread. Every send
     * of NEXT_QUESTION in this class is preceded by removeMessages, so at most one advance is
     * pending at a time.
     */
    private Handler handler = null;

    /**
     * Single audio player shared with the prize view, each card and the sign-in guide; onDestroy
     * releases it and sets it to null, which is why showNextIssue checks for null.
     */
    private Player player = null;

    /**
     * Egg count taken from the egg extra; it is shown on the badge and added to oneEggNum after a
     * successful clock-in.
     */
    private int egg = 0;

    private int newEgg = 0; //本次游戏获取的蛋
    private String bookID = ""; // 当前阅读游戏对应的绘本ID

    private int startEgg = 0; //进入游戏前的蛋数

    /**
     * Questions on screen; replaced by the downloaded list, and its size decides whether
     * showNextIssue scrolls or ends the game.
     */
    private List<Question> questions = new ArrayList<>();

    private PrizeViewForSecond prizeView;

    private View prizeViewAnim;
    private TextView prizeViewAnimCount;

    /**
     * Index of the question on screen, starting at 0. onIssueFinish captures it so that late
     * replies for an earlier question are ignored.
     */
    private int position;

    private ImageView hornView;

    private TextView textViewTitle;

    /**
     * Changed only when a reply reports a positive egg count, first by the egg request, then by
     * the clock-in result. For example, egg 5 and oneEggNum 3 show 8 on the badge.
     */
    private int oneEggNum;  //打卡领到的蛋

    /**
     * Last creation card bound in TopicAdapter (view type 9). onActivityResult sends the picked or
     * captured image path to it and does nothing while it is null.
     */
    CreationImageView creationImageView = null;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_second_stage_anwser);
        StatusBarUtil.setLightMode(this);
        // Created before initView so that any card binding, which sends HORN_PLAY through it,
        // finds it set.
        handler = new Handler(new NextCallback());
        player = new Player();
        // The egg count defaults to 0 when the extra is missing. A missing bookID stays null,
        // which handleSignIn treats as empty and sends as book 0.
        egg = getIntent().getIntExtra("egg",0);
        bookID = getIntent().getStringExtra("bookID"); //第二阶段游戏开始时把对应的绘本ID传进来

        startEgg = egg;

        initView();
        initData();

        // Asks only when either permission is missing. A denial only shows a toast in
        // onPermissionsDenied, and the game keeps running.
        if (!EasyPermissions.hasPermissions(this, PERMISSIONS)) {
            EasyPermissions.requestPermissions(this, "需要开启录音和读写文件权限才能正常录音", REQUEST_PERMISSION, PERMISSIONS);
        }
    }

    private void initView(){
        TitleActionBar titleActionBar = (TitleActionBar) findViewById(R.id.title_action_bar);
        if(titleActionBar != null){
            titleActionBar.displayRight(false);
            titleActionBar.setTitleText("阅读游戏");
        }

        prizeView = (PrizeViewForSecond) findViewById(R.id.prize_view_for_second);
        prizeView.setBadgeNumber(egg);
        prizeView.setPlayer(player);
        hornView = (ImageView) findViewById(R.id.img_second_stage_horn);
        textViewTitle = (TextView) findViewById(R.id.tv_second_stage_issue_type);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_second_stage_issue);

        // In this class the question on screen changes only through scrollToPosition in
        // showNextIssue.
        recyclerView.setLayoutManager(new BlockScroll(this, LinearLayoutManager.HORIZONTAL, false));
        topicAdapter = new TopicAdapter(questions);


        recyclerView.setAdapter(topicAdapter);
        issueContentLayout = (LinearLayout) findViewById(R.id.layout_second_stage_issue_content);
        prizeViewAnim = (View) findViewById(R.id.layout_prize_view_anim);
        prizeViewAnimCount = (TextView) findViewById(R.id.tv_prize_view_anim_count);

    }

    private void initData(){

        // The book ID from the intent is appended as the bookId query parameter.
        String url = "http://203.0.113.10/borrow/game/question?bookId=" + bookID;
        NetUtil.getFromServer(url,token,new NewStringCallback(mContext){

            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Debug.D(getClass(), response.body());
                // An invalid reply leaves the list empty, so no card is bound and nothing calls
                // onIssueFinish.
                if (!ResponseUtil.isValidResponse(response)) {
                    Debug.D(getClass(), "get question from server response invalid!");
                    return;
                }
                String content = response.body();

                MassBean<List<Question>> result = JSON.parseObject(content, new TypeReference<MassBean<List<Question>>>() {
                });
                // The field is replaced rather than filled, so showNextIssue compares position
                // with the size of the downloaded list.
                questions = result.getData();

                topicAdapter.setNewData(questions);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Debug.D(getClass(), "get question from server fail body:" + response.body());
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogManager.d(getClass().getSimpleName(), "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LogManager.d(getClass().getSimpleName(), "onPermissionsDenied:" + requestCode + ":" + perms.size());

        PostToast.show("由于您没有同意权限申请，无法正常录音。");
    }

    @Override
    protected void onDestroy() {
        if(null != player){
            player.release();
            player = null;
        }

        // Closes any progress overlay still shown from handleSignIn.
        FP.dismiss(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
      // Back does not leave at once: it shows a BACK_HINT guide, and onDismiss calls the base
      // onBackPressed only if that guide reports isExecute().
      GameGuide guideHint = new GameGuide(this, GuideType.BACK_HINT);
      guideHint.setOnDismissListener(this);
      guideHint.show();

      FP.dismiss(this);
    }

//累加计数，下一题
    private void showNextIssue(){

        // Stops the audio of the card being left and detaches its listener before moving on.
        if(null != player){
            player.stopPlayer();
            player.setiListener(null);
        }

        // A delayed NEXT_QUESTION can arrive after the activity has started finishing; these
        // checks make it do nothing then. isDestroyed exists only from API 17, hence the version
        // test.
        if (isFinishing()) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (isDestroyed()) {
                return;
            }
        }

        // Advance first, then compare with the size. With 4 questions, finishing index 3 makes
        // position 4, which is not below 4, so the game ends and eggs are requested instead of
        // scrolling.
        position++;

        int remainIssue = questions.size();
        if(position < 0){
            position = 0;
        }
        Debug.D(getClass(),"position = " + position);
        try {
            if(position < remainIssue){
                recyclerView.scrollToPosition(position);
            }else{
                addEggRequest();  //一场游戏结束，增加蛋
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            Debug.D(getClass(), "onDismiss.........");
        // Dismissing the clock-in guide always closes the activity through the base back handling,
        // so the hint dialog from this class's onBackPressed is not shown.
        if (dialog instanceof SignInGuide) {
            super.onBackPressed();
        }  else if(dialog instanceof GameGuide){

           // The back-hint guide closes the activity only when isExecute() is true; otherwise the
           // game goes on.
           if(((GameGuide)dialog).isExecute()){
               super.onBackPressed();
           }

        }
    }catch (Exception exp){
            exp.printStackTrace();
        }
    }


    /**
     * Dispatches the three message codes. It returns false, so Handler also calls its own
     * handleMessage, which does nothing for the plain Handler built in onCreate; other codes are
     * ignored.
     */
    private final class NextCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case NEXT_QUESTION:
                    showNextIssue();
                    break;

                case HORN_PLAY:
                    // Shrinks the horn to 95% around its centre over 400 ms after a 200 ms delay,
                    // repeated 1000 times, so it keeps pulsing until HORN_STOP cancels it or the
                    // repeats run out.
                    ScaleAnimation animation = new ScaleAnimation(1.0f,0.95f,1.0f,0.95f,
                            ScaleAnimation.RELATIVE_TO_SELF,0.5f,ScaleAnimation.RELATIVE_TO_SELF,0.5f);
                    animation.setDuration(400);
                    animation.setStartOffset(200);
                    animation.setRepeatCount(1000);
                    hornView.startAnimation(animation);

                    break;

                case HORN_STOP:
                    // Only an animation still attached to the horn is cancelled; with none
                    // attached, nothing happens.
                    Animation current = hornView.getAnimation();
                    if(null != current){
                        current.cancel();
                    }
                    break;
            }
            return false;
        }
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    private void startEggAddAnim(){
        // The egg overlay rises 40 dp while its alpha goes from 0.5 to 0.8. Both take 800 ms
        // because the set's duration is applied to its children.
        int top = DensityUtil.dp2px(40);
        Animation eggMove = new TranslateAnimation(0,0,0,-top);
        Animation alphaAnim = new AlphaAnimation(0.5f,0.8f);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(eggMove);
        animationSet.addAnimation(alphaAnim);
        animationSet.setDuration(800);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // On end, the overlay is hidden and the badge is updated to egg; the next step is
                // requested only after that update reports success.
                prizeViewAnim.setVisibility(View.GONE);
                prizeView.updateBadgeNumber(egg,new PrizeViewForSecond.updateEggListener() {

                    @Override
                    public void updateSuccess() {
                        // Sends NEXT_QUESTION 10 ms later. Since position is already past the last
                        // question, showNextIssue calls addEggRequest again, whose SignIn call
                        // proceeds only while isInvokeSign is false.
                        handler.removeMessages(NEXT_QUESTION);
                        handler.sendEmptyMessageDelayed(NEXT_QUESTION,10);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        prizeViewAnim.setVisibility(View.VISIBLE);
        prizeViewAnim.startAnimation(animationSet);
    }

    @Override
    public void onIssueFinish(PrizeBean settleBean) {
        // Captures which question finished, so the reply handlers below can tell whether the game
        // has already moved on.
        final int issuePos = position;
        handler.removeMessages(NEXT_QUESTION);
        // Fallback: the game moves on after 10 seconds even if the answer submission never
        // replies.
        handler.sendEmptyMessageDelayed(NEXT_QUESTION, 10000);

        GameAnswerBean bean = new GameAnswerBean(settleBean);
        bean.setGameType(2);

        String url = "http://203.0.113.10/borrow/submit/answer";
        NetUtil.doPost(url, JSON.toJSONString(bean), new TextListener(MainApp.instances) {
            @Override
            public void onSuccess(Response<String> response) {
                Debug.D(getClass(), response.body());
                // A reply for an earlier question, or an invalid reply, changes nothing, and the
                // 10-second fallback stays pending.
                if (issuePos != position || !ResponseUtil.isValidResponse(response)) {
                    return;
                }
                handler.removeMessages(NEXT_QUESTION);
                // A valid reply for the current question shortens the wait to 1 second.
                handler.sendEmptyMessageDelayed(NEXT_QUESTION, 1000);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (issuePos != position) {
                    return;
                }
                handler.removeMessages(NEXT_QUESTION);
                // A failed submission advances at once; the answer is not sent again.
                handler.sendEmptyMessage(NEXT_QUESTION);
            }
        });

    }

    @Override
    public boolean onGuildAction(BaseGuide guild, View view) {
        return false;
    }

    private void addEggRequest(){
        String url = "http://203.0.113.10/borrow/egg/gain/v2";
        // Sent as a JSON object with both taskType and gameType set to the string 2.
        Map<String,String> map = new ArrayMap<>();
        map.put("taskType","2");
        map.put("gameType","2");
        NetUtil.doPost(url,JSON.toJSONString(map),new TextListener(MainApp.instances){

            @Override
            public void onSuccess(Response<String> response) {

                // Whatever the outcome (invalid, success, failure code or error), the flow goes on
                // to clock-in; the reply only affects oneEggNum.
                if(!ResponseUtil.isValidResponse(response)){
                    SignIn();
                    return;
                }
                MassBean<PrizeResult> result = JSON.parseObject(response.body(),new TypeReference<MassBean<PrizeResult>>() {});
                Debug.D(getClass(), response.body());
                if(ResponseUtil.isSuccessResponse(result)){
                    int egg = result.getData().getEggNum();
                    // A count of zero or less keeps the previous oneEggNum.
                    if(egg > 0)
                        oneEggNum = egg;
                }
                SignIn();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                SignIn();
            }
        });
    }

    /**
     * Holds the boolean returned by the last clock-in post. Once it is true, SignIn does nothing;
     * trySignInAgain calls handleSignIn directly and skips this check.
     */
    private boolean isInvokeSign = false;

    public void SignIn(){
        if(!isInvokeSign) {
            handleSignIn();
        }
    }

    /**
     * Number of clock-in retries made after request errors; trySignInAgain stops at 3, and nothing
     * here resets it.
     */
    private int againCount;

    private boolean handleSignIn(){
        // Prefers the backup date stored in Common with mode 2. If that is empty, it uses mode 1
        // with the value from TimeUtilHJ.formatWithFixed().
        signInMode = 2;
        signInDate = Common.BACKUP_SIGN_IN_DATE;
        if(TextUtils.isEmpty(signInDate)){
            signInMode = 1;
            signInDate = TimeUtilHJ.formatWithFixed();
        }
        int bookId;
        // An empty or null bookID is sent as 0. Any other value must parse as an int; otherwise
        // Integer.parseInt throws NumberFormatException out of this method.
        if(TextUtils.isEmpty(bookID)){
            bookId = 0;
        }else{
            bookId = Integer.parseInt(bookID);
        }
        SignBean signBean = new SignBean(bookId, signInMode, signInDate, 2);

        TextListener cb = new TextListener(MainApp.instances){
            @Override
            public void onSuccess(Response<String> response) {
                FP.dismiss(mContext);

                handleSignInResult(response);

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                FP.dismiss(mContext);
                PostToast.show("打卡失败", R.drawable.sad_image);
                Debug.D(getClass(),"sign in fail response body:" + response.body());
                trySignInAgain();
            }
        };

        // The progress overlay shown here is dismissed in both callbacks before the outcome is
        // handled.
        FP.showWithStatus(this,"打卡请求中");

        String url = "http://203.0.113.10/borrow/clock/in";
        // The field takes the boolean that NetUtil.doPost returns, so SignIn's check depends on
        // what that call reports.
        isInvokeSign = NetUtil.doPost(url,JSON.toJSONString(signBean),cb);
        return isInvokeSign;

    }

    private void trySignInAgain(){
        // Allows at most three retries: againCount goes from 0 to 3 over three errors, and the
        // fourth error stops here.
        if(againCount >= 3)
        {
            return;
        }

        // Retries only while the activity is not finishing. On API 17 and later, a destroyed
        // activity is also skipped; older versions check isFinishing alone.
        if(!isFinishing()) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!isDestroyed()) {
                    ++againCount;
                    handleSignIn(); //尝试打卡
                    return;
                }
                return;
            }
            ++againCount;
            handleSignIn(); //尝试打卡
        }

    }

    private String signInDate;


    private void handleSignInResult(Response<String> response){
        if(!ResponseUtil.isValidResponse(response)){
            PostToast.show("打卡失败", R.drawable.sad_image);
            Debug.D(getClass(),"sign response ok but no body!");

            return;
        }
        String body = response.body();
        Debug.D(getClass(),"result = " + body);

        try {
            MassBean<SignInInfo> result = JSON.parseObject(body, new TypeReference<MassBean<SignInInfo>>() {
            });

            // Cleared for any reply that parses, before success is checked.
            Common.INTEGRAL_WITH_BOOKID = "";

            if (ResponseUtil.isSuccessResponse(result)) {
                SignInInfo signInInfo = result.getData();
                if(signInInfo != null) {
                    // A clock count of exactly 1 sets the global first-sign-in flag.
                    if(signInInfo.getClockNum() == 1) {
                        Common.is_first_sign_in = true;
                    }
                }

                // Dismissing this guide triggers onDismiss, which closes the activity.
                SignInGuide guide = new SignInGuide(this, GuideType.NORMAL);
                guide.setOnDismissListener(this);
                guide.setPlayer(player);

                signInInfo = result.getData();
                if (signInInfo != null) {
                    // A positive egg count from clock-in replaces the value set by the egg request
                    // and is also shown in the guide.
                    if (signInInfo.getEggNum() > 0) {
                        oneEggNum = signInInfo.getEggNum();
                        guide.setEggNum(signInInfo.getEggNum());

                    }
                }
                guide.show();

                // Badge and overlay show egg plus oneEggNum, for example 5 + 3 = 8, before the
                // rising animation starts.
                prizeView.setBadgeNumber(egg+oneEggNum);
                prizeViewAnimCount.setText(String.valueOf(egg+oneEggNum));
                startEggAddAnim();

                // After a successful mode-2 clock-in the backup date is cleared, so the next
                // handleSignIn uses mode 1. A mode-1 clock-in stores this book and date in Common.
                if(SECONDARY_MODE == signInMode){
                    Common.BACKUP_SIGN_IN_DATE = "";

                } else if(STAMP_MODE == signInMode){
                    Common.LATEST_SIGN_IN_BOOKID = bookID;
                    Common.LATEST_SIGN_IN_DATE = signInDate;
                }



            }else{
                String errorMsg = "";
                if(result != null){

                    String msg = result.getMsg();
                    if(msg != null && !TextUtils.isEmpty(msg)){
                        errorMsg = msg;
                    }

                    String debugText = body + ", " + errorMsg;
                    PostToast.show(errorMsg, R.drawable.sad_image);
                    Debug.D(getClass(), debugText);
                    // A reply that parses but reports failure shows its message, which may be
                    // empty, and closes the activity. A null parse result only shows the generic
                    // failure toast.
                    finish();
                }else {
                    PostToast.show("打卡失败", R.drawable.sad_image);
                }

            }
        }catch (Exception exp){
            exp.printStackTrace();
        }

    }

    private File cameraFile;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are matched by request code; a cancelled pick or capture leaves the card
        // unchanged.
        super.onActivityResult(requestCode,resultCode,data);
        switch (requestCode){
            case ALBUM_REQUEST_CODE:
                if(resultCode == Activity.RESULT_OK) {
                    if (null != creationImageView) {
                        Uri uri = data.getData();
                        // UriUtils turns the picked content Uri into a file path before the card
                        // receives it.
                        String imagePath = UriUtils.INSTANCE.getImagePath(getBaseContext(), uri);

                        creationImageView.updateImageInfo(imagePath);
                    }
                }
                break;

            case CAMERA_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    if (null != creationImageView) {
                        // The camera writes to the cameraFile chosen in openCamera, so openCamera
                        // must have run before this result arrives.
                        creationImageView.updateImageInfo(cameraFile.getAbsolutePath());
                    }
                }
                break;
        }
    }

    public void openCamera(){
        // Each capture gets a new file in the root of external storage, named with the current
        // time in milliseconds.
        cameraFile = new File(Environment.getExternalStorageDirectory().getPath(),
                System.currentTimeMillis() + "_xiaobuke.jpg");

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From Android 7.0, a file Uri passed in an intent raises FileUriExposedException. So a
        // FileProvider content Uri with the authority packageName + ".fileprovider" is used, and
        // the camera app gets write permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//如果在Android7.0以上,使用FileProvider获取Uri
            cameraIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(SecondStageAnswerActivity.this, UIUtils.getPackName(SecondStageAnswerActivity.this) + ".fileprovider", cameraFile);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);

        } else {
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        }
        startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);

    }

    public void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // The chosen item comes back in onActivityResult under ALBUM_REQUEST_CODE.
        startActivityForResult(intent, ALBUM_REQUEST_CODE);

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Binds each Question to a card by its view type. For each handled type, the card gets the
     * shared player and this activity as its finish callback, the horn is pointed at the card, and
     * the horn pulse starts.
     */
    public class TopicAdapter extends BaseMultiItemQuickAdapter<Question, BaseViewHolder>
            implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

        TopicAdapter(List<Question> data) {
            super(data);

            // View types 2, 3 and 4 have layouts, but convert has no case for them, so those items
            // are inflated and left unfilled.
            addItemType(0, R.layout.choice_level);
            addItemType(1, R.layout.choice_erect);
            addItemType(2, R.layout.record_view);
            addItemType(3, R.layout.review_view);
            addItemType(4, R.layout.choice_level);
            addItemType(5, R.layout.puzzle_view);
            addItemType(6, R.layout.lianliankan_view);
            addItemType(7, R.layout.sorting_view);
            addItemType(8, R.layout.record_view);
            addItemType(9,R.layout.creation_image_view);
            addItemType(10, R.layout.record_view);
        }

        @Override
        protected void convert(BaseViewHolder helper, Question question) {
            Debug.D(getClass(), "question bookId:" + question.getBookId()
            +", type:" + question.getQuestionType() + ", title:" + question.getQuestionTitle()
            + ", Content:" + question.getQuestionContent() + " helper.getItemViewType()  = " +
                    helper.getItemViewType());

            // BaseMultiItemQuickAdapter takes the type from the Question item itself, so the
            // downloaded data decides which card appears.
            switch (helper.getItemViewType()) {
                case 0:     //选择题

                    textViewTitle.setText("选择题");

                    ChoiceCard choiceCard = helper.getView(R.id.choice_card_root);
                    choiceCard.setPlayer(player)
                            .setiIssueFinish(SecondStageAnswerActivity.this);
                    choiceCard.updateViews(question);

                    // The horn is one view for the whole screen, so each binding replaces its
                    // click listener with the newest card.
                    hornView.setOnClickListener(choiceCard);
                    handler.sendEmptyMessage(HORN_PLAY);

                    break;
                case 1:

                    textViewTitle.setText("选择题");
                    ChoiceCard choiceCard1 = helper.getView(R.id.choice_card_root);
                    choiceCard1.setPlayer(player)
                            .setiIssueFinish(SecondStageAnswerActivity.this);
                    choiceCard1.setHasNextLink(true);
                    choiceCard1.updateViews(question);

                    hornView.setOnClickListener(choiceCard1);
                    handler.sendEmptyMessage(HORN_PLAY);

                    break;

                case 8:
                case 10:
                    // Type 10 gets the 跟读题 (read-along) title and type 8 the 开放题 (open question)
                    // title; both share the record layout and card background.
                    textViewTitle.setText(helper.getItemViewType() != 8 ? "跟读题" : "开放题");
                    textViewTitle.setVisibility(View.VISIBLE);
                    issueContentLayout.setBackgroundResource(R.drawable.issue_card_bg_second);

                    RecordView audioRecordView = helper.getView(R.id.audio_record_view);
                    audioRecordView.setPlayer(player)
                            .setiIssueFinish(SecondStageAnswerActivity.this);
                    audioRecordView.injectBookInfo(bookID);
                    audioRecordView.updateViews(question);
                    hornView.setOnClickListener(audioRecordView);
                    handler.sendEmptyMessage(HORN_PLAY);

                    break;

                case 9:     //创作题
                    textViewTitle.setText("开放题");
                    textViewTitle.setVisibility(View.VISIBLE);

                    issueContentLayout.setBackgroundResource(R.drawable.issue_card_bg_second);
                    creationImageView = (CreationImageView) helper.getView(R.id.creation_image_view);
                    creationImageView.setPlayer(player).setiIssueFinish(SecondStageAnswerActivity.this)
                            .setParent(SecondStageAnswerActivity.this);
                    creationImageView.updateViews(question);
                    hornView.setOnClickListener(creationImageView);
                    handler.sendEmptyMessage(HORN_PLAY);

                    break;

                case 5:  //拼板
                    // Puzzle, matching and sorting cards hide the title and clear the background.
                    // Choice cards change neither, so they keep whatever the previous binding set
                    // on these activity-level views.
                    textViewTitle.setVisibility(View.GONE);
                    issueContentLayout.setBackgroundColor(Color.TRANSPARENT);

                    PuzzleCard puzzleCard = helper.getView(R.id.puzzle_card_root);
                    puzzleCard.setPlayer(player)
                            .setiIssueFinish(SecondStageAnswerActivity.this);
                    puzzleCard.updateData(question);

                    hornView.setOnClickListener(puzzleCard);
                    handler.sendEmptyMessage(HORN_PLAY);

                    break;

                case 6:     //连连看

                    textViewTitle.setVisibility(View.GONE);
                    issueContentLayout.setBackgroundColor(Color.TRANSPARENT);

                    LianLianKanCard lianLianKanCard = helper.getView(R.id.lianliankan_card_root);
                    lianLianKanCard.setPlayer(player)
                            .setiIssueFinish(SecondStageAnswerActivity.this);

                    // Matching, sorting and type 1 choice cards are marked as having a next link;
                    // type 0 choice cards are not.
                    lianLianKanCard.setHasNextLink(true);

                    lianLianKanCard.updateData(question);

                    hornView.setOnClickListener(lianLianKanCard);
                    handler.sendEmptyMessage(HORN_PLAY);

                    break;

                case 7:     //排序

                    textViewTitle.setVisibility(View.GONE);
                    issueContentLayout.setBackgroundColor(Color.TRANSPARENT);
                    SortingCard sortingCard = helper.getView(R.id.sorting_card_root);
                    sortingCard.setPlayer(player)
                            .setiIssueFinish(SecondStageAnswerActivity.this);

                    sortingCard.setHasNextLink(true);
                    sortingCard.updateData(question);

                    hornView.setOnClickListener(sortingCard);
                    handler.sendEmptyMessage(HORN_PLAY);

                    break;

                default:
            }

        }

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        }
    }

    /**
     * Request codes matched in onActivityResult.
     */
    private static final int CAMERA_REQUEST_CODE = 2;
    private static final int ALBUM_REQUEST_CODE = 1;

    /**
     * Set again at the start of every handleSignIn; handleSignInResult reads it to decide which
     * Common values to update.
     */
    private int signInMode = SECONDARY_MODE;
    private static final int SECONDARY_MODE = 2; //打卡补签模式
    private static final int STAMP_MODE = 1;

    /**
     * Requested together in onCreate; recording uses the first and saving camera files in external
     * storage uses the second.
     */
    private static final String[] PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

    /**
     * Clock-in request body that handleSignIn builds with gameType 2 and serializes with
     * JSON.toJSONString.
     */
    private static final class SignBean{
        private int bookId; // 绘本ID
        private int clockMode; // 1-印戳 2-日期
        private String clockDate; // 如：2018-12-14
        private int gameType;

        /**
         * The bookID parameter is stored in bookId; clockMode receives signInMode, which is 1 or
         * 2.
         */
        SignBean(int bookID,int clockMode,String clockDate,int gameType){
            bookId = bookID;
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

}
