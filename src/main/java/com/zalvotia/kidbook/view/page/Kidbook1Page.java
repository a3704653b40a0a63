/*
 * Shows a paged list of books fetched with the account token, plays one book's pages in order, and
 * offers a bottom menu to re-record, continue recording or delete an entry. onFinishInflate builds
 * the list, the adapter and two dialogs. onPageShown creates the player, resets paging to page 1
 * and fetches the first page, and the adapter's load-more callback fetches later pages through
 * getData. A play tap marks one bean as playing and hands its page list to toPlayVoice, and the
 * player callback then steps the shared current index to the last page. Row child clicks set
 * dialogBean and dialogPosition, which the menu and continue-dialog handlers read later.
 */
package com.zalvotia.kidbook.view.page;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaeger.library.StatusBarUtil;
import com.pelmebex.lib.InternetMonitor;
import com.pelmebex.lib.clickholder.ClickHoldAttacher;
import com.pelmebex.lib.dialog.TransparentDialog;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.adapter.Kidbook1ListAdapter;
import com.zalvotia.kidbook.bean.KListBean;
import com.zalvotia.kidbook.bean.KbookListBean;
import com.zalvotia.kidbook.bean.KbookListDataBean;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.media.audio.AudioPlayer;
import com.zalvotia.kidbook.request.BaseHttpRequestor;
import com.zalvotia.kidbook.request.KidbookHttpRequestor;
import com.zalvotia.kidbook.utils.AudioPlayerUtilNew;
import com.zalvotia.kidbook.utils.KidbookPlayer;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.view.KidBookDialog;
import com.zalvotia.kidbook.view.statusbar.StatusbarAttrs;
import com.zalvotia.kidbook.view.widget.CustomLoadMoreView;
import com.zalvotia.kidbook.workspace.Desktop;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 听下图书
 */
public class Kidbook1Page extends FrameLayout implements Desktop.OnPageShownListener, ClickHoldAttacher.OnClickHoldedListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Bottom menu dialog, built once in initDialog and shown from a row's more button.
     */
    private TransparentDialog dialog;
    private Desktop mDesktop;
    private Kidbook1ListAdapter mAdapter;
    private RecyclerView rl_kidbook;

    /**
     * Created anew on each onPageShown with the callback that drives page-by-page playback;
     * onClickHolded, toPlayVoice and onDetachedFromWindow call it, so they rely on onPageShown
     * having run first.
     */
    private KidbookPlayer kidbookPlayer;

    /**
     * Pages of the book being played; current indexes into this list and is reset to 0 whenever a
     * new book starts.
     */
    private List<KListBean> kListBeans = new ArrayList<>();
    private int current = 0;
    /**
     * Bean of the row whose audio is playing, paired with playPosition so single-row refreshes hit
     * the right item.
     */
    private KbookListBean playBean = new KbookListBean();
    private LinearLayout ll_bottom_menu;
    /**
     * Row picked by the last iv_bg or iv_more click; the recording, continue and delete actions
     * all act on it.
     */
    private KbookListBean dialogBean;
    private KidBookDialog continueDialog;
    /**
     * Next page number to request; it starts at 1 and is replaced by the value loadMoreData
     * returns after each successful fetch.
     */
    private int mPage;
    private String token;
    private List<KbookListBean> listBeans = new ArrayList<>();
    private int dialogPosition;
    private int playPosition;
    private TextView chtv_go_on_record;

    public Kidbook1Page(Context context) {
        this(context, null);
    }

    public Kidbook1Page(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Kidbook1Page(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Casts the context to Activity, so the page must be inflated with an Activity context or
        // the cast throws ClassCastException.
        StatusBarUtil.setLightMode(((Activity) getContext()));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        rl_kidbook = findViewById(R.id.rl_kidbook);
        rl_kidbook.setLayoutManager(new LinearLayoutManager(getContext()));
        ((SimpleItemAnimator) rl_kidbook.getItemAnimator()).setSupportsChangeAnimations(false);
        mAdapter = new Kidbook1ListAdapter();
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        rl_kidbook.setAdapter(mAdapter);
        ll_bottom_menu = (LinearLayout) findViewById(R.id.ll_bottom_menu);
        token = MainApp.getInfo4Account("token");
        initAdapter();
        initDialog();
        initContinueDialog();
    }

    private void initAdapter() {
        // Falls back to page 1 only when no page number has been set yet.
        if (this.mPage == 0) {
            this.mPage = 1;
        }
        this.mAdapter.setNewData(null);
        // A preload number of 1 asks the adapter to request the next page once the list scrolls
        // within one item of its end.
        this.mAdapter.setPreLoadNumber(1);
        this.mAdapter.setEnableLoadMore(true);
        this.mAdapter.setLoadMoreView(new CustomLoadMoreView());
        this.mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            @Override
            public void onLoadMoreRequested() {
                // Reads the field mPage, which getData advances after each successful response, so
                // every load-more asks for the following page.
                getData(mPage);
            }
        });
    }

    private void initDialog() {
        dialog = new TransparentDialog(getContext());
        dialog.setContentView(R.layout.dialog_kidbook_bottom_menu);
        dialog.setCanceledOnTouchOutside(true);
        // Stretches the window to screen width and anchors it at the bottom, so the menu appears
        // as a bottom sheet.
        final Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = getResources().getDisplayMetrics(); // 获取屏幕尺寸
        lp.width = d.widthPixels; // 宽度为屏幕宽度
        dialogWindow.setGravity(Gravity.BOTTOM);

        TextView chtv_switch_voice = dialog.findViewById(R.id.chtv_switch_voice);
        // All four menu entries report to onClickHolded, which tells them apart by view id.
        ClickHoldAttacher.requestAttatchWithFuncationId(chtv_switch_voice, null, this);

        // Kept as a field because onItemChildClick relabels this entry from the status of the
        // chosen row.
        chtv_go_on_record = dialog.findViewById(R.id.chtv_go_on_record);
        ClickHoldAttacher.requestAttatchWithFuncationId(chtv_go_on_record, null, this);

        TextView chtv_delete = dialog.findViewById(R.id.chtv_delete);
        ClickHoldAttacher.requestAttatchWithFuncationId(chtv_delete, null, this);
        TextView cancel = dialog.findViewById(R.id.chtv_cancel);
        ClickHoldAttacher.requestAttatchWithFuncationId(cancel, null, this);
    }

    private void initContinueDialog() {
        continueDialog = new KidBookDialog(getContext());
        continueDialog.setContentView(R.layout.dialog_kbook_continue_record_layout);
        // A touch outside does not close this dialog, but the back key does, because it stays
        // cancelable.
        continueDialog.setCanceledOnTouchOutside(false);
        continueDialog.setCancelable(true);
        Button btn_cancel = (Button) continueDialog.findViewById(R.id.btn_cancel);
        Button btn_confirm = (Button) continueDialog.findViewById(R.id.btn_confirm);
        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                continueDialog.dismiss();
            }
        });
        btn_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming opens the recording page with the row saved by the earlier iv_bg
                // click.
                mDesktop.show(R.layout.page_kidbook_record_new, dialogBean);
                continueDialog.dismiss();
            }
        });
    }

    @Override
    public void onPageShown(Desktop desktop, int pageId, View view, Object data, StatusbarAttrs statusbarAttrs) {
        this.mDesktop = desktop;
        kidbookPlayer = new KidbookPlayer(new MyNewPlayerCallBack());
        mPage = 1;
        // Each showing clears the adapter and releases the shared AudioPlayer before the first
        // page is fetched, so nothing left over from an earlier showing is displayed or heard.
        mAdapter.initData();
        AudioPlayer.getInstance().release();
        getData(mPage);
    }

    private void getData(final int currentPage) {
        new KidbookHttpRequestor().kbooklist(token, mPage, 10, new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int status, BaseHttpRequestor.Response response) {
                // The empty view is set before the result is checked, so it shows whenever the
                // list is still empty; a null response changes nothing else.
                mAdapter.setEmptyView(View.inflate(getContext(), R.layout.list_empty2_layout, null));
                if (response != null) {
                    if (response.isSuccess()) {
                        KbookListDataBean kbookListDataBean = JSON.parseObject(response.getData().toString(), KbookListDataBean.class);
                        listBeans = kbookListDataBean.getKbookList();
                        // loadMoreData receives the page size of 10 and the parsed list, and its
                        // return becomes the page the next load-more requests.
                        mPage = mAdapter.loadMoreData(currentPage, 10, false, listBeans);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        String errMsg = response.getMessage();
                        // A failed response shows the generic network-error string rather than the
                        // server message.
                        PostToast.show(getResources().getString(R.string.network_error));
                    }
                }
            }
        });
    }

    @Override
    public boolean onClickHolded(View view, String funcationId) {
        // Dispatches the bottom menu entries by view id and returns false for every entry.
        switch (view.getId()) {
            case R.id.chtv_go_on_record:
                mDesktop.show(R.layout.page_kidbook_record_new, dialogBean);
                dialog.dismiss();
                break;
            case R.id.chtv_switch_voice:
                dialog.dismiss();
                break;
            case R.id.chtv_delete:
                // Deleting stops playback first and refreshes the playing row, so that row does
                // not stay marked as playing once the list changes.
                if (playBean != null) {
                    playBean.setPlaying(false);
                }
                kidbookPlayer.stop();
                mAdapter.notifyItemChanged(playPosition);
                // Uses the position captured when the menu was opened, not one looked up again.
                deleteKbook(dialogPosition);
                dialog.dismiss();
                break;
            case R.id.chtv_cancel:
                dialog.dismiss();
                break;
        }
        return false;
    }

    private void deleteKbook(final int position) {
        // The server identifies the book to delete by the group id of dialogBean.
        int groupId = dialogBean.getGroupId();
        new KidbookHttpRequestor().deleteKbook(token, groupId, new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int status, BaseHttpRequestor.Response response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        PostToast.show("删除成功");
                        // On success the row at the captured position is removed, and the list
                        // then fetches again from the current mPage.
                        mAdapter.remove(position);
                        getData(mPage);
                    } else {
                        String errMsg = response.getMessage();
                        PostToast.show(errMsg == null ? "" : errMsg);
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // iv_bg opens the continue dialog, iv_more opens the menu, and iv_play toggles playback
        // for the row at position.
        switch (view.getId()) {
            case R.id.iv_bg://继续录制
                // The dialog is shown before dialogBean is set, but its buttons read dialogBean
                // only when pressed, so the value is in place by then.
                continueDialog.show();
                dialogPosition = position;
                dialogBean = mAdapter.getItem(position);
                break;
            case R.id.iv_more://更多
                dialogPosition = position;
                dialogBean = mAdapter.getItem(position);
                int status = dialogBean.getStatus();
                // Status 1 labels the entry as re-record and any other status as continue; both
                // open the same recording page.
                if (status == 1) {
                    chtv_go_on_record.setText("重新录制");
                } else {
                    chtv_go_on_record.setText("继续录制");
                }
                dialog.show();
                break;
            case R.id.iv_play:
                playPosition = position;
                playBean = mAdapter.getItem(position);
                List<KbookListBean> data = adapter.getData();
                // Clears the playing flag on every other row, so at most one row shows as playing.
                for (int i = 0; i < data.size(); i++) {
                    if (position != i) {
                        data.get(i).setPlaying(false);
                    }
                }
                // A second tap on the playing row stops it; otherwise playback starts from page
                // index 0 of that book's kList.
                if (playBean.isPlaying()) {
                    playBean.setPlaying(false);
                    kidbookPlayer.stop();
                } else {
                    playBean.setPlaying(true);
                    current = 0;
                    kListBeans = playBean.getkList();
                    toPlayVoice();
                }
                // A full refresh is needed because flags on other rows may have changed as well.
                adapter.notifyDataSetChanged();
                break;
        }
    }

    private void toPlayVoice() {
        // With no connectivity the row is marked as not playing and returns; the
        // notifyDataSetChanged that follows in onItemChildClick redraws it.
        if (!InternetMonitor.checkInternet(getContext(), true)) {
            playBean.setPlaying(false);
            return;
        }
        // A book whose page list is null or empty starts no audio.
        if (kListBeans == null || kListBeans.isEmpty()) {
            return;
        }
        kidbookPlayer.play(kListBeans.get(current).getVoiceUrl());
    }

    /**
     * complete and error advance in the same way, so a page that fails to play is skipped instead
     * of ending the book. With 3 pages, after index 2 ends, current equals size - 1, so the row is
     * marked stopped and refreshed.
     */
    private class MyNewPlayerCallBack implements AudioPlayerUtilNew.NewPlayerCallBack {
        @Override
        public void start(MediaPlayer mp) {
            LogManager.d(getClass().getSimpleName(), "onPlayStart:开始播第" + (current + 1) + "页");

        }

        @Override
        public void complete() {
            LogManager.d(getClass().getSimpleName(), "onCompleted:结束播第" + (current + 1) + "页");
            if (current < kListBeans.size() - 1) {
                // Advances only while playBean is still flagged as playing; a user stop clears the
                // flag, so the chain ends at the page that just finished.
                if (playBean.isPlaying()) {
                    current = current + 1;
                    kidbookPlayer.play(kListBeans.get(current).getVoiceUrl());
                }
            } else {
                playBean.setPlaying(false);
                mAdapter.notifyItemChanged(playPosition);
            }
        }

        @Override
        public void error() {
            LogManager.d(getClass().getSimpleName(), "onPlayError:播第" + (current + 1) + "页出错");
            if (current < kListBeans.size() - 1) {
                if (playBean.isPlaying()) {
                    current = current + 1;
                    kidbookPlayer.play(kListBeans.get(current).getVoiceUrl());
                }
            } else {
                playBean.setPlaying(false);
                mAdapter.notifyItemChanged(playPosition);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        kidbookPlayer.release();
        List<KbookListBean> data = mAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setPlaying(false);
        }
        mAdapter.notifyDataSetChanged();
    }
}
