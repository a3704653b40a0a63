/*
 * Lets a user record a spoken reading for each page of a picture book and then submit the whole
 * book. When the page is shown it fetches the book's pages and fills the image gallery, and
 * currentNum tracks the page in view. The record, play and next buttons share the isRecord and
 * isPlay flags, and refreshBtn works out the buttons' state from those flags and the current
 * page's status. Each finished recording is saved as a local MP3, uploaded to remote storage, and
 * on success replaces that page's audio URL. The final submit waits until those uploads have
 * settled and then posts the page list to the server.
 */
package com.zalvotia.kidbook.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.czt.mp3recorder.MP3Recorder;
import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.pelmebex.lib.InternetMonitor;
import com.pelmebex.lib.clickholder.ClickHoldAttacher;
import com.pelmebex.lib.shardpreferences.SH;
import com.pelmebex.lib.util.StringUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.activity2.PictureBookDetailsActivity;
import com.zalvotia.kidbook.bean.KBooksBean;
import com.zalvotia.kidbook.bean.KbookListBean;
import com.zalvotia.kidbook.bean.KbooksDataBean;
import com.zalvotia.kidbook.bean.ResponseBean;
import com.zalvotia.kidbook.bean.UploadKBookBean;
import com.zalvotia.kidbook.bean.UploadKBookListBean;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.media.audio.AudioPlayer;
import com.zalvotia.kidbook.request.BaseHttpRequestor;
import com.zalvotia.kidbook.request.KidbookHttpRequestor;
import com.zalvotia.kidbook.utils.AudioPlayerUtilNew;
import com.zalvotia.kidbook.utils.KidbookPlayer;
import com.zalvotia.kidbook.utils.LoadingUtil;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.MessageUtils;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.TimeUtilHJ;
import com.zalvotia.kidbook.utils.UIUtils;
import com.zalvotia.kidbook.view.KidBookDialog;
import com.zalvotia.kidbook.view.gallery.ViewPagerGallery;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.view.widget.LineWaveVoiceView;
import com.zalvotia.kidbook.workspace.Desktop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import sytalor.jd.lib.JD;

/**
 * Must be inflated with an Activity context because the constructor casts it. The exit and submit
 * paths also cast it to MainActivity when the book was opened from the details screen.
 */
public class KidbookRecordNew extends LinearLayout implements Desktop.OnPageShownListener, ClickHoldAttacher.OnClickHoldedListener, Desktop.OnBackKeyPressed {
    /**
     * Page status strings. A page whose status equals HAVE_RECORD already has audio, gets the red
     * record icon, and needs confirmation before it is recorded again.
     */
    private static final String HAVE_RECORD = "1";
    private static final String NO_RECORD = "0";
    /**
     * Preference key for the re-record dialog's "don't ask again" choice.
     */
    private static final String IS_SELECTED = "IS_SELECTED";
    /**
     * Five minutes in milliseconds (300000). onUpdate stops the recorder once this much time has
     * passed.
     */
    private static final int MAX_RECORD_TIME = 5 * 60 * 1000;

    private ViewPagerGallery vp_pic;
    private MP3Recorder mp3Recorder;
    /**
     * Starts empty so the size checks in refreshUI and refreshBtn work before the server reply
     * arrives. It is then replaced by the parsed list.
     */
    private List<KBooksBean> mBookPageBeanList = new ArrayList<>();
    private TextView tv_current, tv_count, tv_content, tv_play, tv_next, tv_selected, tv_commit_content;
    /**
     * Index into mBookPageBeanList and also the gallery position. onPageSelected keeps the two in
     * step.
     */
    private int currentNum;
    private boolean isRecord;
    private LineWaveVoiceView horvoiceview;
    private MyMP3RecorderCallBack myMP3RecorderCallBack;
    /**
     * startTime is set when the recorder starts. It measures the recording and also becomes the
     * uploaded file's name.
     */
    private long startTime, endTime, recordingTime;
    private ImageView iv_record;
    private KidbookPlayer kidbookPlayer;
    private boolean isPlay;
    /**
     * Milliseconds of playback shown on the wave view, advanced by runnable once per second.
     */
    private long playtime;
    private String userToken, userId;
    private boolean hasRecorded;// 是否从没有录制状态改变为有录制状态
    private SimpleDateFormat sdf;
    /**
     * Number of uploads started by fileJsonUpload whose callback has not yet run.
     * kbookVoiceAddDelay polls it until it reaches zero.
     */
    private int pendingUploads;

    private KidBookDialog reRecordDialog;
    private KidBookDialog exitDialog;
    private KidBookDialog commitDialog;

    /**
     * In-memory copy of the IS_SELECTED preference. When true, re-recording a page skips the
     * confirmation dialog.
     */
    private boolean isSelected;
    private SH sharedPrefs;// 轻量级存储
    private Desktop mDesktop;
    /**
     * Book passed in through onPageShown. Its id is used in every request, and its flag decides
     * how the page is left after exiting or submitting.
     */
    private KbookListBean bean;

    public KidbookRecordNew(Context context) {
        this(context, null);
    }

    public KidbookRecordNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The recorder callback is attached before any recording can start. The formatter uses UTC so
     * that a millisecond duration prints as minutes and seconds with no local offset, e.g. 83000
     * prints as 01:23.
     */
    public KidbookRecordNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        StatusBarUtil.setLightMode((Activity) getContext());
        mp3Recorder = new MP3Recorder((Activity) getContext());
        myMP3RecorderCallBack = new MyMP3RecorderCallBack();
        mp3Recorder.setCallback(myMP3RecorderCallBack);
        sharedPrefs = new SH(getContext());
        isSelected = sharedPrefs.getBoolean(IS_SELECTED, false);
        sdf = new SimpleDateFormat("mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Binds the views and builds the three dialogs once. All three buttons stay disabled until
     * data arrives and refreshBtn enables them.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        vp_pic = (ViewPagerGallery) findViewById(R.id.vp_pic);
        tv_current = (TextView) findViewById(R.id.tv_current);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_content = (TextView) findViewById(R.id.tv_theme_content);
        horvoiceview = (LineWaveVoiceView) findViewById(R.id.horvoiceview);
        tv_play = (TextView) findViewById(R.id.tv_play);
        iv_record = (ImageView) findViewById(R.id.iv_record);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_play.setEnabled(false);
        iv_record.setEnabled(false);
        tv_next.setEnabled(false);
        initReRecordDialog();
        initExitDialog();
        initCommitDialog();
        vp_pic.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Recording and playback are stopped before the page changes. The recorder
                // callback keeps the index saved when recording began, so a file stopped here is
                // stored against the page where it started.
                if (isRecord) {
                    mp3Recorder.stop();
                    isRecord = false;
                }
                if (isPlay) {
                    kidbookPlayer.stop();
                    removeCallbacks(runnable);
                    isPlay = false;
                }
                currentNum = position;
                refreshUI();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The dismiss listener calls refreshBtn because onClickHolded disabled play before showing
     * this dialog. Dismissing any way, including touching outside, restores the buttons.
     */
    private void initReRecordDialog() {
        reRecordDialog = new KidBookDialog(getContext());
        reRecordDialog.setContentView(R.layout.dialog_kbook_re_record_layout);
        reRecordDialog.setCanceledOnTouchOutside(true);
        reRecordDialog.setCancelable(true);
        reRecordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                refreshBtn();
            }
        });
        Button btn_confirm = (Button) reRecordDialog.findViewById(R.id.btn_confirm);
        Button btn_cancel = (Button) reRecordDialog.findViewById(R.id.btn_cancel);
        tv_selected = (TextView) reRecordDialog.findViewById(R.id.tv_selected);
        // Shows the stored choice each time the dialog is built. The click listener only toggles
        // the view until a button saves it.
        tv_selected.setSelected(isSelected);
        tv_selected.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_selected.setSelected(!tv_selected.isSelected());
            }
        });
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reRecordDialog.dismiss();
                // The choice is saved only through the two buttons. Dismissing by touching outside
                // or pressing back discards a toggle.
                isSelected = tv_selected.isSelected();
                sharedPrefs.put(IS_SELECTED, isSelected);
            }
        });
        btn_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reRecordDialog.dismiss();
                isSelected = tv_selected.isSelected();
                sharedPrefs.put(IS_SELECTED, isSelected);
                toRecord();
            }
        });
    }

    private void initExitDialog() {
        exitDialog = new KidBookDialog(getContext());
        exitDialog.setContentView(R.layout.dialog_kbook_exit_layout);
        exitDialog.setCanceledOnTouchOutside(true);
        exitDialog.setCancelable(true);
        Button btn_confirm = (Button) exitDialog.findViewById(R.id.btn_confirm);
        Button btn_cancel = (Button) exitDialog.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
        btn_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                // A book opened from the details activity leaves through the activity's back
                // handling; any other book goes back through the desktop. hasRecorded is cleared
                // first so that, if this back press reaches onPageBackKeyPressed, the exit dialog
                // is not shown again.
                if (bean != null && PictureBookDetailsActivity.class.getName().equals(bean.getFlag())) {
                    hasRecorded = false;
                    ((MainActivity) getContext()).onBackPressed();
                } else {
                    mDesktop.pre(null);
                }
            }
        });
    }

    private void initCommitDialog() {
        commitDialog = new KidBookDialog(getContext());
        commitDialog.setContentView(R.layout.dialog_kbook_commit_layout);
        commitDialog.setCanceledOnTouchOutside(true);
        commitDialog.setCancelable(true);
        // Its text is filled in by upload() with the pages that are still unrecorded.
        tv_commit_content = (TextView) commitDialog.findViewById(R.id.tv_theme_content);
        Button btn_confirm = (Button) commitDialog.findViewById(R.id.btn_confirm);
        Button btn_cancel = (Button) commitDialog.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                commitDialog.dismiss();
            }
        });
        btn_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                commitDialog.dismiss();
                // Confirming submits even though some pages have no recording.
                kbookVoiceAddDelay();
            }
        });
    }

    /**
     * Called each time the page is shown. It creates a fresh player with this view's callback and
     * releases the shared AudioPlayer, so earlier audio does not keep playing, then loads the
     * book's pages.
     */
    @Override
    public void onPageShown(Desktop desktop, int key, View contentView, Object bundle, StatusbarAttrs statusbar) {
        mDesktop = desktop;
        kidbookPlayer = new KidbookPlayer(new MyNewPlayerCallBack());
        bean = (KbookListBean) bundle;
        userToken = MainApp.getInfo4Account("token");
        userId = MainApp.getInfo4Account("userID");
        AudioPlayer.getInstance().release();
        getData();
    }

    /**
     * Does nothing without a book. A null response is ignored silently, and a failed response
     * shows its message, or an empty toast when the message is null.
     */
    private void getData() {
        if (bean == null) {
            return;
        }
        new KidbookHttpRequestor().kbookVoiceInfo(userToken, bean.getId(),
                new BaseHttpRequestor.KidbookHttpTextResponse() {
                    @Override
                    public void onKidbookHttpTextResponsed(int statusCode, BaseHttpRequestor.Response response) {
                        if (response != null) {
                            if (response.isSuccess()) {
                                KbooksDataBean kbooksDataBean = JSON.parseObject(response.getData().toString(), KbooksDataBean.class);
                                mBookPageBeanList = kbooksDataBean.getKBooks();
                                List<String> list = new ArrayList<>();
                                for (KBooksBean bean : mBookPageBeanList) {
                                    list.add(bean.getPic());
                                    // Each page's duration is worked out from its remote audio so
                                    // the idle display can show it before playback.
                                    bean.setDuration(MessageUtils.getDuration(bean.getKAudio()));
                                }
                                vp_pic.setImgUrls(list);
                                vp_pic.getAdapter().notifyDataSetChanged();
                                tv_count.setText(mBookPageBeanList.size() + "");
                                // A new list always restarts at the cover page. The gallery is not
                                // moved here, so currentNum assumes it is also at position 0.
                                currentNum = 0;
                                refreshUI();
                            } else {
                                String message = response.getMessage();
                                if (message == null) {
                                    message = "";
                                }
                                PostToast.show(message);
                            }
                        }
                    }
                });
    }

    /**
     * Updates the page counter, the text style and the next button's label, then the button
     * states.
     */
    private void refreshUI() {
        tv_current.setText((currentNum + 1) + "");
        // The cover (index 0) gets 18sp centered text with 70dp top padding; other pages get 13sp
        // left-aligned text with 20dp top padding.
        if (currentNum == 0) {
            tv_content.setTextSize(18);
            tv_content.setGravity(Gravity.CENTER_HORIZONTAL);
            tv_content.setPadding(tv_content.getPaddingLeft(), UIUtils.dip2px(getContext(), 70), tv_content.getPaddingRight(), tv_content.getPaddingBottom());
        } else {
            tv_content.setTextSize(13);
            tv_content.setGravity(Gravity.LEFT);
            tv_content.setPadding(tv_content.getPaddingLeft(), UIUtils.dip2px(getContext(), 20), tv_content.getPaddingRight(), tv_content.getPaddingBottom());
        }
        if (mBookPageBeanList != null && mBookPageBeanList.size() > 0) {
            tv_content.setText(mBookPageBeanList.get(currentNum).getContent());
        }
        // On the last page the next button becomes a selected finish button. With an empty list
        // size-1 is -1, so this never matches.
        if (currentNum == mBookPageBeanList.size() - 1) {
            tv_next.setSelected(true);
            tv_next.setText("完成");
        } else {
            tv_next.setSelected(false);
            tv_next.setText("下一页");
        }
        refreshBtn();
    }

    /**
     * The result depends on the page status and the flags. Recording wins over playing, and an
     * unrecorded page has no playing branch, so its buttons are left as they are.
     */
    private void refreshBtn() {
        // With no pages it returns early, so the buttons stay disabled from onFinishInflate.
        if (mBookPageBeanList.size() == 0) {
            return;
        }
        if (HAVE_RECORD.equals(mBookPageBeanList.get(currentNum).getStatus())) {
            iv_record.setImageResource(R.drawable.selector_kbook_record_red);
            // While recording, play is disabled. Next is disabled only on the last page, because
            // there it would submit mid-recording; elsewhere the page change stops the recorder.
            if (isRecord) {
                tv_play.setEnabled(false);
                tv_play.setSelected(false);
                tv_play.setText("播放");
                iv_record.setEnabled(true);
                iv_record.setSelected(true);
                if (currentNum == mBookPageBeanList.size() - 1) {
                    tv_next.setEnabled(false);
                } else {
                    tv_next.setEnabled(true);
                }
            } else if (isPlay) {
                tv_play.setEnabled(true);
                tv_play.setSelected(true);
                tv_play.setText("停止");
                iv_record.setEnabled(false);
                iv_record.setSelected(false);
                tv_next.setEnabled(true);
            } else {
                // Idle state shows the page's stored duration on the wave view in place of a live
                // timer.
                toShowDuration(mBookPageBeanList.get(currentNum).getDuration());
                tv_play.setEnabled(true);
                tv_play.setSelected(false);
                tv_play.setText("播放");
                iv_record.setEnabled(true);
                iv_record.setSelected(false);
                tv_next.setEnabled(true);
            }
        } else {
            // An unrecorded page has nothing to play, so play stays disabled while record and next
            // are enabled.
            iv_record.setImageResource(R.drawable.selector_kbook_record_green);
            if (isRecord) {
                tv_play.setEnabled(false);
                tv_play.setSelected(false);
                tv_play.setText("播放");
                iv_record.setEnabled(true);
                iv_record.setSelected(true);
                if (currentNum == mBookPageBeanList.size() - 1) {
                    tv_next.setEnabled(false);
                } else {
                    tv_next.setEnabled(true);
                }
            } else if (!isPlay) {
                toShowDuration(mBookPageBeanList.get(currentNum).getDuration());
                tv_play.setEnabled(false);
                tv_play.setSelected(false);
                tv_play.setText("播放");
                iv_record.setEnabled(true);
                iv_record.setSelected(false);
                tv_next.setEnabled(true);
            }
        }
    }

    /**
     * Handles the play, record and next buttons by view id and returns false in every case.
     */
    @Override
    public boolean onClickHolded(View v, String tag) {
        switch (v.getId()) {
            case R.id.tv_play:
                // Record is disabled at once. refreshBtn re-enables it when playback stops, or
                // when the player callback reports completion or error.
                iv_record.setEnabled(false);
                if (isPlay) {
                    kidbookPlayer.stop();
                    removeCallbacks(runnable);
                    isPlay = false;
                    refreshBtn();
                } else {
                    // A local MP3 that still exists is preferred, because it means the upload has
                    // not yet replaced it or has failed. Otherwise the page's remote audio is
                    // played.
                    String localMp3 = mBookPageBeanList.get(currentNum).getLocalMp3();
                    if (!TextUtils.isEmpty(localMp3) && new File(localMp3).exists()) {
                        kidbookPlayer.play(localMp3);
                    } else {
                        kidbookPlayer.play(mBookPageBeanList.get(currentNum).getKAudio());
                    }
                    isPlay = true;
                    refreshBtn();
                }
                break;
            case R.id.iv_record:
                tv_play.setEnabled(false);
                if (isRecord) {
                    mp3Recorder.stop();
                    refreshBtn();
                } else {
                    // Recording over existing audio asks for confirmation unless the user chose to
                    // stop being asked. Any other page starts recording at once.
                    if (HAVE_RECORD.equals(mBookPageBeanList.get(currentNum).getStatus())) {
                        if (isSelected) {
                            toRecord();
                        } else {
                            reRecordDialog.show();
                            tv_selected.setSelected(isSelected);
                        }
                    } else {
                        toRecord();
                    }
                }
                break;
            case R.id.tv_next:
                // On the last page next submits; otherwise it moves the gallery, and
                // onPageSelected then updates currentNum.
                if (currentNum == mBookPageBeanList.size() - 1) {
                    upload();
                } else {
                    vp_pic.setCurrentItem(currentNum + 1);
                }
                break;
        }
        return false;
    }

    /**
     * Counts recorded pages and builds a comma-separated list of 1-based unrecorded page numbers,
     * then picks one of three outcomes from the count.
     */
    private void upload() {
        StringBuffer stringBuffer = new StringBuffer();
        int num = 0;
        // Example: 10 pages with pages 3 and 7 unrecorded gives num = 8 and a buffer of "3,7,".
        for (int i = 0; i < mBookPageBeanList.size(); i++) {
            if (HAVE_RECORD.equals(mBookPageBeanList.get(i).getStatus())) {
                num++;
            } else {
                stringBuffer.append((i + 1) + ",");
            }
        }
        // More than three pages missing: the page list is thrown away and a general message is
        // shown. For example, 6 of 10 recorded gives 6 < 7.
        if (num < (mBookPageBeanList.size() - 3)) {
            stringBuffer.setLength(0);
            tv_commit_content.setText("当前绘本还有" + stringBuffer.append("部分") + "未录制");
            commitDialog.show();
        } else if (num < mBookPageBeanList.size()) {
            // Three or fewer missing: the trailing comma is dropped, so "3,7," becomes "3,7" in
            // the message.
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
            tv_commit_content.setText("当前绘本还有第" + stringBuffer.toString() + "页未录制");
            commitDialog.show();
        } else if (num == mBookPageBeanList.size()) {
            kbookVoiceAddDelay();
        }
    }

    /**
     * setPresent comes before start so the callback stores the result on this page. The file is
     * named after the page number in the "kbook" folder.
     */
    private void toRecord() {
        // Also starts the wave animation. hasRecorded makes the back key ask before leaving from
        // now on.
        myMP3RecorderCallBack.setPresent(currentNum);
        mp3Recorder.start("kbook", mBookPageBeanList.get(currentNum).getPageNum() + ".mp3");
        isRecord = true;
        hasRecorded = true;
        refreshBtn();
    }

    /**
     * Treats the value as milliseconds from the epoch in UTC. Minutes wrap after 59, e.g. 3600000
     * shows as 00:00.
     */
    private void toShowDuration(long time) {
        Date date = new Date(time);
        String testTime = sdf.format(date);
        horvoiceview.setText(testTime);
    }

    /**
     * Shows a loading dialog and checks once per second on the view's handler before sending the
     * page list.
     */
    private void kbookVoiceAddDelay() {
        LoadingUtil.showLoadingDialog(getContext());
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Waits while any recording upload is still running; its callback lowers the count
                // whether it succeeded or not.
                if (pendingUploads > 0) {
                    postDelayed(this, 1000);
                    return;
                }
                // A local MP3 that still exists means its upload did not succeed or never started,
                // for example with no internet, because a successful upload deletes it. The submit
                // is then stopped with a failure toast.
                for (KBooksBean page : mBookPageBeanList) {
                    if (!TextUtils.isEmpty(page.getLocalMp3()) && new File(page.getLocalMp3()).exists()) {
                        LoadingUtil.dismissLoadingDialog();
                        PostToast.show("上传失败");
                        return;
                    }
                }
                kbookVoiceAdd();
            }
        }, 1000);
    }

    /**
     * Builds one entry per page with the page number, the numeric status and the audio URL. For
     * pages re-recorded here that URL is the uploaded file's address.
     */
    private void kbookVoiceAdd() {
        List<UploadKBookListBean> list = new ArrayList<>();
        for (KBooksBean bean : mBookPageBeanList) {
            UploadKBookListBean listBean = new UploadKBookListBean();
            listBean.setSortNum(bean.getPageNum());
            // Status must be a numeric string such as "1", since it is parsed as an int.
            listBean.setStatus(Integer.parseInt(bean.getStatus()));
            listBean.setVoiceUrl(bean.getKAudio());
            list.add(listBean);
        }
        UploadKBookBean kBookBean = new UploadKBookBean();
        kBookBean.setUploadKBookList(list);
        // Posted with the user token header, the book id as both path part and parameter, and the
        // page list as a JSON body.
        OkGo.<String>post("http://203.0.113.10:8080/book/voice/add/" + bean.getId())
                .tag(this)
                .headers("USER_TOKEN", userToken)
                .params("id", bean.getId())
                .upJson(JSON.toJSONString(kBookBean))
                .isMultipart(true)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LoadingUtil.dismissLoadingDialog();
                        // This local bean shadows the field, which is why the book is reached
                        // through KidbookRecordNew.this below.
                        ResponseBean bean = JSON.parseObject(response.body(), ResponseBean.class);
                        if (bean.isSuccess()) {
                            LogManager.d(getClass().getSimpleName(), bean.getMessage());
                            PostToast.show(bean.getMessage());
                            // After a successful submit the page is left the same way as from the
                            // exit dialog, clearing hasRecorded first on the activity path.
                            if (KidbookRecordNew.this.bean != null && PictureBookDetailsActivity.class.getName().equals(KidbookRecordNew.this.bean.getFlag())) {
                                hasRecorded = false;
                                ((MainActivity) getContext()).onBackPressed();
                            } else {
                                mDesktop.pre(null);
                            }
                        } else {
                            String message = bean.getMessage();
                            if(message == null){
                                message = "";
                            }
                            PostToast.show(message);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        LogManager.d(getClass().getSimpleName(), "上传失败:" + response.body());
                        LoadingUtil.dismissLoadingDialog();
                        PostToast.show("上传失败:" + response.body());
                    }
                });
    }

    /**
     * Stops any recording or playback and refreshes the buttons. It returns true only when the
     * exit dialog is shown, which happens once a recording has been started since the flag was
     * last cleared.
     */
    @Override
    public boolean onPageBackKeyPressed() {
        if (isRecord) {
            isRecord = false;
            mp3Recorder.stop();
        }
        if (isPlay) {
            isPlay = false;
            kidbookPlayer.stop();
            removeCallbacks(runnable);
        }
        refreshBtn();
        // hasRecorded is set by toRecord and cleared only on the two leave paths, so cancelling
        // the dialog keeps the prompt active.
        if (hasRecorded) {
            exitDialog.show();
            return true;
        }
        return false;
    }

    /**
     * Uploads one finished recording and links it to the page at index present. With no internet,
     * or if the file is missing, it returns without uploading, and the leftover local file later
     * blocks the submit.
     */
    private void fileJsonUpload(final String filePath, final int present) {
        if (!InternetMonitor.checkInternet(getContext(), true)) {
            return;
        }

        if (!StringUtil.isEmpty(filePath)) {
            if (new File(filePath).exists()) {
                // The remote path is ugc/<userId>/kbook-<bookId>/<yyyy-MM-dd>/<startTime>.mp3,
                // built from the recording's start time. The book id part is left empty when there
                // is no book.
                StringBuilder ossFilePath = new StringBuilder();
                ossFilePath.append("ugc")
                        .append(File.separator).append(userId)
                        .append(File.separator).append("kbook-");
                if (bean != null) {
                    ossFilePath.append(bean.getId());
                }
                ossFilePath.append(File.separator)
                        .append(TimeUtilHJ.long2String(startTime, "yyyy-MM-dd"))
                        .append(File.separator)
                        .append(startTime).append(".mp3");
                // Raised before the asynchronous call so kbookVoiceAddDelay cannot send while this
                // upload is running.
                pendingUploads++;
                MainApp.instances.getOssManager().uploadOSSFile(filePath, ossFilePath.toString(), new JD.OnFileUploadFinish() {
                    @Override
                    public void onFileUploadFinish(boolean success, int statusCode, String jdPath, String onLinePath) {
                        // Lowered first, whatever the result, so the submit poll can finish even
                        // after a failure.
                        pendingUploads--;
                        if (success) {
                            // On success the page's audio becomes the online path and the local
                            // copy is deleted. On failure the local file stays, which makes the
                            // submit stop.
                            mBookPageBeanList.get(present).setKAudio(onLinePath);
                            File file = new File(filePath);
                            if (file.exists()) {
                                file.delete();
                            }
                        } else {
                            PostToast.show("上传失败");
                        }
                    }
                });
            }
        }
    }

    /**
     * Playback timer. It shows playtime and then adds a second, and reposts itself only while
     * isPlay is set. The first run, one second after start, still shows 00:00 because it displays
     * before adding.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            toShowDuration(playtime);
            playtime += 1000;
            if (isPlay) {
                postDelayed(this, 1000);
            }
        }
    };

    /**
     * Releases the player and stops the recorder when the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        kidbookPlayer.release();
        mp3Recorder.stop();
    }

    /**
     * Receives recorder events and applies them to the page whose index was saved when recording
     * began.
     */
    public class MyMP3RecorderCallBack implements MP3Recorder.MP3RecorderCallBack {
        /**
         * Page index captured by setPresent, used by onStop even if the user has since moved to
         * another page.
         */
        private int present;

        public void setPresent(int present) {
            this.present = present;
            horvoiceview.startRecord();
        }

        /**
         * Marks when recording really began; both the limit check and the final duration are
         * measured from here.
         */
        @Override
        public void onStart() {
            startTime = System.currentTimeMillis();
        }

        /**
         * Shows the elapsed time live and scales the volume by 8000 for the wave height, e.g. 4000
         * gives 0.5.
         */
        @Override
        public void onUpdate(int mVolume) {
            LogManager.d(getClass().getSimpleName(), "mVolume:" + mVolume);
            recordingTime = System.currentTimeMillis();
            // Past five minutes the recorder is stopped, and the normal onStop handling saves and
            // uploads the file.
            if ((recordingTime - startTime) > MAX_RECORD_TIME) {
                mp3Recorder.stop();
                PostToast.show("录制超过5分钟自动结束录制");
            }
            toShowDuration(recordingTime - startTime);
            horvoiceview.setMaxAmp((float) (mVolume * 1.0 / 8000));
        }

        /**
         * Clears the recording flag and marks the page as recorded with its measured duration and
         * local path. It then starts the upload and refreshes the buttons.
         */
        @Override
        public void onStop(File mFile) {
            endTime = System.currentTimeMillis();
            horvoiceview.stopRecord();
            isRecord = false;
            // Uses the same "1" as HAVE_RECORD, so the page now gets the red icon and the
            // re-record prompt.
            mBookPageBeanList.get(present).setStatus("1");
            mBookPageBeanList.get(present).setDuration(endTime - startTime);
            mBookPageBeanList.get(present).setLocalMp3(mFile.getPath());
            fileJsonUpload(mFile.getPath(), present);
            refreshBtn();
        }

        /**
         * Clears the recording flag and shows the recorder's message. The page's status and audio
         * are left unchanged.
         */
        @Override
        public void onError(String errorMsg) {
            isRecord = false;
            PostToast.show("errorMsg:" + errorMsg);
            refreshBtn();
        }
    }

    /**
     * Receives player events so the button states and the elapsed-time display follow playback.
     */
    public class MyNewPlayerCallBack implements AudioPlayerUtilNew.NewPlayerCallBack{

        /**
         * Resets the timer to zero and schedules the first tick one second later.
         */
        @Override
        public void start(MediaPlayer mediaPlayer) {
            playtime = 0;
            toShowDuration(playtime);
            postDelayed(runnable, 1000);
        }

        /**
         * Clearing isPlay also ends the timer, because the runnable does not repost once the flag
         * is false.
         */
        @Override
        public void complete() {
            isPlay = false;
            refreshBtn();
        }

        @Override
        public void error() {
            isPlay = false;
            refreshBtn();
        }
    }
}
