/*
 * Hosts an online course web page in the base web activity and answers its JavaScript calls for
 * navigation, sharing, network status, payment and image upload. Network state goes to the page as
 * "none", "WAN" or "wifi" when the page asks, and on connectivity broadcasts while the activity is
 * resumed. Image upload is a chain: a gallery pick returns through onActivityResult, the image is
 * compressed, uploaded through the app's upload manager, and the resulting URL is passed to the
 * page's "deviceAction" function. Full-screen video from the page goes into a separate frame with
 * the title bar hidden and the screen held in landscape until the page hides it.
 */
package com.zalvotia.kidbook.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.google.common.zxing.decode.UriUtils;
import com.pelmebex.lib.InternetMonitor;
import com.pelmebex.lib.debug.Debug;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.Goods;
import com.zalvotia.kidbook.bean2.WeChatPayBean;
import com.zalvotia.kidbook.common.GoodsType;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.common.WebBaseActivity;
import com.zalvotia.kidbook.dialog.WXPayGuide;
import com.zalvotia.kidbook.media.audio.AudioPlayer;
import com.zalvotia.kidbook.utils.ImageLubanUtil;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.Util;
import com.zalvotia.kidbook.view.FP;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import sytalor.jd.lib.JD;

/**
 * 在线课程详情
 *
 */
public final class CourseDetailActivity extends WebBaseActivity {
   /**
    * Request code for the gallery pick; onActivityResult matches it.
    */
   private static final int PHOTO_RESULT_ID = 171;

   private FrameLayout mLayout;
   /**
    * Created in onCreate, registered in onResume and unregistered in onPause, so broadcasts only
    * arrive while the activity is in the foreground.
    */
   private NetReceiver netReceiver;


   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      netReceiver = new NetReceiver();
      AudioPlayer.getInstance().release();
   }

   @Override
   protected void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      if(intent != null){
         Bundle bundle = intent.getExtras();
         if(bundle == null){
            return;
         }
         // Reloads only for an intent carrying refresh=true and only if a page URL is already set;
         // the new page is built from token and courseId.
         boolean isRefresh = bundle.getBoolean("refresh", false);
         if(isRefresh && webView != null && !TextUtils.isEmpty(url)) {
            url = "http://203.0.113.10/template/html/paySuccessQrcode/paySuccessQrcode.html?token=" + token + "&courseId=" + courseId;
            webView.loadUrl(url);
         }
      }
   }

   @Override
   protected void handleBondle(Intent intent, Bundle bundle) {
      super.handleBondle(intent, bundle);
      if(bundle != null){
         // Defaults to an empty string; both page URLs built later embed it.
         courseId = bundle.getString("courseId", "");
      }
   }

   @Override
   protected void onResume() {
      super.onResume();
      try {
         if(netReceiver != null){
            netReceiver.regist(this);
         }
      }catch (Exception e){
         e.printStackTrace();
      }
   }

   @Override
   protected void onPause() {
      super.onPause();
      try {
         if(netReceiver != null){
            // unregisterReceiver throws if the receiver is not registered; the catch keeps onPause
            // going.
            netReceiver.unRegist(this);
         }
      }catch (Exception e){
         e.printStackTrace();
      }
      // Asks the page to pause playback whenever the activity leaves the foreground.
      javaCallJS("togglePlay", "false", false, false);
   }

   @Override
   protected void onDestroy() {
      if(netReceiver != null){
         netReceiver = null;
      }
      super.onDestroy();
   }

   @Override
   protected void initView(View view) {
      super.initView(view);
      setTitleText(TextUtils.isEmpty(title) ? "在线课程" : title);
      // Container that BrowserClient fills with the page's full-screen video view.
      mLayout = view.findViewById(R.id.fl_video);
      if(titleBar != null) {
         titleBar.setDisplayMode(false);
      }
   }

   @Override
   public int bindLayout() {
      return R.layout.activity_course_detail;
   }

   @Override
   public void initData(Context ctx) {

   }

   @Override
   protected String loadUrl() {
      Debug.D(getClass(), "loadUrl : " + url);
      return url;
   }

   @Override
   protected WebChromeClient getWebChromeClient() {
      // Progress updates and full-screen video are handled by this client.
      return new CourseDetailActivity.BrowserClient();
   }

   @Override
   public void createPlacard() {
      asyncGetArguments("2");
   }

   /**
    * Opens a lesson payment dialog for a goods record sent by the page. Empty data or a null parse
    * result returns silently. The goods id must be a decimal integer string, or Integer.parseInt
    * throws NumberFormatException.
    */
   private void switchCoursePay(String data){
      if(TextUtils.isEmpty(data)){
         return;
      }
      Goods goods = JSON.parseObject(data, Goods.class);
      if(goods == null){
         return;
      }
      WeChatPayBean patient = new WeChatPayBean();
      patient.setGoodsId(Integer.parseInt(goods.getId()));
      patient.setAddressId(goods.getAddressId());
      patient.setProvince(goods.getProvince());
      patient.setPayType(2);
      patient.setGoodsType(GoodsType.LESSON);

      WXPayGuide payDialog = new WXPayGuide(this, patient, token);
      payDialog.show();
   }

   @Override
   public void onConfigurationChanged(android.content.res.Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      // Portrait leaves full screen and landscape enters it; other orientations change nothing.
      switch (newConfig.orientation) {
         case Configuration.ORIENTATION_PORTRAIT:
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

            break;
         case Configuration.ORIENTATION_LANDSCAPE:

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);

            break;
         default:
            break;
      }
   }

   private final class NetReceiver extends BroadcastReceiver {

      @Override
      public void onReceive(Context context, Intent intent) {
         String action = intent.getAction();
         // Only connectivity changes push the network state; getAction must be non-null here.
         if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            notifyNetStatus();
         }
      }

      public void regist(Context context){
         if(context == null){
            return;
         }
         IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
         context.registerReceiver(this, intentFilter);
      }

      public void unRegist(Context context){
         if(context == null){
            return;
         }
         context.unregisterReceiver(this);
      }

   }

   /**
    * 视频播放时浏览器回调
    */
   private final class BrowserClient extends WebChromeClient {
      private View mCustomView;
      private WebChromeClient.CustomViewCallback mCustomViewCallback;

      @Override
      public void onProgressChanged(WebView view, int newProgress) {
         super.onProgressChanged(view, newProgress);

         if (progressBar == null) {
            return;
         }

         progressBar.setProgress(newProgress);
         if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
         }
      }

      @Override
      public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customviewcallback) {
         super.onShowCustomView(view, customviewcallback);

         // A second custom view while one is shown is refused at once through its own callback.
         if (mCustomView != null) {
            customviewcallback.onCustomViewHidden();
            return;
         }

         mCustomView = view;
         mCustomView.setVisibility(View.VISIBLE);
         mCustomViewCallback = customviewcallback;
         // The view is added to the frame before the frame is shown and raised above the page.
         mLayout.addView(mCustomView);
         mLayout.setVisibility(View.VISIBLE);
         mLayout.bringToFront();
         if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
         }
         setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//强制横屏
      }

      @Override
      public void onHideCustomView() {
         super.onHideCustomView();

         // A hide without a matching show is ignored.
         if (mCustomView == null) {
            return;
         }

         mCustomView.setVisibility(View.GONE);
         mLayout.removeView(mCustomView);
         mCustomView = null;
         mLayout.setVisibility(View.GONE);
         // Errors from the callback are ignored so the title bar and portrait orientation are
         // still restored.
         try {
            mCustomViewCallback.onCustomViewHidden();
         } catch (Exception e) {
            // Ignore
         }
         if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
         }
         setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏
      }

   }

   @Override
   protected boolean doWebCallback(String methodType, String data) {
      Debug.D(getClass(), "doWebCallback : " + methodType + "  json:" + data);
      // The base class handles the call first; if it does, true is returned.
      if (super.doWebCallback(methodType, data)) {
         return true;
      }
      // Returns true for calls handled here (share data, share component, network status, pay).
      // "toCourseDetailPage" and "uploadImg" act but return false, as does any unknown method.
      switch (methodType) {
         case "toCourseDetailPage":
            url = "http://203.0.113.10/template/html/onlineCoursePage/onlineCoursePage.html?token=" + token + "&courseId=" + courseId;
            // The load is posted to run on the WebView's UI thread instead of inside this
            // callback.
            webView.post(new Runnable() {
               @Override
               public void run() {
                  webView.loadUrl(url);
               }
            });
            return false;
         case "returnShareData":
            diShareMessage(data);
            break;
         case "showShareComponent":
            analyzeShareType(data);
            break;
         case "returnNetWorkStatus":
            // Answers after a 500 ms delay.
            contextView.postDelayed(new Runnable() {
               @Override
               public void run() {
                  notifyNetStatus();
               }
            }, 500);
            break;
         case "pay":
         case "vipPay": {
            switchCoursePay(data);
            break;
         }
         case "uploadImg":{
            openIamgeSelecter();
            return false;
         }
         default:
            return false;
      }

      return true;
   }

   private void openIamgeSelecter(){
      Intent intent = new Intent(Intent.ACTION_PICK, null);
      intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
      try {
         startActivityForResult(intent, PHOTO_RESULT_ID);
      } catch (Exception e) {
         e.printStackTrace();
         PostToast.show(R.string.failed);
      }
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
      // Only photo-pick results are handled; a pick that returns no intent stops here.
      if(requestCode == PHOTO_RESULT_ID){
         if(intent == null){
            return;
         }
         // Resolves the picked content URI to a file path before compressing.
         String imagePath = UriUtils.INSTANCE.getImagePath(getBaseContext(), intent.getData());
         Debug.D(getClass(), "图片地址:" + imagePath);
         compressImage(imagePath);
      }
   }

   private void notifyNetStatus(){
      // Maps the monitor's state to the page's strings; unknown states are reported as "none".
      int netWorkState = InternetMonitor.getNetWorkState(MainApp.instances);
      String dataStr = "none";
      switch(netWorkState){
         case InternetMonitor.NETWORK_NONE:
            dataStr = "none";
            break;
         case InternetMonitor.NETWORK_MOBILE:
            dataStr = "WAN";
            break;
         case InternetMonitor.NETWORK_WIFI:
            dataStr = "wifi";
            break;
         default:
            dataStr = "none";
            break;
      }
      javaCallJS("getNetworkStatus", dataStr, true, false);
   }


   private void compressImage(String path) {
      ImageLubanUtil.compressImage(CourseDetailActivity.this, path, new ImageLubanUtil.ImageLubanCallBack() {
         @Override
         public void onStart() {

         }

         @Override
         public void onSuccess(File file) {
            uploadFile(file.getPath());
         }

         @Override
         public void onError(Throwable e) {
            e.printStackTrace();
            PostToast.show("图片处理失败", R.drawable.sad_image);
         }
      });
   }

   private  void uploadFile(String filePath) {
      // When offline, dismisses any progress indicator and stops before uploading.
      if(!InternetMonitor.checkInternet(CourseDetailActivity.this, true)){
         FP.dismiss(this);
         return;
      }
      FP.showWithStatus(this, "图片处理中");
      String userId = MainApp.getInfo4Account("userID");
      String username = MainApp.getInfo4Account("USER_NAME");
      if(TextUtils.isEmpty(userId)){
         userId = "";
      }
      if(TextUtils.isEmpty(username)){
         username = "";
      }
      String backgroundId = Util.randomUUID();
      // The path must contain a '.'; the extension keeps its dot, e.g. "/x/a.jpg" gives ".jpg".
      String extendFile = filePath.substring(filePath.lastIndexOf("."), filePath.length());
      StringBuilder sb = new StringBuilder();
      // Builds the key images/<userId>/icon/<uuid><ext>, e.g. userId 42 gives
      // images/42/icon/<uuid>.jpg; the userId segment is left out when it is empty.
      sb.append("images").append(File.separator);
      if(!TextUtils.isEmpty(userId)){
         sb.append(userId).append(File.separator);
      }
      sb.append("icon").append(File.separator).append(backgroundId+extendFile);
      MainApp.instances.getOssManager().uploadOSSFile(filePath, sb.toString(), new JD.OnFileUploadFinish(){
         @Override
         public void onFileUploadFinish(boolean success, int statusCode, String message, String url) {
            if(success){
               // On success the page receives {"ID":"imageUrl","data":<url>} through deviceAction.
               Map<String, String> dataMap = new HashMap<>();
               dataMap.put("ID", "imageUrl");
               dataMap.put("data", url);
               String jsFunName = "deviceAction";
               String params = JSON.toJSONString(dataMap);
               javaCallJS(jsFunName, params, false, false);
            }else{
               PostToast.show("图片处理失败", R.drawable.sad_image);
            }
            // The progress indicator is dismissed on both outcomes.
            FP.dismiss(CourseDetailActivity.this);
         }
      });
   }
}
