/*
 * Drives the recording screen for one picture book, page by page. When the desktop shows it, it
 * fetches the book's details and then the current page's picture and text, and the user can
 * record, replay, redo and confirm a voice for that page. Control runs from onPageShown to
 * getBookDetail, whose callback sets pageNum and calls getBookPage, whose callback appends the
 * page and posts updateUI. One record button cycles through start, stop and play using
 * isRecording, isRecorded and isPlaying, and the recorder and player callbacks update those flags
 * and the progress bar. A dialog built once in the constructor asks whether to make the voice the
 * default and goes back to the previous desktop page when dismissed.
 */
package com.zalvotia.kidbook.view.page;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.pelmebex.lib.InternetMonitor;
import com.pelmebex.lib.clickholder.ClickHoldAttacher;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.BookPageBean;
import com.zalvotia.kidbook.bean.KbookListBean;
import com.zalvotia.kidbook.bean.KbookPageDataBean;
import com.zalvotia.kidbook.bean.ResponseBean;
import com.zalvotia.kidbook.bean.UploadKBookBean;
import com.zalvotia.kidbook.bean.UploadKBookListBean;
import com.zalvotia.kidbook.category.Kidbook;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.glide.GlideFactory;
import com.zalvotia.kidbook.media.audio.AudioPlayer;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.request.BaseHttpRequestor;
import com.zalvotia.kidbook.request.KidbookDetailsRequestor;
import com.zalvotia.kidbook.request.KidbookHttpRequestor;
import com.zalvotia.kidbook.utils.AudioPlayerUtil;
import com.zalvotia.kidbook.utils.AudioRecoderUtil;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.view.KidBookDialog;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.workspace.Desktop;

import java.util.ArrayList;
import java.util.List;

/**
 * 录制绘本页:绘本详情
 */
public class KidbookRecord extends LinearLayout implements Desktop.OnPageShownListener, ClickHoldAttacher.OnClickHoldedListener, AudioRecoderUtil.OnAudioStatusUpdateListener, AudioPlayerUtil.OnPlayListener {

    private Desktop mDesktop;
    private ImageView iv_pic;
    private TextView tv_count;
    private TextView tv_current;
    /**
     * Pages fetched so far, in fetch order. updateUI reads it by currentNum, so each index must
     * hold the page with that number, and onPageShown clears it before every load.
     */
    private List<BookPageBean> bookPageBeanList = new ArrayList<>();
    private KbookListBean kbookListBean;
    private TextView tv_content;
    private ImageView iv_record;
    /**
     * Last zero-based page index as reported by the book details, not a count: updateUI shows
     * pageNum + 1 as the total, so a value of 3 displays 4 pages.
     */
    private int pageNum;
    private LinearLayout ll_re_record;
    private LinearLayout ll_complete;
    private TextView tv_re_record;
    private ImageView iv_re_record;
    /**
     * 最大录制时间5分钟
     */
    private static final int MAX_RECORD_TIME = 300000;
    private ImageView iv_complete;
    private TextView tv_complete;
    private String token;
    private Kidbook mKidbook;
    /**
     * Zero-based index of the page being recorded; it is sent with the page request and compared
     * with pageNum to choose between the next-page and finish labels.
     */
    private int currentNum;
    /**
     * isRecorded turns true as soon as stop is tapped, while isRecording stays true until the
     * recorder's onStop clears it; with isPlaying these flags decide what the record button does.
     */
    private boolean isRecorded;
    private boolean isRecording;
    private AudioRecoderUtil audioRecoderUtils;
    private boolean isPlaying;
    /**
     * Path of the last finished recording, set in onStop and played back from the record button.
     */
    private String filePath;
    private AudioPlayerUtil audioPlayerUtils;
    private ProgressBar pr_time;

    public KidbookRecord(Context context) {
        this(context, null);
    }

    public KidbookRecord(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KidbookRecord(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Token read once here for getBookPage and the upload and voice-switch requests;
        // getBookDetail reads its own copy through the context overload.
        token = MainApp.getInfo4Account("token");
        audioRecoderUtils = new AudioRecoderUtil();
        audioRecoderUtils.setOnAudioStatusUpdateListener(this);
        audioPlayerUtils = AudioPlayerUtil.getInstance();
        // The dialog is built before any page is shown, so mDesktop, which its dismiss handler
        // uses, is only set once onPageShown runs.
        initDialog();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        tv_current = (TextView) findViewById(R.id.tv_current);
        tv_count = (TextView) findViewById(R.id.tv_count);
        pr_time = (ProgressBar) findViewById(R.id.pr_time);
        tv_content = (TextView) findViewById(R.id.tv_theme_content);
        ll_re_record = (LinearLayout) findViewById(R.id.ll_re_record);
        iv_re_record = (ImageView) findViewById(R.id.iv_re_record);
        tv_re_record = (TextView) findViewById(R.id.tv_re_record);
        iv_record = (ImageView) findViewById(R.id.iv_record);
        ll_complete = (LinearLayout) findViewById(R.id.ll_complete);
        // The redo and finish buttons stay hidden until a recording has stopped; onStop reveals
        // them.
        ll_re_record.setVisibility(GONE);
        ll_complete.setVisibility(GONE);
        iv_complete = (ImageView) findViewById(R.id.iv_complete);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
    }


    @Override
    public void onPageShown(Desktop desktop, int pageIndex, View contentView, Object obtain, StatusbarAttrs statusbarAttrs) {
        mDesktop = desktop;
        // obtain is expected to carry the chosen book list entry; any other type leaves
        // kbookListBean null.
        kbookListBean = (obtain != null && obtain instanceof KbookListBean) ? (KbookListBean) obtain : null;
        // Clearing the list keeps indices aligned with currentNum when the view is shown again,
        // and releasing the shared player stops earlier audio before this page loads.
        bookPageBeanList.clear();
        AudioPlayer.getInstance().release();
        getBookDetail();
    }

    private void getBookDetail() {
        // Only the book id is filled in for the details request.
        Kidbook kidbook = new Kidbook("", kbookListBean.getId(), "", "");

        String token = MainApp.getInfo4Account(getContext(), "token");
        new KidbookDetailsRequestor().getKidbookDetails(token, kidbook, new KidbookDetailsRequestor.OnKidbookDetailsRefreshListener() {
            @Override
            public void onKidbookDetailsRefreshed(final Kidbook kidbook) {
                // pageNum must be set before updateUI runs, which is why the page fetch starts
                // only inside this callback.
                mKidbook = kidbook;
                pageNum = kidbook.getPageNum();
                LogManager.d(getClass().getSimpleName(), "onKidbookDetailsRefreshed:pageNum = " + pageNum);
                getBookPage();
            }
        });
    }

    /**
     * 获取图书分页
     */
    private void getBookPage() {
        new KidbookHttpRequestor().kbookPage(token, kbookListBean.getId(), currentNum, kbookListBean.getGroupId(), new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int httpCode, BaseHttpRequestor.Response resp) {
                if (resp != null) {
                    if (resp.isSuccess()) {
                        // The data payload is re-serialized and parsed with fastjson into the page
                        // wrapper, and the single page it holds is appended.
                        KbookPageDataBean data = JSON.parseObject(resp.getData().toString(), KbookPageDataBean.class);
                        BookPageBean bookPageBean = data.getBookPage();
                        bookPageBeanList.add(bookPageBean);
                        // Posted to the view's message queue so updateUI runs on the UI thread
                        // whatever thread delivers the response.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                updateUI();
                            }
                        });
                    } else {
                        // A rejected request shows the server message, or an empty toast when it
                        // has none; a null response is ignored.
                        String msg = resp.getMessage();
                        PostToast.show(msg == null ? "" : msg);
                    }
                }
            }
        });
    }


    /**
     * 刷新UI
     */
    private void updateUI() {
        // Counters are shown 1-based: with currentNum 0 and pageNum 3 this reads 1 of 4.
        tv_current.setText((currentNum + 1) + "");
        tv_count.setText((pageNum + 1) + "");
        String PicUrl = bookPageBeanList.get(currentNum).getPicUrl();
        // The picture URL gets a suffix from NetUtil built from 360 and 253; the same placeholder
        // is used while loading and on error.
        GlideFactory.setPlaceAndErr(MainApp.instances, PicUrl + NetUtil.geturl(getContext(), 360, 253), R.drawable.placeholder_360_266, R.drawable.placeholder_360_266, iv_pic);
        tv_content.setText(bookPageBeanList.get(currentNum).getContent());
        // Pages before the last offer next page, and the last one, where currentNum equals
        // pageNum, offers finish: with pageNum 3, pages 0 to 2 show next and page 3 shows finish.
        if (currentNum < pageNum) {
            iv_complete.setImageResource(R.drawable.next_page);
            tv_complete.setText("下一页");
        } else {
            iv_complete.setImageResource(R.drawable.complete);
            tv_complete.setText("完成");
        }
        // A newly shown page starts in the idle record state with an empty bar scaled to
        // MAX_RECORD_TIME.
        iv_record.setImageResource(R.drawable.record);
        isPlaying = false;
        isRecorded = false;
        isRecording = false;
        pr_time.setMax(MAX_RECORD_TIME);
        pr_time.setProgress(0);
    }

    @Override
    public boolean onClickHolded(View holdTarget, String funcationId) {
        // The record button cycles through three states: idle starts recording, recording stops
        // it, and a finished recording toggles playback. The method returns false for every
        // target.
        switch (holdTarget.getId()) {
            case R.id.ll_complete:
                //完成或下一页
                LogManager.d(getClass().getSimpleName(), "点击了ll_complete");
                // Both buttons are hidden and playback stopped before uploadOss runs, so they
                // cannot be tapped again during that step.
                ll_re_record.setVisibility(GONE);
                ll_complete.setVisibility(GONE);
                audioPlayerUtils.stopPlay();
                uploadOss();
                break;
            case R.id.iv_record:
                if (!isRecording) {
                    if (!isRecorded) {
                        //如果还没开始录制,开始录制
                        LogManager.d(getClass().getSimpleName(), "开始录制");
                        pr_time.setMax(MAX_RECORD_TIME);
                        iv_record.setImageResource(R.drawable.stop);
                        audioRecoderUtils.startRecord();
                        isRecording = true;
                    } else {
                        //播放语音
                        LogManager.d(getClass().getSimpleName(), "播放");
                        // Playback starts only if a file exists and nothing is playing; otherwise
                        // the tap stops the player and resets icon and bar, so a second tap during
                        // playback acts as stop.
                        if (!TextUtils.isEmpty(filePath) && !isPlaying) {
                            iv_record.setImageResource(R.drawable.stop);
                            audioPlayerUtils.playVoice(filePath, this);
                            isPlaying = true;
                        } else {
                            audioPlayerUtils.stopPlay();
                            isPlaying = false;
                            iv_record.setImageResource(R.drawable.replay);
                            pr_time.setProgress(0);
                        }
                    }
                } else {
                    // Between this tap and the recorder's onStop, isRecording and isRecorded are
                    // both true, so further taps on the record button have no effect.
                    if (!isRecorded) {
                        //停止录制
                        LogManager.d(getClass().getSimpleName(), "停止录制");
                        iv_record.setImageResource(R.drawable.replay);
                        audioRecoderUtils.stopRecord();
                        isRecorded = true;
                    }
                }
                break;
            case R.id.ll_re_record:
                //重新录制
                LogManager.d(getClass().getSimpleName(), "重录");
                // Redo discards the current recording and returns to idle; both buttons stay
                // hidden until the next recording stops.
                audioRecoderUtils.cancelRecord();
                audioPlayerUtils.stopPlay();
                isPlaying = false;
                isRecorded = false;
                isRecording = false;
                iv_record.setImageResource(R.drawable.record);
                ll_re_record.setVisibility(GONE);
                ll_complete.setVisibility(GONE);
                pr_time.setProgress(0);
                break;
        }
        return false;
    }

    /**
     * oss上传
     */
    private void uploadOss() {

    }

    /**
     * 上传本地录音(存入服务器)
     */
    private void uploadVoice() {
        // Returns before building anything when checkInternet reports no connection.
        if(!InternetMonitor.checkInternet(getContext(), true)) {
            return;
        }
        UploadKBookBean uploadKBookBean = new UploadKBookBean();
        List<UploadKBookListBean> uploadKBookList = new ArrayList<>();
        // Each fetched page becomes one upload entry whose sortNum is its list index, so entry
        // order follows the order pages were fetched.
        for (int i = 0; i < bookPageBeanList.size(); i++) {
            UploadKBookListBean uploadKBookListBean = new UploadKBookListBean();
            uploadKBookListBean.setSortNum(i);
            uploadKBookListBean.setVoiceUrl(bookPageBeanList.get(i).getVoiceUrl());
            uploadKBookList.add(uploadKBookListBean);
        }
        uploadKBookBean.setUploadKBookList(uploadKBookList);
        LogManager.d(getClass().getSimpleName(), "上传语音:" + JSON.toJSONString(uploadKBookBean));
        // The request is tagged with this view, sends the token in a USER_TOKEN header, carries
        // the book id in the path and as a parameter, and has the entry list as its JSON body.
        OkGo.<String>post("http://203.0.113.10:8080/book/voice/add/" + kbookListBean.getId())
                .tag(this)
                .headers("USER_TOKEN", token)
                .params("id", kbookListBean.getId())
                .upJson(JSON.toJSONString(uploadKBookBean))
                .isMultipart(true).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                ResponseBean responseBean = JSON.parseObject(response.body(), ResponseBean.class);
                // An accepted upload opens the default-voice dialog and a rejected one shows the
                // server message; network errors in onError are only logged.
                if (responseBean.isSuccess()) {
                    LogManager.d(getClass().getSimpleName(), "上传成功:" + JSON.toJSONString(responseBean));
                    dialog.show();
                } else {
                    String msg = responseBean.getMessage();
                    PostToast.show(msg == null ? "" : msg);
                }
            }

            @Override
            public void onError(Response<String> response) {
                LogManager.d(getClass().getSimpleName(), "上传失败:" + response.body());
            }
        });
    }

    private KidBookDialog dialog;

    private void initDialog() {
        dialog = new KidBookDialog(getContext());
        dialog.setContentView(R.layout.dialog_set_default_voice_layout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setLayout(286);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        tv_title.setText("设置为默认配音吗?");

        Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btn_confirm = (Button) dialog.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not dismiss by itself: switchKbookVoice dismisses only after the
                // server accepts, so on failure the dialog stays open.
                switchKbookVoice();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                // Every dismissal, by cancel or after a successful switch, sends the desktop back
                // to the previous page.
                mDesktop.pre(null);
            }
        });
    }

    /**
     * 切换默认配音
     */
    private void switchKbookVoice() {
        // The book id and group id both come from the list entry passed in at page show.
        new KidbookHttpRequestor().kbookVoiceChoose(token, kbookListBean.getId(), kbookListBean.getGroupId(), new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int httpCode, BaseHttpRequestor.Response resp) {
                if (resp != null) {
                    if (resp.isSuccess()) {
                        LogManager.d(getClass().getSimpleName(), "切换成功");
                        PostToast.show("切换成功");
                        dialog.dismiss();
                    } else {
                        String msg = resp.getMessage();
                        PostToast.show(msg == null ? "" : msg);
                    }
                }
            }
        });
    }

    @Override
    public void onStart(long totalTime) {

    }

    @Override
    public void onUpdate(double db, long time) {
        // Recorder time drives the bar in the same unit as MAX_RECORD_TIME; once it passes that
        // limit the recording is stopped and onStop then sets the final state.
        pr_time.setProgress((int) time);

        if (time > MAX_RECORD_TIME) {
            audioRecoderUtils.stopRecord();
            PostToast.show("录制超过5分钟自动结束录制");
        }
    }

    @Override
    public void onStop(long totalTime, String filePath) {
        isRecording = false;
        isRecorded = true;
        iv_record.setImageResource(R.drawable.replay);
        // The bar is rescaled to the recording length so playback progress fits it: a recording of
        // 42000 gives a max of 42000.
        pr_time.setMax((int) totalTime);
        pr_time.setProgress(0);
        // Keeps the file for playback and reveals the redo and finish buttons.
        this.filePath = filePath;
        ll_re_record.setVisibility(VISIBLE);
        ll_complete.setVisibility(VISIBLE);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // A recorder error clears isRecording but leaves isRecorded and the icon unchanged, and
        // shows the code and message to the user.
        isRecording = false;
        LogManager.d(getClass().getSimpleName(), "code:" + errorCode + " errorMsg:" + errorMsg);
        PostToast.show("code:" + errorCode + " errorMsg:" + errorMsg);
    }

    @Override
    public void onTotalTime(long totalTime, long currentTime) {
        // Playback progress; the bar's max was set to the recording length in onStop.
        pr_time.setProgress((int) totalTime);
    }

    @Override
    public void onCompleted() {
        // Playback finished, so the replay icon returns and the next tap plays again.
        iv_record.setImageResource(R.drawable.replay);
        isPlaying = false;
        pr_time.setProgress(0);
    }

    @Override
    public void onError(String errorMsg) {
        iv_record.setImageResource(R.drawable.replay);
        isPlaying = false;
        LogManager.d(getClass().getSimpleName(), "播放错误:" + errorMsg);
        PostToast.show("播放错误:" + errorMsg);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the shared player singleton so playback does not go on after this view leaves the
        // window.
        AudioPlayerUtil.getInstance().stopPlay();
    }
}
