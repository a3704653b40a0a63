/*
 * Application subclass that starts the process and serves as the app-wide service locator.
 * onCreate records the instance and a main-thread handler, then starts the SDKs and the file
 * logger only once the privacy agreement is stored. The signed-in account is cached in a static
 * field and saved as separate key-value entries, which getInfo4Account reads back directly. Other
 * static state tracks open activities and the member status fetched from the server. Lazily built
 * services, WeChat pay state and the page helpers all hang off the single instance.
 */
package com.zalvotia.kidbook.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.mob.MobSDK;
import com.pelmebex.lib.debug.Debug;
import com.pelmebex.lib.shardpreferences.SH;
import com.pelmebex.lib.util.FileUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalvotia.kidbook.activity.MemberActivity;
import com.zalvotia.kidbook.activity2.WebViewActivity;
import com.zalvotia.kidbook.bean.Bridge;
import com.zalvotia.kidbook.bean.CPayReq;
import com.zalvotia.kidbook.bean.Member;
import com.zalvotia.kidbook.bean.TMember;
import com.zalvotia.kidbook.db.DbManager;
import com.zalvotia.kidbook.discern.BookPlayer;
import com.zalvotia.kidbook.greendao.DaoSession;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.LogUtils;
import com.zalvotia.kidbook.utils.SharedPreUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Application named in the manifest and the app-wide service locator: the signed-in account,
 * the stack of open activities, the database session, the book player, member state, WeChat pay
 * and the helpers that open the app's web and member pages.
 */
public class MainApp extends Application {
    private static final String TAG = "MainApp";

    /**
     * Assigned in onCreate and null before it; getInfo4Account(key) and the null-context fallback
     * in getInfo4Account(context, key) both rely on it.
     */
    public static MainApp instances;
    public static boolean isReview;

    /**
     * Activities in the order addActivity registered them; each stays referenced here until
     * removeActivity takes it out.
     */
    private static final List<Activity> activities = new ArrayList<>();
    private static Handler handler;

    /**
     * Cached account: null until setAccount stores one or getAccount first loads the saved values.
     */
    private static Account account;
    /**
     * Null until doUpdateMember gets a valid answer, so isMember is false before that.
     */
    private static Member member;
    private IMemberUpdate iMemberUpdate;
    private BookPlayer bookPlayer;
    private OssManager ossManager;
    private CPayReq payReq;
    private String wXRandomKey;
    private String wx_prepayId;
    private int needUpdate;

    @Override
    public void onCreate() {
        super.onCreate();
        instances = this;
        // The handler exists only after this line, so post must not be called before onCreate has
        // run.
        handler = new Handler(Looper.getMainLooper());
        // SDKs start only after the user agreed to the privacy policy (WelcomeActivity asks)
        if ("1".equals(SharedPreUtil.getInstance(this).getAgree())) {
            // When the stored value is not "1", neither call runs here, and the SDK, logger and
            // Debug listener stay unset until something calls initSdk and initLogger.
            initSdk();
            initLogger();
        }
    }

    public void initSdk() {
        MobSDK.submitPolicyGrantResult(true, null);
    }

    public void initLogger() {
        Debug.isDebug = LogManager.IS_DEBUG_MODE;
        // the app's log lines go to a file a day in <external storage>/logger/, the folder the help menu uploads
        LogManager.startFile(new File(Environment.getExternalStorageDirectory(), "logger"));
        // Every line printed through Debug is also written to the log file by LogManager.toFile.
        Debug.listener = new Debug.OnDebugListener() {
            @Override
            public void onDebugPrinted(Class<?> clazz, String tag, String msg) {
                LogManager.toFile(tag, msg);
            }
        };
        Debug.setTag(MainApp.class, "kidbook");
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public Handler getHandler() {
        return handler;
    }

    // ---------------------------------------------------------------- account

    public static void setAccount(Context context, Account account) {
        // A null account is ignored, so both the cached account and the saved values stay
        // unchanged.
        if (account == null) {
            return;
        }
        MainApp.account = account;
        // Each field goes under its own key, and loadAccount reads the same keys back, so a
        // renamed key must change in both places. The "token" entry is also what
        // getInfo4Account("token") returns for request headers and doUpdateMember.
        SH sh = new SH(context);
        sh.put("token", account.getAccessToken());
        sh.put(Constants.USERID, account.getmUserId());
        sh.put(Constants.USER_NAME, account.getUserName());
        sh.put("nickName", account.getNickName());
        sh.put("imageUrl", account.getImageUrl());
        sh.put(Constants.SN, account.getmSN());
        sh.put("appellativeName", account.getmAppellativeName());
        sh.put("expiresIn", account.getExpiresIn());
        sh.put("refreshToken", account.getRefreshToken());
        sh.put("scope", account.getScope());
        sh.put("tokenType", account.getTokenType());
    }

    /**
     * The signed-in account, one object for the whole app (loaded from the saved one at first use);
     * its fields are null while nobody is signed in.
     */
    public static Account getAccount(Context context) {
        // Loads only while the cache is empty; after that the same object is returned, and only
        // setAccount replaces it.
        if (account == null) {
            account = loadAccount(context);
        }
        return account;
    }

    private static Account loadAccount(Context context) {
        SH sh = new SH(context);
        // Missing keys give null strings and 0 for expiresIn, so with nothing saved this returns
        // an Account whose fields are null, never null itself.
        return new Account(sh.getString("nickName", null), sh.getString("imageUrl", null),
                sh.getString(Constants.USER_NAME, null), sh.getString(Constants.SN, null),
                sh.getString(Constants.USERID, null), sh.getString("appellativeName", null),
                sh.getString("token", null), sh.getInt("expiresIn", 0), sh.getString("refreshToken", null),
                sh.getString("scope", null), sh.getString("tokenType", null));
    }

    public static String getInfo4Account(String key) {
        return getInfo4Account(instances, key);
    }

    public static String getInfo4Account(Context context, String key) {
        // Reads the saved value rather than the cached Account and returns "" for an absent key; a
        // null context falls back to the application instance.
        return new SH(context == null ? instances : context).getString(key, "");
    }

    public String getSn() {
        return getAccount(this).getmSN();
    }

    // ---------------------------------------------------------------- activities

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every open activity of the given classes.
     */
    public static void removeActivity(Class<?>... classes) {
        List<Class<?>> list = Arrays.asList(classes);
        // Loops over a copy so removing from activities inside the loop cannot throw
        // ConcurrentModificationException. The class match is exact, so subclasses of a listed
        // class are left open.
        for (Activity activity : new ArrayList<>(activities)) {
            if (list.contains(activity.getClass())) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * Finishes every open activity but those of the given class.
     */
    public void removeExceptActivity(Class<?> keep) {
        for (Activity activity : new ArrayList<>(activities)) {
            // Exact class comparison: only activities whose runtime class is keep survive, and
            // subclasses of keep are finished.
            if (activity.getClass() != keep) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * Logs the open activities, oldest first.
     */
    public void getList() {
        for (Activity activity : activities) {
            LogUtils.d(TAG, "open: " + activity.getClass().getSimpleName());
        }
    }

    // ---------------------------------------------------------------- services

    public DaoSession getDaoSession() {
        // Every call returns DbManager's one shared session, opening it on first use.
        return DbManager.getDaoSession(this);
    }

    public BookPlayer getBookPlayer() {
        // Created on the first call and reused afterwards.
        if (bookPlayer == null) {
            bookPlayer = new BookPlayer(this);
        }
        return bookPlayer;
    }

    public OssManager getOssManager() {
        if (ossManager == null) {
            ossManager = new OssManager();
        }
        return ossManager;
    }

    public Typeface getTypeface() {
        return Typeface.DEFAULT_BOLD;
    }

    /**
     * Deletes the logs written to disk.
     */
    public void cleanDiskLogs() {
        // Deletes the "logs" folder in internal files storage; the logger started in initLogger
        // writes to external storage, which this does not touch.
        FileUtil.deleteDir(new File(getFilesDir(), "logs").getPath());
    }

    public int isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(int needUpdate) {
        this.needUpdate = needUpdate;
    }

    // ---------------------------------------------------------------- member

    public static Member getMember(Context context) {
        // The context is not used; this returns the cached member, which is null until
        // doUpdateMember succeeds.
        return member;
    }

    public static boolean isMember() {
        // True only once a member is loaded and its active flag equals 1.
        return member != null && member.getIsMemberActive() == 1;
    }

    public void setiMemberUpdate(IMemberUpdate iMemberUpdate) {
        this.iMemberUpdate = iMemberUpdate;
    }

    /**
     * Reads the member state of the signed-in user from the server, posts it (sticky) to its
     * subscribers and hands it to the listener.
     */
    public void doUpdateMember(boolean afterPay) {
        // Sends the saved token, which is "" when nobody has signed in.
        NetUtil.getFromServer("http://203.0.113.10/user/member/info", getInfo4Account("token"), new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                TMember result = new Gson().fromJson(response.body(), TMember.class);
                // Only an answer with code 1 and a member replaces the cached one. Any other
                // answer keeps the previous member and neither posts an event nor calls the
                // listener.
                if (result != null && result.getCode() == 1 && result.getMember() != null) {
                    member = result.getMember();
                    LogUtils.d(TAG, "member updated" + (afterPay ? " after pay: " : ": ") + member);
                    // Posted sticky, so subscribers that register later still receive the latest
                    // member.
                    EventBus.getDefault().postSticky(member);
                    if (iMemberUpdate != null) {
                        iMemberUpdate.onMemberUpdate(member);
                    }
                }
            }
        });
    }

    // ---------------------------------------------------------------- WeChat pay

    public CPayReq getPayReq() {
        return payReq;
    }

    public void setPayReq(CPayReq payReq) {
        this.payReq = payReq;
    }

    public void setWx_prepayId(String wx_prepayId) {
        this.wx_prepayId = wx_prepayId;
    }

    public String getwXRandomKey() {
        return wXRandomKey;
    }

    public void setwXRandomKey(String wXRandomKey) {
        this.wXRandomKey = wXRandomKey;
    }

    /**
     * Keeps the request for a retry and hands it to the WeChat app, which answers in WXPayEntryActivity.
     */
    public void try2payByWeChat(Context context, CPayReq req) {
        if (req == null) {
            return;
        }
        // Stored before sending, so the request stays available even if sendReq fails.
        payReq = req;
        wx_prepayId = req.prepayId;
        IWXAPI api = WXAPIFactory.createWXAPI(context, req.appId);
        api.registerApp(req.appId);
        // The send result is only logged; the caller gets no sign that WeChat refused the request.
        boolean sent = api.sendReq(req);
        LogUtils.d(TAG, "pay request sent to WeChat: " + sent);
    }

    // ---------------------------------------------------------------- pages

    public void toWeb(Context context, String url) {
        // Opens the plain web page with no bridge and an empty title.
        toCommonWeb(context, url, null, "");
    }

    public void toCommonWeb(Context context, String url, Bridge bridge, String title) {
        startPage(context, WebViewActivity.class, url, bridge, title, null);
    }

    public void toMemberEquities(Context context, String url, String title) {
        startPage(context, MemberActivity.class, url, null, title, null);
    }

    public void toMemberEquities(Context context, String url, Bridge bridge, String title) {
        startPage(context, MemberActivity.class, url, bridge, title, null);
    }

    public void toMemberEquities(Context context, String url, Bridge bridge, String title, String courseId) {
        startPage(context, MemberActivity.class, url, bridge, title, courseId);
    }

    public void toMemberPage(Context context, String url, Bridge bridge, String title) {
        startPage(context, MemberActivity.class, url, bridge, title, null);
    }

    public void toMemberVip(Context context, String url, int type, String title) {
        startPage(context, MemberActivity.class, url, null, title, null);
    }

    /**
     * All page helpers end here. The bundle always carries "url" and "title", and carries the
     * bridge and "courseId" only when they are non-null.
     */
    private static void startPage(Context context, Class<? extends Activity> page, String url, Bridge bridge, String title, String courseId) {
        Intent intent = new Intent(context, page);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        if (bridge != null) {
            bundle.putSerializable(Constants.BRIDGE, bridge);
        }
        if (courseId != null) {
            bundle.putString("courseId", courseId);
        }
        intent.putExtras(bundle);
        // Android refuses to start an activity from a non-Activity context, such as the
        // application, unless FLAG_ACTIVITY_NEW_TASK is set.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
