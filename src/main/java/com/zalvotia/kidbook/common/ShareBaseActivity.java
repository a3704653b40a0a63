/*
 * Base activity that turns share payloads into a share dialog by way of a main-thread Handler. A
 * subclass supplies the layout and reads the launch intent. A JSON payload goes through
 * diShareMessage, picked by the mark field, into a fastjson parser; the parsed model is stored in
 * a field and a share code is posted. The handler callback then calls onStartShare, which builds
 * and shows a ShareGuide or PlacardShare unless one of the same template is already showing. The
 * class also fetches an invitation share image and forwards EasyPermissions results to an optional
 * page callback.
 */
package com.zalvotia.kidbook.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zalvotia.kidbook.bean.ImgMold;
import com.zalvotia.kidbook.bean.LetMold;
import com.zalvotia.kidbook.bean.ShareBean;
import com.zalvotia.kidbook.bean.UrlMold;
import com.zalvotia.kidbook.bean3.InvitationShareBean;
import com.zalvotia.kidbook.dialog.PlacardShare;
import com.zalvotia.kidbook.dialog.ShareGuide;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.YKCallback;
import com.zalvotia.kidbook.utils.PagePermissionCallbacks;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class ShareBaseActivity extends BaseActivity implements IPlacard, EasyPermissions.PermissionCallbacks {

    /**
     * Handler message codes. onStartShare maps each one to a single ShareTemplate, and
     * onHandleMessage acts only on these three.
     */
    protected static final int LET_SHARE = 32;
    protected static final int URL_SHARE = 33;
    protected static final int IMG_SHARE = 34;

    /**
     * asyncGetArguments posts CALL_JS with the mark in msg.obj, but onHandleMessage in this class
     * does nothing with it, so acting on it needs an override.
     */
    protected static final int CALL_JS = 18;
    protected static final int POP_VIEW = 17;

    /**
     * Read by diShareMessage: "1" parses a UrlMold, "2" an ImgMold and "3" a LetMold; any other
     * value is ignored.
     */
    protected String mark;
    /**
     * Copied onto every ImgMold parsed in doShareImg. It is not copied onto images built by
     * startImgMold.
     */
    protected String courseId;
    protected Context context;
    /**
     * Last parsed models. onStartShare reads them later on the handler thread, so each is set
     * before its message is posted.
     */
    protected LetMold letMold;
    protected UrlMold urlMold;
    protected ImgMold imgMold;
    protected ShareBean shareBean;
    /**
     * Stays null if inflating the layout fails, because onCreate returns before initMainHandler;
     * every async post then silently does nothing.
     */
    protected Handler handler;
    /**
     * The dialog currently in use. A new share replaces it unless onIntercept finds the same
     * template showing. onDestroy dismisses it and clears it.
     */
    protected ShareGuide shareGuide;
    protected View contextView;

    private PagePermissionCallbacks pagePermissionCallbacks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Runs before bindLayout and inflation, so a subclass can read intent extras it needs to
        // pick its layout.
        handleIntent();
        try {
            contextView = LayoutInflater.from(context).inflate(bindLayout(), null);
        } catch (Exception e) {
            showToast("布局加载异常！");
            // On an inflation failure the content view and the handler are never set.
            return;
        }
        setContentView(contextView);
        initMainHandler();
    }

    protected abstract int bindLayout();

    protected void handleIntent() {
        Intent it = getIntent();
        if (it == null) {
            return;
        }
        // getExtras can return null when the intent has no extras, so handleBondle must cope with
        // a null bundle.
        handleBondle(it, it.getExtras());
    }

    protected abstract void handleBondle(Intent it, Bundle mb);

    protected void asyncGetArguments(String mark) {
        // Both are null only when onCreate did not finish, so nothing is posted then.
        if (handler == null || contextView == null) return;
        if (TextUtils.isEmpty(mark)) {
            return;
        }
        Message msg = handler.obtainMessage(CALL_JS);
        msg.obj = mark;
        handler.sendMessage(msg);
    }

    /**
     * Maps a share type to the reverse mark: "1" becomes "3", "2" stays "2" and "3" becomes "1".
     * Any other type posts nothing.
     */
    protected void analyzeShareType(final String shareType) {
        if (TextUtils.isEmpty(shareType)) {
            return;
        }
        switch (shareType) {
            case "1":
                asyncGetArguments("3");
                break;
            case "2":
                asyncGetArguments("2");
                break;
            case "3":
                asyncGetArguments("1");
                break;
        }

    }

    /**
     * Switches on the mark field, not on the payload, so the mark must be set before a payload
     * arrives.
     */
    protected void diShareMessage(String object) {
        if (TextUtils.isEmpty(mark)) {
            return;
        }
        switch (mark) {
            case "1":
                doShareUrl(object);
                break;
            case "2":
                doShareImg(object);
                break;
            case "3":
                doShareLet(object);
                break;
        }
    }

    protected void doShareImg(String object) {
        if (TextUtils.isEmpty(object)) {
            return;
        }
        // Unlike the other two parsers, this one stamps courseId onto the image. A null parse
        // result is dropped in loadImgShareDataFinish.
        ImgMold imgMold = JSON.parseObject(object, ImgMold.class);
        if (imgMold != null) {
            imgMold.setCourseId(courseId);
        }
        loadImgShareDataFinish(imgMold);
    }

    protected void doShareLet(String object) {
        if (TextUtils.isEmpty(object)) {
            return;
        }
        LetMold letMold = JSON.parseObject(object, LetMold.class);
        if (letMold == null) {
            return;
        }
        loadLetShareDataFinish(letMold);
    }

    protected void doShareUrl(String object) {
        if (TextUtils.isEmpty(object)) {
            return;
        }
        UrlMold urlMold = JSON.parseObject(object, UrlMold.class);
        // A null result is dropped in loadUrlShareDataFinish.
        loadUrlShareDataFinish(urlMold);
    }

    /**
     * Builds an image share from an already loaded ShareBean, taking only its title and share
     * image. Nothing is done if the bean or its data is null.
     */
    protected void startImgMold(ShareBean shareBean) {
        if (shareBean == null || shareBean.getData() == null) {
            return;
        }
        ImgMold imgMold = new ImgMold();
        imgMold.setTitle(shareBean.getData().getTitle());
        imgMold.setImageUrl(shareBean.getData().getShareImage());
        loadImgShareDataFinish(imgMold);
    }

    protected void loadLetShareDataFinish(LetMold letMold) {
        if (letMold == null) {
            return;
        }
        this.letMold = letMold;
        asyncStartShare(LET_SHARE);
    }

    protected void loadUrlShareDataFinish(UrlMold urlMold) {
        if (urlMold == null) {
            return;
        }
        this.urlMold = urlMold;
        asyncStartShare(URL_SHARE);
    }

    protected void loadImgShareDataFinish(ImgMold imgMold) {
        if (imgMold == null) {
            return;
        }
        this.imgMold = imgMold;
        asyncStartShare(IMG_SHARE);
    }

    /**
     * The Handler was created on the main thread in onCreate, so the share runs later on that
     * thread's looper rather than inside this call.
     */
    protected void asyncStartShare(int what) {
        if (handler == null)
            return;
        Message msg = handler.obtainMessage(what);
        handler.sendMessage(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed if showing and then cleared, so no dialog tied to this activity
        // stays on screen after destruction.
        if (shareGuide != null) {
            if (shareGuide.isShowing()) {
                shareGuide.dismiss();
            }
            shareGuide = null;
        }
    }

    protected void initData() {
        initAuthorization();
        NetUtil.getInstance();
        // On success, NetUtil.getAdapterUrl(this, 330) is appended to the returned picture URL,
        // and the result becomes the share image.
        NetUtil.invitationShare(token, new YKCallback<InvitationShareBean>(mContext, InvitationShareBean.class) {
            @Override
            protected void realSuccess(InvitationShareBean data) {
                String shareImage = data.getPicUrl() + NetUtil.getAdapterUrl(ShareBaseActivity.this, 330);
                initShareBean(shareImage);
            }
        });
    }

    /**
     * Creates a bean with an empty DataBean only when none exists. It then overwrites only the
     * share image and keeps any title already set.
     */
    private void initShareBean(String shareImage) {
        if (shareBean == null) {
            shareBean = new ShareBean();
            shareBean.setData(new ShareBean.DataBean());
        }
        shareBean.getData().setShareImage(shareImage);
    }

    protected void setShareBean(ShareBean shareBean) {
        this.shareBean = shareBean;
    }

    /**
     * In each case a dialog of the same template that is already showing blocks a new one;
     * otherwise a fresh dialog replaces shareGuide. Only the TEMPLATE1 dialog gets this activity
     * as its placard callback.
     */
    protected void onStartShare(int what) {
        boolean sc = false;
        switch (what) {
            case LET_SHARE:
                boolean there = onIntercept(ShareTemplate.TEMPLATE1);
                if (!there) {
                    shareGuide = new ShareGuide(this, ShareTemplate.TEMPLATE1);
                    shareGuide.setLetMold(letMold);
                    shareGuide.setiPlacard(this);
                }
                sc = there;
                break;
            case URL_SHARE:
                boolean there2 = onIntercept(ShareTemplate.TEMPLATE2);
                if (!there2) {
                    shareGuide = new ShareGuide(this, ShareTemplate.TEMPLATE2);
                    shareGuide.setUrlMold(urlMold);
                }
                sc = there2;
                break;
            case IMG_SHARE:
                boolean there3 = onIntercept(ShareTemplate.TEMPLATE3);
                if (!there3) {
                    shareGuide = new PlacardShare(this, ShareTemplate.TEMPLATE3);
                    shareGuide.setImgMold(imgMold);
                }
                sc = there3;
                break;
        }
        // Nothing is shown once the activity is being destroyed, even if a dialog was just built.
        if (isDestroy(this)) {
            return;
        }
        if (sc) {
            return;
        }
        // Guards against showing a dialog that is already visible.
        if (shareGuide.isShowing()) {
            return;
        }
        shareGuide.show();
    }

    /**
     * Returns true only when the current dialog exists, has the given template and is showing. For
     * example, a visible TEMPLATE2 dialog blocks a second URL_SHARE but not an IMG_SHARE.
     */
    private boolean onIntercept(ShareTemplate captain) {
        if (shareGuide != null) {
            if (shareGuide.isSameCaptain(captain)) {
                if (shareGuide.isShowing()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void createPlacard() {

    }

    protected void initMainHandler() {
        handler = new Handler(new HCallback());
    }

    /**
     * Only the three share codes start a share; CALL_JS, POP_VIEW and others fall through
     * untouched.
     */
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case LET_SHARE:
            case URL_SHARE:
            case IMG_SHARE:
                onStartShare(msg.what);
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // EasyPermissions sorts the result and calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Results are dropped when no page callback has been set.
        if (pagePermissionCallbacks != null) pagePermissionCallbacks.onPageViewPermissionsGranted(requestCode, perms);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (pagePermissionCallbacks != null) pagePermissionCallbacks.onPageViewPermissionsDenied(requestCode, perms);
    }

    public void setPagePermissionCallbacks(PagePermissionCallbacks pagePermissionCallbacks) {
        this.pagePermissionCallbacks = pagePermissionCallbacks;
    }

    protected final class HCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            onHandleMessage(msg);
            // Returning false lets the Handler also run its own handleMessage after this callback.
            return false;
        }
    }

}
