/*
 * A LinearLayout that lets a child pick up to three photos for a creation question, pages them in
 * a banner pager, uploads the local ones to OSS storage and then posts the joined URL list to the
 * server. updateViews loads a Question's existing images and plays its voice prompt. Tapping a
 * page or the upload button posts a handler message that opens a photo dialog; camera and album
 * choices go to the parent activity, and delete acts on curIndex. The ok button runs
 * uploadFileToOSS, which counts pending uploads in uploadCount, appends finished URLs to imageUrls
 * and calls sendImageInfoToserver when the count reaches zero, while a 30 second timer clears
 * isUploading so late callbacks are ignored. setParent, setPlayer and setiIssueFinish must be
 * called before these paths run.
 */
package com.zalvotia.kidbook.discern;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.pelmebex.lib.InternetMonitor;
import com.pelmebex.lib.debug.Debug;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity.SecondStageAnswerActivity;
import com.zalvotia.kidbook.bean.PrizeBean;
import com.zalvotia.kidbook.bean.Question;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.okgo.NewStringCallback;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.ResponseUtil;
import com.zalvotia.kidbook.view.DialogForSelectPhoto;
import com.zalvotia.kidbook.view.FP;
import com.zalvotia.kidbook.view.GameBanner.CreateImageBannerView;
import com.zalvotia.kidbook.view.GameBanner.GameBannerViewPager;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import sytalor.jd.lib.JD;

public class CreationImageView extends LinearLayout implements View.OnClickListener, Player.IListener, GameBannerViewPager.OnChildClickListener {
    private Player player;
    private TextView textView_upload;
    private TextView textView_ok;
    private SecondStageAnswerActivity parent;
    private GameBannerViewPager pagerView;
    /**
     * Pages handed to the pager, rebuilt from imageUriLists on every change.
     */
    private List<View> viewLists = new ArrayList<>();
    /**
     * Each entry is either a local file path or an http URL already uploaded; updateImageInfo
     * keeps it at three entries or fewer.
     */
    private List<String> imageUriLists = new ArrayList<>();

    /**
     * The Handler is built without a Looper, so it uses the looper of the thread that constructs
     * the view, and dialog messages are handled later on that thread.
     */
    private Handler handler = new Handler(new EnableCallback());
    private final int OPEN_POPUP_VIEW = 1193046;
    private Context mContext = null;
    private TextView tvDescribe;
    private IIssueFinish iIssueFinish;
    private Question question;
    /**
     * Page that the photo dialog's delete and updateImageInfo's replace act on.
     */
    private int curIndex = 0;
    /**
     * OSS uploads started and not yet reported back; the last callback to bring it below one
     * finishes the attempt.
     */
    private int uploadCount = 0;
    /**
     * Comma-joined image URLs sent to the server.
     */
    private String imageUrls = "";
    /**
     * hornAnimStart marks a playback started by the horn so only that start sends HORN_PLAY;
     * isUploading is cleared by completion or timeout, after which OSS callbacks return early.
     */
    private boolean hornAnimStart = false, isUploading=false;
    private boolean uploadFailed = false;
    private Timer OSSTimeout=null;
    private TimerTask OSSTimeoutTask=null;

    /**
     * Each constructor delegates down to the three-argument one, which sets mContext; the repeated
     * assignments store the same context.
     */
    public CreationImageView(Context context) {
        this(context, null);
        this.mContext = context;
    }

    public CreationImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.mContext = context;
    }

    public CreationImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    /**
     * Setters return this so they can be chained.
     */
    public CreationImageView setiIssueFinish(IIssueFinish iIssueFinish) {
        this.iIssueFinish = iIssueFinish;
        return this;
    }

    public CreationImageView setParent(SecondStageAnswerActivity parent) {
        this.parent = parent;
        return this;
    }

    public CreationImageView setPlayer(Player player) {
        this.player = player;
        return this;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView_upload = findViewById(R.id.creation_image_upload);
        textView_ok = findViewById(R.id.creation_image_ok);
        pagerView = findViewById(R.id.creation_image_view_pager);
        tvDescribe=findViewById(R.id.tv_issue_describe);
        textView_upload.setOnClickListener(this);
        textView_ok.setOnClickListener(this);

        // Placeholder page with no image and an empty label, so the pager has a page before any
        // photo exists.
        CreateImageBannerView createImageBannerView = new CreateImageBannerView(getContext());
        createImageBannerView.initView(null, "");
        viewLists.add(createImageBannerView);

        pagerView.setViewList(viewLists);
        pagerView.setOnChildClickListener(this);
        pagerView.canclePageTransformer();
    }

    /**
     * A null question is ignored. Images are appended to what is already held, not cleared first.
     */
    public void updateViews(Question question) {
        if (question != null) {
            this.question = question;
            Debug.D(getClass(), "BabyCreateImages = " + question.getBabyCreateImages());
            tvDescribe.setText(""+question.getQuestionTitle());
            if (question.getBabyCreateImages() != null) {
                // Each name goes through updateImageInfo, so past three it replaces the page at
                // curIndex: with curIndex 0, "a,b,c,d" leaves [d, b, c].
                String[] strs = question.getBabyCreateImages().split(",");
                if (strs.length > 0) {
                    for (int i = 0; i < strs.length; i++) {
                        updateImageInfo(strs[i]);
                    }
                }
            }

            player.setiListener(this);
            if (player != null && question != null) {
                player.stopPlayer();
                // Stops any current playback before playing the question voice, tagged
                // Link.TOPIC_READ.
                player.startPlayer(question.getQuestionVoice(), Link.TOPIC_READ);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.creation_image_ok:
                try {
                    uploadFileToOSS();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.creation_image_upload:
                // curIndex can be set after posting because the message is handled later on the
                // looper, by which time it holds the current page.
                handler.sendEmptyMessage(OPEN_POPUP_VIEW);
                curIndex = pagerView.getCurrentItem();
                break;
            case R.id.img_second_stage_horn:
                if (player != null && question != null &&
                        !TextUtils.isEmpty(question.getQuestionVoice())) {
                    player.stopPlayer();
                    // Replay tagged Link.TOPIC_APPEND; setting hornAnimStart lets onPlayStart send
                    // HORN_PLAY for this playback.
                    player.startPlayer(question.getQuestionVoice(), Link.TOPIC_APPEND);
                    hornAnimStart = true;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayStart(MediaPlayer mediaPlayer, Link link) {
        if (iIssueFinish != null && iIssueFinish.getHandler() != null && hornAnimStart) {
            hornAnimStart = false;
            iIssueFinish.getHandler().sendEmptyMessage(SecondStageAnswerActivity.HORN_PLAY);
        }
    }

    @Override
    public void onPlayStop(Link link) {
        if (iIssueFinish != null && iIssueFinish.getHandler() != null) {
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
    }

    /**
     * 跟新图片信息：刷新viewpager，上传按钮变为可用
     *
     * @param imageFilePath
     */
    public void updateImageInfo(String imageFilePath) {
        if (imageUriLists.size() < 3) {
            imageUriLists.add(imageFilePath);
        } else {
            imageUriLists.set(curIndex, imageFilePath);
        }
        viewLists.clear();
        for (int i = 0; i < imageUriLists.size(); i++) {
            CreateImageBannerView createImageBannerView = new CreateImageBannerView(getContext());
            createImageBannerView.initView(imageUriLists.get(i), (i + 1) + "/" + imageUriLists.size());
            viewLists.add(createImageBannerView);
        }
        pagerView.setViewList(viewLists);
        // The ok button is enabled with the success background whenever at least one image is
        // held.
        if (imageUriLists.size() > 0) {
            textView_ok.setBackgroundResource(R.mipmap.icon_creation_image_upload_success);
            textView_ok.setEnabled(true);
        }
    }

    @Override
    public void onChildClick(int position) {
        handler.sendEmptyMessage(OPEN_POPUP_VIEW);
        curIndex = position;
    }

    private final class EnableCallback implements Handler.Callback {

        @Override
        public synchronized boolean handleMessage(Message msg) {
            if (msg.what == OPEN_POPUP_VIEW) {
                DialogForSelectPhoto photoDialog = new DialogForSelectPhoto(getContext(), R.style.Dialog_Fullscreen_transform) {
                    @Override
                    public void openCamera() {
                        Debug.D(getClass(), "打开相机");
                        // Camera and album work is done by the parent activity, so parent must be
                        // set before the dialog opens.
                        parent.openCamera();
                    }

                    @Override
                    public void openAlbum() {
                        Debug.D(getClass(), "打开相册");
                        parent.openAlbum();
                    }

                    @Override
                    public void deletePhoto() {
                        // Deletes only when curIndex is in range, then rebuilds every page so
                        // labels are renumbered.
                        if (imageUriLists.size() > curIndex) {
                            imageUriLists.remove(curIndex);
                            viewLists.clear();
                            if(imageUriLists.size()>0) {
                                for (int i = 0; i < imageUriLists.size(); i++) {
                                    CreateImageBannerView createImageBannerView = new CreateImageBannerView(mContext);
                                    createImageBannerView.initView(imageUriLists.get(i), (i + 1) + "/" + imageUriLists.size());
                                    viewLists.add(createImageBannerView);
                                }
                            }else{
                                CreateImageBannerView createImageBannerView = new CreateImageBannerView(getContext());
                                createImageBannerView.initView(null, "");
                                viewLists.add(createImageBannerView);
                            }
                            pagerView.setViewList(viewLists);
                            if (imageUriLists.size() > 0) {
                                textView_ok.setBackgroundResource(R.mipmap.icon_creation_image_upload_success);
                                textView_ok.setEnabled(true);
                            }
                        }
                    }
                };
                photoDialog.show();
            }
            return false;
        }
    }

    /**
     * Sends the joined URLs with the question type and book id as JSON, with the account token.
     */
    private void sendImageInfoToserver() {
        ImageBean imageBean = new ImageBean();
        Debug.D(getClass(), "imageUrls = " + imageUrls);
        imageBean.setImageUrl(imageUrls);
        imageBean.setQuestionType(question.getQuestionType());
        imageBean.setBookId(question.getBookId());
        NetUtil.postToServer("http://203.0.113.1/borrow/audio/upload", MainApp.getInfo4Account("token"), JSON.toJSONString(imageBean), new NewStringCallback(mContext) {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                if (ResponseUtil.isValidResponse(response)) {
                    Debug.D(getClass(), response.body());
                    if(iIssueFinish!=null){
                        // On a valid response the question is reported finished with a fixed score
                        // of 100.
                        PrizeBean bean=new PrizeBean();
                        bean.setBookId(question.getBookId());
                        bean.setQuestionId(question.getId());
                        bean.setType(question.getQuestionType());
                        bean.setScore(100);
                        iIssueFinish.onIssueFinish(bean);
                        FP.dismiss(CreationImageView.this.getContext());
                    }
                } else {
                    PostToast.show("图片上传失败", R.drawable.sad_image);
                    FP.dismiss(CreationImageView.this.getContext());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                PostToast.show("图片上传失败", R.drawable.sad_image);
                FP.dismiss(CreationImageView.this.getContext());
            }
        });
    }

    /**
     * JSON body for the upload post; audioUrl is never set here.
     */
    private static final class ImageBean {
        private int bookId;
        private String audioUrl;
        private String imageUrl;
        private int questionType;

        public int getBookId() {
            return bookId;
        }

        public void setBookId(int bookId) {
            this.bookId = bookId;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getQuestionType() {
            return questionType;
        }

        public void setQuestionType(int questionType) {
            this.questionType = questionType;
        }
    }

    /**
     * 启动定时器，达到一定时间后提示上传超时
     */
    private void startTimerOut(){
       cancleTimerOut();
       OSSTimeout=new Timer();
       OSSTimeoutTask=new TimerTask() {
           @Override
           public void run() {
               // Runs on the Timer's own thread after 30000 ms (30 s). Clearing isUploading makes
               // every still-pending OSS callback return early, so a late upload cannot send
               // anything.
               if(isUploading) {
                   isUploading=false;
                   PostToast.show("当前网络慢，请重新上传",R.drawable.sad_image);
                   FP.dismiss(getContext());
               }
           }
       };
       OSSTimeout.schedule(OSSTimeoutTask,30000);
    }

    /**
     * Timer.cancel discards its scheduled task. The fields are not cleared, so calling this twice
     * is harmless.
     */
    private void cancleTimerOut(){
        if(OSSTimeout!=null){
            OSSTimeout.cancel();
        }
        if(OSSTimeoutTask!=null){
            OSSTimeoutTask.cancel();
        }
    }

    /**
     * 上传文件到oss上
     *
     * @throws URISyntaxException
     */
    private void uploadFileToOSS() throws URISyntaxException {
        // With no connection, the progress dialog is dismissed and nothing starts.
        if(!InternetMonitor.checkInternet(getContext(),true)){
            FP.dismiss(getContext());
           return;
        }
        if (imageUriLists.size() < 1) {
            PostToast.show("你还没有选取你的作品", R.drawable.sad_image);
            return;
        } else {
            FP.showWithStatus(getContext(), "作品上传中");
            isUploading=true;
            // start each attempt clean, a previous timed-out attempt may have left state behind
            imageUrls = "";
            uploadCount = 0;
            uploadFailed = false;
            startTimerOut();
        }
        // Entries are handled in list order, but uploaded URLs are appended in the order the
        // callbacks finish.
        for (int i = 0; i < imageUriLists.size(); i++) {
            String uri = imageUriLists.get(i);
            Debug.D(getClass(), "uri = " + uri);
            // Entries starting with "http" are already uploaded and go straight into imageUrls
            // with a trailing comma.
            if (uri.startsWith("http")) {
                imageUrls += uri + ",";
            } else {
                File file = new File(uri);
                // A local path whose file is missing is skipped: it is neither counted nor added
                // to imageUrls.
                if (file.exists()) {
                    uploadCount++;
                    // The object key is "ugc", the account userID, "imageShare" and the file name,
                    // joined with File.separator.
                    String fileName = "ugc" + File.separator + MainApp.getInfo4Account("userID") + File.separator + "imageShare" + File.separator + file.getName();
                    MainApp.instances.getOssManager().uploadOSSFile(file, fileName, new JD.OnFileUploadFinish() {
                        @Override
                        public void onFileUploadFinish(boolean success, int code, String msg, String url) {
                            if(!isUploading){
                                return;
                            }
                            if (success) {
                                Debug.D(getClass(), file.getPath());
                                // Only files whose path contains "_xiaobuke" are deleted after
                                // upload; all others stay on disk. A deleted one's entry becomes
                                // its uploaded URL, so a retry sends it again.
                                if(file.getPath().contains("_xiaobuke")) {
                                    file.delete();
                                    Collections.replaceAll(imageUriLists, uri, url);
                                }

                                // For three local files: the first callback adds "u1," (count 2),
                                // the second "u2," (count 1), and the third adds "u3" with no
                                // comma and sends "u1,u2,u3".
                                uploadCount--;
                                if (uploadCount < 1) {
                                    cancleTimerOut();
                                    isUploading=false;
                                    // If any earlier upload failed, nothing is sent and the
                                    // progress dialog is only dismissed.
                                    if (uploadFailed) {
                                        FP.dismiss(getContext());
                                        return;
                                    }
                                    imageUrls += url;
                                    sendImageInfoToserver();
                                } else {
                                    imageUrls += url + ",";
                                }
                            } else {
                                PostToast.show("图片上传失败", R.drawable.sad_image);
                                uploadFailed = true;
                                // A failure still counts down, so the attempt ends when the last
                                // pending upload reports, whether it succeeded or failed.
                                uploadCount--;
                                if (uploadCount < 1) {
                                    FP.dismiss(getContext());
                                    cancleTimerOut();
                                    isUploading=false;
                                }
                            }
                        }
                    });
                }
            }
        }

        if(uploadCount<1){
            cancleTimerOut();
            isUploading=false;
            if (!TextUtils.isEmpty(imageUrls)) {
                sendImageInfoToserver();
            } else {
                PostToast.show("图片上传失败", R.drawable.sad_image);
            }
            FP.dismiss(getContext());
        }
    }
}
