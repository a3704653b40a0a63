package com.zalvotia.kidbook.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;
import com.pelmebex.lib.shardpreferences.SH;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.HZUpdateBean;
import com.zalvotia.kidbook.bean.HZUpdateDataBean;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.request.BaseHttpRequestor;
import com.zalvotia.kidbook.request.KidbookHttpRequestor;

import java.io.File;
import java.util.List;

public class VersionUtil implements DialogInterface.OnDismissListener {
    /**
     * Download folder on external storage; getPath uses it when the SD card is available.
     */
    private static String DOWNLOADPATH = Environment.getExternalStorageDirectory()
            + "/xiaobuke/";
    /**
     * Fallback folder; getPath overwrites it with a path under the app's files directory before
     * using it.
     */
    private static String INTERNAL_DOWNLOADPATH =
            Environment.getDataDirectory() + "/xiaobuke/";
    /**
     * Prefix of the preference key that counts automatic prompts for each server version and
     * level.
     */
    private static final String VERSION_COUNT = "VERSION_COUNT";
    private String localVersionName;
    public static final String TAG_DOWNLOAD = "download";
    private Dialog compelDialog;
    private Activity activity;
    /**
     * Update level: 0 none (the field default), 1 recommended, 2 gray, 3 forced. toCheckUpdate
     * sets it; the dialog setup, needUpdate and onDismiss read it.
     */
    private int needUpdate;
    private SH sharedPrefs;
    /**
     * Kept as fields because the download callbacks re-enable the button and move the bar after
     * initCompelDialog has returned.
     */
    private TextView btn_confirm;
    private ProgressBar pr_time;
    /**
     * Server update description; it stays null until the check response arrives, and the dialog
     * and the download both read it.
     */
    private HZUpdateBean hzUpdateBean;
    /**
     * True for a background check, which hides recommended updates and limits how often gray
     * prompts appear.
     */
    private boolean isAutoCheck;
    private VersionCallBack callBack;

    /**
     * Receives notUpdate when the check finds nothing to show.
     */
    public interface VersionCallBack{
        void notUpdate();
    }

    /**
     * The check starts here, so the local version name must be read before getVersion runs.
     */
    public VersionUtil(Activity activity,boolean isAutoCheck, VersionCallBack callBack){

        this.activity = activity;
        this.isAutoCheck = isAutoCheck;
        this.callBack = callBack;
        sharedPrefs = new SH(activity);
        localVersionName = getVersionName();
        getVersion();
    }

    /**
     * Reads versionName of this app's own package through the application instance, so no Activity
     * is needed.
     */
    public static String getVersionName() {
        PackageManager packageManager = MainApp.instances.getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(MainApp.instances.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = packInfo.versionName;
        return version;
    }

    /**
     * When no userID is stored for the account, nothing is requested and the callback is never
     * called.
     */
    private void getVersion() {
        String userId = MainApp.getInfo4Account("userID");
        if((!TextUtils.isEmpty(userId))){
            KidbookHttpRequestor requestor = new KidbookHttpRequestor();
            requestor.checkVersionUpdate(userId,localVersionName, new BaseHttpRequestor.KidbookHttpTextResponse() {
                @Override
                public void onKidbookHttpTextResponsed(int state, BaseHttpRequestor.Response response) {
                    // Only state 1 with a response is handled; other states are dropped without a
                    // message.
                    if(state == 1 && null != response){
                        if(response.isSuccess()) {
                            // The payload is parsed in two stages: data into HZUpdateDataBean,
                            // then its versionInfo string into HZUpdateBean.
                            HZUpdateDataBean updateDataBean = new Gson().fromJson(response.getData().toString(), HZUpdateDataBean.class);
                            hzUpdateBean  = new Gson().fromJson(updateDataBean.getVersionInfo(),HZUpdateBean.class);
                            toCheckUpdate();
                        }else{
                            String message = response.getMessage();
                            // A null server message is shown as an empty toast.
                            PostToast.show(message == null ? "" : message);
                        }
                    }
                }
            });

        }
    }

    /**
     * Returns true when version lies in the inclusive range version1..version2. Each string needs
     * at least three numeric dot-separated parts, packed as major*10000+minor*100+patch. For
     * example, "1.2.3" becomes 10203, and the range "1.2.0".."1.3.0" contains it because 10200 <=
     * 10203 <= 10300.
     */
    private boolean isContain(String version1,String version,String version2){
        String[] v1 = version1.split("\\.");
        String[] v = version.split("\\.");
        String[] v2 = version2.split("\\.");
        int v1_0 =  Integer.parseInt(v1[0]);
        int v1_1 = Integer.parseInt(v1[1]);
        int v1_2 = Integer.parseInt(v1[2]);
        int v0 = Integer.parseInt(v[0]);
        int v0_1 = Integer.parseInt(v[1]);
        int v0_2 = Integer.parseInt(v[2]);
        int v2_0 =  Integer.parseInt(v2[0]);
        int v2_1 = Integer.parseInt(v2[1]);
        int v2_2 = Integer.parseInt(v2[2]);
        int vv =  v0 * 10000 + v0_1 * 100 + v0_2;
        int vv1 = v1_0 * 10000 + v1_1 * 100 + v1_2;
        int vv2 = v2_0 * 10000 + v2_1 * 100 + v2_2;
        if(vv1 <= vv && vv <= vv2){
            return true;
        }
        return false;
    }

    /**
     * The lists are scanned in the order recommend, gray, force, and each match writes its own
     * level, so a later list wins. A version inside both a gray and a force range ends at 3.
     */
    private void toCheckUpdate() {
        int localVersion = Integer.parseInt(localVersionName.replace(".", ""));
        // A response without version info counts as no update.
        if (null == hzUpdateBean) {
            if (null != callBack) {
                callBack.notUpdate();
            }
             return;
        }
        List<HZUpdateBean.UpdateBean.RecommendBean.VersionRangesBeanXX> recommendlist
                = hzUpdateBean.getUpdate().getRecommend().getVersionRanges();
        for (HZUpdateBean.UpdateBean.RecommendBean.VersionRangesBeanXX versionRange : recommendlist) {
            String startVersion = versionRange.getStartVersion();
            String endVersion = versionRange.getEndVersion();
            String s = startVersion.replace(".", "");
            String e = endVersion.replace(".", "");
            int start = Integer.parseInt(s);
            int end = Integer.parseInt(e);
            if (isContain(startVersion,localVersionName, endVersion)) {
                needUpdate = 1;
                LogManager.d(getClass().getSimpleName(),"needUpdate ="+ needUpdate);
            }
        }
        List<HZUpdateBean.UpdateBean.GrayBean.VersionRangesBeanX> graylist
                = hzUpdateBean.getUpdate().getGray().getVersionRanges();
        for (HZUpdateBean.UpdateBean.GrayBean.VersionRangesBeanX versionRange : graylist) {
            String startVersion = versionRange.getStartVersion();
            String endVersion = versionRange.getEndVersion();
            String s = startVersion.replace(".", "");
            String e = endVersion.replace(".", "");
            int start = Integer.parseInt(s);
            int end = Integer.parseInt(e);
            if (isContain(startVersion,localVersionName, endVersion)) {
                needUpdate = 2;
                LogManager.d(getClass().getSimpleName(),"needUpdate ="+ needUpdate);
            }
        }

        List<HZUpdateBean.UpdateBean.ForceBean.VersionRangesBean> forcelist
                = hzUpdateBean.getUpdate().getForce().getVersionRanges();
        for (HZUpdateBean.UpdateBean.ForceBean.VersionRangesBean versionRange : forcelist) {
            String startVersion = versionRange.getStartVersion();
            String endVersion = versionRange.getEndVersion();
            String s = startVersion.replace(".", "");
            String e = endVersion.replace(".", "");
            int start = Integer.parseInt(s);
            int end = Integer.parseInt(e);
            if (isContain(startVersion,localVersionName,endVersion)) {
                needUpdate = 3;
                LogManager.d(getClass().getSimpleName(),"needUpdate ="+ needUpdate);
            }
        }

        // The level is stored on the application before the prompt decision, so it is recorded
        // even when the prompt is suppressed.
        MainApp.instances.setNeedUpdate(needUpdate);

        // With no match, or only a recommended update during an automatic check, the callback is
        // told there is nothing to show and no dialog opens.
        if (needUpdate == 0 ||(needUpdate == 1 && isAutoCheck)){
            if (null != callBack) {
                callBack.notUpdate();
            }
            return;
        }

        needUpdate();
    }

    /**
     * The key joins prefix, server version and level, so "2.1.0" at level 2 gives
     * "VERSION_COUNT2.1.02", and each new server version counts from 0.
     */
    public void needUpdate() {
        int versionCount = sharedPrefs.getInt(VERSION_COUNT+hzUpdateBean.getVersion()+needUpdate, 0);
        // An automatic check shows nothing once the count for this key reaches 2; a manual check
        // ignores the count.
        if (versionCount >= 2 && isAutoCheck) {
            return;
        }
        initCompelDialog();
        // Only automatic gray prompts are counted, so a gray update is offered automatically at
        // most twice, while forced and manual prompts are never counted.
        if (isAutoCheck && needUpdate == 2) {
            versionCount++;
            sharedPrefs.put(VERSION_COUNT + hzUpdateBean.getVersion()+needUpdate, versionCount);
        }

    }

    /**
     * Builds and shows the 320x402 dp update dialog with the version, description and network
     * type, and wires its buttons.
     */
    private void initCompelDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_compel_update_layout_new, null);
        compelDialog = new Dialog(activity);
        activity.getWindowManager().getDefaultDisplay();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(UIUtils.dip2px(activity,320), UIUtils.dip2px(activity,402));
        compelDialog.setContentView(view, params);
        // Levels 1 and 2 can be closed by back or by an outside touch; level 3 cannot.
        compelDialog.setCanceledOnTouchOutside(false || needUpdate < 3);
        compelDialog.setCancelable(false || needUpdate < 3);
        compelDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView subtitle = view.findViewById(R.id.tv_subtitle);
        TextView tv_theme_content = view.findViewById(R.id.tv_theme_content);
        TextView tv_wifi = view.findViewById(R.id.tv_wifi);
        ImageView btn_cancel = view.findViewById(R.id.btn_cancel);
        btn_confirm = view.findViewById(R.id.btn_confirm);
        pr_time = view.findViewById(R.id.pr_time);
        subtitle.setText("V" + hzUpdateBean.getVersion());
        SpannableString spannableString = new SpannableString(hzUpdateBean.getDescription());
        // The first line of the description gets no indent and every following line gets 15 dp.
        LeadingMarginSpan marginSpan = new LeadingMarginSpan.Standard(0, UIUtils.dip2px(activity,15));
        spannableString.setSpan(marginSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tv_theme_content.setText(spannableString);
        if (needUpdate == 3){
            btn_cancel.setVisibility(View.GONE);
        }else {
            btn_cancel.setVisibility(View.VISIBLE);
        }

        if (WiFiUtils.isWifi()){
            tv_wifi.setText("当前网络状态是wifi网络");
        }else {
            tv_wifi.setText("当前网络状态是非wifi网络");
        }
        //关闭
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                compelDialog.dismiss();
            }
        });
        // Disabling the button stops repeated taps from starting parallel downloads; the download
        // callbacks enable it again after a failure.
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toDownloadApk();
                btn_confirm.setEnabled(false);
            }
        });
        //没被销毁
        if (!activity.isFinishing()) {
            compelDialog.show();
        }
        // Set after show, so closing this dialog in any way goes through onDismiss.
        compelDialog.setOnDismissListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Ends the process when a forced-update dialog closes, so the current version cannot keep
        // running.
        if (needUpdate == 3) {
            System.exit(0);
        }
    }

    /**
     * Returns the APK folder and creates it first: the external folder when the SD card is
     * available, otherwise one under the app's files directory.
     */
    private String getPath() {
        if (FileUtilsHJ.isSdCardAvailable()) {
            FileUtilsHJ.createDir(DOWNLOADPATH);
            return DOWNLOADPATH;
        } else {
            INTERNAL_DOWNLOADPATH = activity.getFilesDir() + "/xiaobuke/";
            FileUtilsHJ.createDir(INTERNAL_DOWNLOADPATH);
            return INTERNAL_DOWNLOADPATH;
        }
    }

    /**
     * Downloads the APK from the server path to getPath()/XiaoBuKe.apk. The request is tagged
     * TAG_DOWNLOAD so OkGo can cancel it by that tag.
     */
    private void toDownloadApk() {
        //创建okGo下载请求对象
        GetRequest<File> request = OkGo.<File>get(hzUpdateBean.getPath())
                .tag(TAG_DOWNLOAD);
        request.params(null);
        request.execute(new FileCallback(getPath(),
                "XiaoBuKe.apk") {
            @Override
            public void onStart(Request<File, ? extends Request> request) {
                super.onStart(request);
                LogManager.d(getClass().getSimpleName(),"开始下载");
                PostToast.show("开始下载");
            }

            @Override
            public void onSuccess(Response<File> response) {
                File file = response.body();
                // The file is installed only when its MD5 matches the server value, compared
                // ignoring case; on a mismatch the button is enabled again for a retry.
                String mD5Code = MD5Util.getMD5(file);
                if (mD5Code.equalsIgnoreCase(hzUpdateBean.getMd5Code())){
                    LogManager.d(getClass().getSimpleName(),"下载成功");
                    PostToast.show("下载成功");
                    toInstall(file);
                }else {
                    LogManager.d(getClass().getSimpleName(),"MD5校验失败");
                    PostToast.show("MD5校验失败");
                    btn_confirm.setEnabled(true);
                }
            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                LogManager.d(getClass().getSimpleName(),"下载失败");
                PostToast.show("下载失败");
                btn_confirm.setEnabled(true);
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                LogManager.d(getClass().getSimpleName(),"下载进度:"+progress.fraction);
                // fraction runs from 0 to 1 and is rounded to a percent: 0.456 gives 45.6 + 0.5 =
                // 46.1, stored as 46.
                int fraction = (int) (progress.fraction * 100 + 0.5f);
                pr_time.setProgress(fraction);
            }
        });
    }

    /**
     * Opens the system installer for the APK in a new task.
     */
    private void toInstall(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //判断是否是AndroidN以及更高的版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LogManager.d(getClass().getSimpleName(),"版本大于 N ，开始使用 fileProvider 进行安装");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String packName = UIUtils.getPackName(activity);
            String authority = packName+".fileprovider";
            Uri contentUri = FileProvider.getUriForFile(activity,authority, file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            LogManager.d(getClass().getSimpleName(),"正常进行安装");
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        activity.startActivity(intent);
    }

}
