/*
 * A bottom-anchored share dialog whose buttons send content to WeChat chats or WeChat Moments, or
 * hand off to a placard callback; the share template decides which buttons show and which payload
 * is sent. The caller builds it with a template, then supplies the data holders through the
 * setters before a click, while initViews looks up the views and initListener routes their clicks
 * to onViewClick. For TEMPLATE1 a mini-program card is built and a plain thread downloads its
 * thumbnail and sends it through the WeChat API; for TEMPLATE2 an AsyncTask downloads a thumbnail
 * and then opens the OnekeyShare screen on the main thread. Both download paths share
 * closeConnection and recycleBitmap for cleanup.
 */
package com.zalvotia.kidbook.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.pelmebex.lib.util.BitmapUtil;
import com.mob.MobSDK;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.ImgMold;
import com.zalvotia.kidbook.bean.LetMold;
import com.zalvotia.kidbook.bean.UrlMold;
import com.zalvotia.kidbook.common.Account;
import com.zalvotia.kidbook.common.IPlacard;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.common.ShareTemplate;
import com.zalvotia.kidbook.discern.BaseGuide;
import com.zalvotia.kidbook.utils.WeChatUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class ShareGuide extends BaseGuide {

    /**
     * Button 1 shares to a WeChat chat, button 2 to Moments, and button 3 asks iPlacard for a
     * placard. Any of them may be null if the layout lacks its id, so every use is null-checked.
     */
    protected View llShare1;
    protected View llShare2;
    protected View llShare3;
    protected View cancel;

    /**
     * Fixed at construction; it drives both button visibility in updateViews and the payload
     * choice in doShare.
     */
    protected ShareTemplate template;
    /**
     * Optional; when it is null, tapping the third button does nothing.
     */
    protected IPlacard iPlacard;

    /**
     * Payloads read at click time: letMold for TEMPLATE1, urlMold for TEMPLATE2, and imgMold only
     * by showShareImg. When the needed one is null, that share silently does nothing.
     */
    protected LetMold letMold;
    protected ImgMold imgMold;
    protected UrlMold urlMold;

    public ShareGuide(Context context, ShareTemplate template) {
        super(context);
        this.template = template;
        updateViews();
    }

    /**
     * Reference comparison, which for enum constants matches equals; it tells a caller whether
     * this dialog already serves the given template.
     */
    public boolean isSameCaptain(ShareTemplate template) {
        return this.template == template;
    }

    /**
     * Button 1 is never touched here, so it stays as the layout sets it. TEMPLATE1 shows the
     * placard button only, TEMPLATE2 shows Moments only, and TEMPLATE3 shows both. The null checks
     * let this run from the constructor even if the views have not been found yet.
     */
    protected void updateViews() {
        switch (template) {
            case TEMPLATE1:
                if (llShare2 != null) {
                    llShare2.setVisibility(View.GONE);
                }
                if (llShare3 != null) {
                    llShare3.setVisibility(View.VISIBLE);
                }
                break;
            case TEMPLATE2:
                if (llShare2 != null) {
                    llShare2.setVisibility(View.VISIBLE);
                }
                if (llShare3 != null) {
                    llShare3.setVisibility(View.GONE);
                }
                break;
            case TEMPLATE3:
                if (llShare2 != null) {
                    llShare2.setVisibility(View.VISIBLE);
                }
                if (llShare3 != null) {
                    llShare3.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true for every view, including the root view and cancel, which have listeners but
     * match no case here.
     */
    @Override
    protected boolean onViewClick(View v) {
        switch (v.getId()) {
            case R.id.ll_share_1:
                doShare(Wechat.NAME);
                break;
            case R.id.ll_share_2:
                doShare(WechatMoments.NAME);
                break;
            case R.id.ll_share_3:
                if (iPlacard != null) {
                    iPlacard.createPlacard();
                }
                break;
        }
        return true;
    }

    /**
     * Under TEMPLATE3 or any other value neither share runs, so the chat and Moments buttons do
     * nothing.
     */
    private void doShare(String platform) {
        switch (template) {
            case TEMPLATE1:
                shareLet(platform);
                break;
            case TEMPLATE2:
                shareUrl(platform);
                break;
            default:
                break;
        }
    }

    public void setiPlacard(IPlacard iPlacard) {
        this.iPlacard = iPlacard;
    }

    public void setLetMold(LetMold letMold) {
        this.letMold = letMold;
    }

    public void setImgMold(ImgMold imgMold) {
        this.imgMold = imgMold;
    }

    public void setUrlMold(UrlMold urlMold) {
        this.urlMold = urlMold;
    }

    /**
     * initListener reads these fields and skips any that were not found.
     */
    @Override
    protected void initViews() {
        cancel = view.findViewById(R.id.cancle);
        llShare1 = view.findViewById(R.id.ll_share_1);
        llShare2 = view.findViewById(R.id.ll_share_2);
        llShare3 = view.findViewById(R.id.ll_share_3);
    }

    @Override
    protected void initListener() {
        // The root view also gets this listener, so taps on it reach onViewClick and fall through
        // its switch.
        if (view != null) {
            view.setOnClickListener(this);
        }
        if (cancel != null) {
            cancel.setOnClickListener(this);
        }
        if (llShare1 != null) {
            llShare1.setOnClickListener(this);
        }
        if (llShare2 != null) {
            llShare2.setOnClickListener(this);
        }
        if (llShare3 != null) {
            llShare3.setOnClickListener(this);
        }
    }

    /**
     * Needs a non-empty image URL; a null name leaves the OnekeyShare platform unset.
     */
    protected void showShareImg(String name) {
        if (imgMold != null && !TextUtils.isEmpty(imgMold.getImage())) {
            OnekeyShare oks = new OnekeyShare();
            if (name != null) {
                oks.setPlatform(name);
            }
            oks.disableSSOWhenAuthorize();
            oks.setTitle(imgMold.getTitle());
            oks.setImageUrl(imgMold.getImage());
            oks.show(getContext());
        }
    }

    /**
     * Requires a non-empty HD thumbnail URL, a context and a WeChat API instance, and returns
     * quietly otherwise. The platform argument is not read here, and the message always goes to
     * the chat scene set in LoadBitmap.
     */
    private void shareLet(String platform) {
        if (letMold != null && !TextUtils.isEmpty(letMold.getHdThumbImage())) {
            Context context = getContext();
            if (context == null)
                return;
            IWXAPI iwxapi = WeChatUtil.getApi(context);
            if (iwxapi == null)
                return;
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            miniProgramObj.webpageUrl = letMold.getWebpageUrl(); // 兼容低版本的网页链接
            miniProgramObj.userName = letMold.getUserName(); // 小程序原始id
            miniProgramObj.path = letMold.getPath();           // 小程序页面路径
            miniProgramObj.miniprogramType = letMold.
                    getType();// 小程序类型  0 正式版、1 测试版、2 体验版 创建时可调
            WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
            msg.title = letMold.getTitle();                    // 小程序标题
            msg.description = letMold.getDescription();               // 小程序描述
            // The download must not run on the main thread, so both fetching and sending happen on
            // a new plain thread, and nothing reports back to the dialog.
            new Thread(new LoadBitmap(iwxapi, letMold.getHdThumbImage(), msg)).start();
        }
    }

    /**
     * Downloads the thumbnail, scales it to 200x200, stores it as JPEG bytes in the message, and
     * then sends the message to a WeChat chat, all on its own thread.
     */
    private final class LoadBitmap implements Runnable {

        private String path;
        private IWXAPI api;
        private WXMediaMessage mediaMessage;

        public LoadBitmap(IWXAPI api, String path, WXMediaMessage
                mediaMessage) {
            this.api = api;
            this.path = path;
            this.mediaMessage = mediaMessage;
        }

        @Override
        public void run() {
            Bitmap bitmap = null;
            Bitmap thumbBmp = null;
            HttpURLConnection conn = null;
            InputStream in = null;
            try {
                URL imgUrl = new URL(path);
                conn = (HttpURLConnection) imgUrl.openConnection();
                // Connecting waits at most 5000 ms; no read timeout is set.
                conn.setConnectTimeout(5000);
                conn.setRequestMethod("GET");
                int code = conn.getResponseCode();
                // Any status other than 200 ends the run with nothing sent.
                if (code == HttpURLConnection.HTTP_OK) {
                    in = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    // A failed decode leaves bitmap null, so the scaling call throws; the catch
                    // below prints it and nothing is sent.
                    thumbBmp = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
                    mediaMessage.thumbData = BitmapUtil.bitmap2Bytes
                            (thumbBmp, Bitmap.CompressFormat.JPEG);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = "";
                    // WXSceneSession targets a single chat, whichever button started the share.
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    req.message = mediaMessage;
                    api.sendReq(req);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Both bitmaps are freed only after sendReq has run. The stream and connection are
                // closed after a success, a non-200 reply or an exception alike.
                recycleBitmap(bitmap);
                recycleBitmap(thumbBmp);
                closeConnection(in, conn);
            }
        }
    }

    /**
     * Skipped when urlMold is null; otherwise the task downloads in the background and shares on
     * the main thread.
     */
    private void shareUrl(String platform) {
        if (urlMold != null) {
            new LoadTask(platform).execute();
        }
    }

    /**
     * Fetches a 120x120 thumbnail in the background and then opens the OnekeyShare screen for the
     * chosen platform with urlMold's title, text and link.
     */
    private final class LoadTask extends AsyncTask<String, Integer, Bitmap> {

        String platform;

        public LoadTask(String platform) {
            this.platform = platform;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = null;
            Bitmap newBmp = null;
            HttpURLConnection conn = null;
            InputStream in = null;
            try {
                // Falls back to the account image when the mold has no thumbnail. If both are
                // empty, null is returned and onPostExecute uses the launcher icon.
                String path = urlMold.getThumbImage();
                if (TextUtils.isEmpty(path)) {
                    Account account = MainApp.getAccount(MainApp.instances);
                    if (account != null) {
                        path = account.getImageUrl();
                    }
                }
                if (TextUtils.isEmpty(path)) {
                    return null;
                }
                if (path.startsWith("https://")) {
                    path = path.replace("https://", "http://");
                }
                URL imgUrl = new URL(path);
                conn = (HttpURLConnection) imgUrl.openConnection();
                conn.setConnectTimeout(5000);
                conn.setRequestMethod("GET");
                int code = conn.getResponseCode();
                if (code == HttpURLConnection.HTTP_OK) {
                    in = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    // For a four-byte-per-pixel bitmap, 120x120 gives 57600 bytes, which the log
                    // line reports as 56 KB by integer division.
                    newBmp = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
                    Log.i("wechat", "压缩后图片的大小" + (newBmp.getByteCount() / 1024) + "KB宽度为" + newBmp.getWidth() + "高度为" + newBmp.getHeight());
                    return newBmp;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Only the full-size original is recycled; newBmp is not recycled here because it
                // is handed to onPostExecute.
                recycleBitmap(bitmap);
                closeConnection(in, conn);
            }
            return null;
        }

        /**
         * Runs on the main thread once the download has finished.
         */
        @Override
        protected void onPostExecute(Bitmap result) {
            if (result == null) {
                // A missing or failed download falls back to the launcher icon, so the share still
                // carries an image.
                result = BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.ic_launcher);
            }
            if (result != null && urlMold != null) {
                try {
                    OnekeyShare oks = new OnekeyShare();
                    oks.setPlatform(platform);
                    //关闭sso授权
                    oks.disableSSOWhenAuthorize();
                    oks.setTitle(urlMold.getTitle());
                    oks.setText(urlMold.getDescription());
                    if (!TextUtils.isEmpty(urlMold.getThumbImage())) {
                        oks.setImageUrl(urlMold.getThumbImage().replace("https", "http"));
                    }
                    oks.setComment(urlMold.getDescription());
                    oks.setUrl(urlMold.getUrl());
                    // OnekeyShare receives both the image URL, when one exists, and the downloaded
                    // bitmap.
                    oks.setImageData(result);
                    oks.show(getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each step is null-checked, so this works whether the failure came before or after the
     * connection or stream was opened. A close error is printed, and disconnect still runs.
     */
    private void closeConnection(InputStream in, HttpURLConnection conn) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (conn != null) {
            conn.disconnect();
        }
    }

    /**
     * Returns true only when this call recycled the bitmap; a null or already recycled bitmap
     * gives false.
     */
    private boolean recycleBitmap(Bitmap bitmap) {
        try {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Registers WeChat and Moments settings with ShareSDK and then initializes MobSDK with the app
     * key and secret. setPlatformDevInfo is called twice for Wechat.NAME, and the second map is
     * passed last. Its BypassApproval and Enable values are Boolean, while every other value is a
     * string.
     */
    protected void initMob() {
        HashMap<String,Object> hashMap = new HashMap<String,Object>();
        hashMap.put("SortId","3");
        hashMap.put("AppId", "YOUR_WECHAT_APP_ID");
        hashMap.put("AppSecret", "YOUR_WECHAT_APP_SECRET");
        hashMap.put("userName","智绘阅读");
        hashMap.put("path", "pages/index/index");
        hashMap.put("withShareTicket", "true");
        hashMap.put("miniprogramType", "0");
        hashMap.put("bypassApproval", "false");
        hashMap.put("Enable", "true");
        ShareSDK.setPlatformDevInfo(Wechat.NAME, hashMap);

        HashMap<String,Object> hashMap2 = new HashMap<String,Object>();
        hashMap2.put("Id", "5");
        hashMap2.put("SortId", "5");
        hashMap2.put("AppId", "YOUR_WECHAT_APP_ID");
        hashMap2.put("AppSecret", "YOUR_WECHAT_APP_SECRET");
        hashMap2.put("BypassApproval", false);
        hashMap2.put("Enable", true);
        ShareSDK.setPlatformDevInfo(Wechat.NAME, hashMap2);

        HashMap<String,Object> hashMap3 = new HashMap<String,Object>();
        hashMap3.put("SortId","1");
        hashMap3.put("AppId", "YOUR_WECHAT_APP_ID");
        hashMap3.put("AppSecret", "YOUR_WECHAT_APP_SECRET");
        hashMap3.put("bypassApproval", "true");
        hashMap3.put("Enable", "true");
        ShareSDK.setPlatformDevInfo(WechatMoments.NAME,hashMap3);
        MobSDK.init(getContext(), "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
    }


    @Override
    protected int getContentLayoutID() {
        return R.layout.captain_share_layout;
    }

    /**
     * The dialog sits at the bottom of the screen with zero offset and closes on a touch outside
     * it.
     */
    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected boolean isCancelOnTouchOutside() {
        return true;
    }

    @Override
    protected int getOffset() {
        return 0;
    }
}
