/*
 * Lists the account's recorded picture books from the server, plays a book's pages as a chain of
 * audio clips, and offers a bottom menu and a confirm dialog to continue recording (by returning
 * to MainActivity with the book) or to delete it. getData fetches pages of 10 items, and the value
 * loadMoreData returns is kept in mPage for the next request. Load-more and a successful delete
 * both call getData again. Playback state is shared between onItemChildClick, which starts or
 * stops a book, and MyNewPlayerCallBack, which moves through the clips using playBean,
 * playPosition, kListBeans and current. dialogPosition and dialogBean record which item the menu
 * or dialog is acting on.
 */
package com.zalvotia.kidbook.activity2;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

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
import com.zalvotia.kidbook.common.BaseActivity;
import com.zalvotia.kidbook.common.MainActivity;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.media.audio.AudioPlayer;
import com.zalvotia.kidbook.request.BaseHttpRequestor;
import com.zalvotia.kidbook.request.KidbookHttpRequestor;
import com.zalvotia.kidbook.utils.AudioPlayerUtilNew;
import com.zalvotia.kidbook.utils.KidbookPlayer;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.view.KidBookDialog;
import com.zalvotia.kidbook.view.TitleActionBar;
import com.zalvotia.kidbook.view.widget.CustomLoadMoreView;

import java.util.ArrayList;
import java.util.List;

public class KidbookActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener, ClickHoldAttacher.OnClickHoldedListener {

    RecyclerView mRvList;

    TitleActionBar titleActionBar;

    /**
     * Page number for the next request. It starts at 1 and is replaced by loadMoreData's return
     * value after each successful fetch.
     */
    private int mPage;

    private Kidbook1ListAdapter mAdapter;
    private TransparentDialog dialog;
    private TextView chtv_go_on_record;
    private KidBookDialog continueDialog;
    /**
     * Position of the item whose menu or confirm dialog was opened last. deleteKbook removes this
     * row.
     */
    private int dialogPosition;
    /**
     * Book behind the open menu or dialog. Its group id is sent on delete, and the whole bean is
     * passed to MainActivity for recording.
     */
    private KbookListBean dialogBean;
    private KidbookPlayer kidbookPlayer;
    /**
     * Adapter position of the book being played, used to redraw only that row when playback ends
     * or is stopped.
     */
    private int playPosition;
    /**
     * Page clips of the book being played. current indexes into this list.
     */
    private List<KListBean> kListBeans = new ArrayList<>();
    private int current = 0;
    /**
     * Starts as an empty bean, so the delete branch can clear its playing flag even before
     * anything was played.
     */
    private KbookListBean playBean = new KbookListBean();
    private List<KbookListBean> listBeans;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kidbook);
        StatusBarUtil.setLightMode(this);
        ButterKnife.bind(this);
        initData();
    }

    protected void initData() {
        titleActionBar.setTitleText("K绘本");
        titleActionBar.setDisplayMode(false);
        titleActionBar.displayRight(false);

        // The account token is read once and sent with every list and delete request.
        token = MainApp.getInfo4Account("token");
        kidbookPlayer = new KidbookPlayer(new MyNewPlayerCallBack());
        mRvList.setLayoutManager(new LinearLayoutManager(mContext));
        ((SimpleItemAnimator) mRvList.getItemAnimator()).setSupportsChangeAnimations(false);
        mAdapter = new Kidbook1ListAdapter();
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        mRvList.setAdapter(mAdapter);
        mPage = 1;
        // Releases the app-wide AudioPlayer instance before this screen starts using its own
        // KidbookPlayer.
        AudioPlayer.getInstance().release();

        // getData only starts the request. The rows are filled in its response callback.
        getData(mPage);
        mAdapter.initData();
        initAdapter();
        initDialog();
        initContinueDialog();
    }

    private void initAdapter() {
        // A page of 0 is treated as the first page before load-more is wired up.
        if (mPage == 0) mPage = 1;
        mAdapter.setNewData(null);
        // Load-more is requested when the list is one item away from its end.
        mAdapter.setPreLoadNumber(1);
        mAdapter.setEnableLoadMore(true);
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The next page is always taken from mPage, which the last successful response
                // advanced.
                getData(mPage);
            }
        });
    }

    private void initDialog() {
        dialog = new TransparentDialog(mContext);
        dialog.setContentView(R.layout.dialog_kidbook_bottom_menu);
        dialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = getResources().getDisplayMetrics();
        // The menu spans the full screen width and is anchored to the bottom, like a bottom sheet.
        lp.width = d.widthPixels;
        dialogWindow.setGravity(Gravity.BOTTOM);


        // All four menu entries report taps to onClickHolded with this activity as listener.
        // chtv_go_on_record is kept in a field so its label can change per book.
        ClickHoldAttacher.requestAttatchWithFuncationId((TextView) dialog.findViewById(R.id.chtv_switch_voice), null, KidbookActivity.this);
        chtv_go_on_record = (TextView) dialog.findViewById(R.id.chtv_go_on_record);
        ClickHoldAttacher.requestAttatchWithFuncationId(chtv_go_on_record, null, KidbookActivity.this);
        ClickHoldAttacher.requestAttatchWithFuncationId((TextView) dialog.findViewById(R.id.chtv_delete), null, KidbookActivity.this);
        ClickHoldAttacher.requestAttatchWithFuncationId((TextView) dialog.findViewById(R.id.chtv_cancel), null, KidbookActivity.this);
    }

    private void initContinueDialog() {
        continueDialog = new KidBookDialog(mContext);
        continueDialog.setContentView(R.layout.dialog_kbook_continue_record_layout);
        // Tapping outside does not close this dialog, but the back key and the cancel button do.
        continueDialog.setCanceledOnTouchOutside(false);
        continueDialog.setCancelable(true);

        Button tv_cancel = (Button) continueDialog.findViewById(R.id.btn_cancel);
        Button tv_sure = (Button) continueDialog.findViewById(R.id.btn_confirm);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                continueDialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity is brought forward
                // instead of a new one stacking up. It opens the recording page for dialogBean,
                // the same intent the menu's continue entry sends.
                Intent intent = new Intent(mContext, com.zalvotia.kidbook.common.MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("isCallBack", true);
                intent.putExtra("layout", R.layout.page_kidbook_record_new);
                intent.putExtra("KbookListBean", dialogBean);
                startActivity(intent);

                continueDialog.dismiss();
            }
        });
    }

    /**
     * Every caller passes mPage, so the page sent to the server and the page handed to
     * loadMoreData are the same number. The page size is 10 in both places.
     */
    private void getData(final int page) {
        new KidbookHttpRequestor().kbooklist(token, mPage, 10, new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int resultCode, BaseHttpRequestor.Response response) {
                // The empty placeholder is set on every response, so a list with no books shows it
                // instead of a blank screen.
                mAdapter.setEmptyView(View.inflate(mContext, R.layout.list_empty2_layout, null));
                if (response != null) {
                    if (response.isSuccess()) {
                        KbookListDataBean kbookDataBeanTest = JSON.parseObject(response.getData().toString(), KbookListDataBean.class);
                        listBeans = kbookDataBeanTest.getKbookList();
                        // loadMoreData gets the requested page, the page size and the new items.
                        // Its return value becomes the page asked for next.
                        mPage = mAdapter.loadMoreData(page, 10, false, listBeans);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        response.getMessage();
                        // Any unsuccessful response shows the generic network-error toast. A null
                        // response changes nothing on screen.
                        PostToast.show(getResources().getString(R.string.network_error));
                    }
                }
            }
        });
    }

    /**
     * Handles taps on the bottom menu's entries. Every branch dismisses the menu, and the method
     * always returns false.
     */
    @Override
    public boolean onClickHolded(View v, String funcationId) {
        switch (v.getId()) {
            case R.id.chtv_switch_voice:
                dialog.dismiss();

                break;

            case R.id.chtv_go_on_record:
                Intent intent = new Intent(mContext, com.zalvotia.kidbook.common.MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("isCallBack", true);
                intent.putExtra("layout", R.layout.page_kidbook_record_new);
                intent.putExtra("KbookListBean", dialogBean);
                startActivity(intent);

                dialog.dismiss();

                break;
            case R.id.chtv_delete:
                //如果是删除播放中的，就把当前状态更改一下
                if (playBean != null) {
                    playBean.setPlaying(false);
                }
                kidbookPlayer.stop();
                mAdapter.notifyItemChanged(playPosition);

                // Deletes the book remembered when its menu was opened, using dialogPosition for
                // the row and dialogBean for the group id.
                deleteKbook(dialogPosition);
                dialog.dismiss();

                break;
            case R.id.chtv_cancel:
                dialog.dismiss();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * On success the row is removed locally at once, then the current page is requested again. On
     * failure the server's message is shown, or an empty toast if it sent none. A null response is
     * ignored.
     */
    private void deleteKbook(final int position) {
        new KidbookHttpRequestor().deleteKbook(token, dialogBean.getGroupId(), new BaseHttpRequestor.KidbookHttpTextResponse() {
            @Override
            public void onKidbookHttpTextResponsed(int resultCode, BaseHttpRequestor.Response response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        PostToast.show("删除成功");
                        mAdapter.remove(position);
                        getData(mPage);
                    } else {
                        String message = response.getMessage();
                        if (message == null) message = "";
                        PostToast.show(message);
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    /**
     * Handles the play, cover and more buttons inside a row. position is the adapter index of that
     * row.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.iv_play: {
                playPosition = position;
                playBean = mAdapter.getItem(position);
                List<KbookListBean> adapterData = adapter.getData();

                // Clears the playing flag on every other book first, so at most one row shows as
                // playing.
                for (int i = 0; i < adapterData.size(); i++) {
                    if (position != i) {
                        adapterData.get(i).setPlaying(false);
                    }
                }
                // A second tap on the playing book stops it. Otherwise playback restarts from the
                // first clip (current = 0) of that book's page list.
                if (playBean.isPlaying()) {
                    playBean.setPlaying(false);
                    kidbookPlayer.stop();

                } else {
                    playBean.setPlaying(true);
                    current = 0;
                    kListBeans = playBean.getkList();
                    toPlayVoice();
                }
                // All rows are redrawn because the loop above may have changed the flag on any of
                // them.
                adapter.notifyDataSetChanged();
                break;
            }
            // Tapping the cover opens the continue-recording dialog. The item is stored here and
            // read only when the dialog's confirm button is pressed.
            case R.id.iv_bg: {
                continueDialog.show();
                dialogPosition = position;
                dialogBean = mAdapter.getItem(position);
                break;
            }
            case R.id.iv_more: {
                dialogPosition = position;
                dialogBean = mAdapter.getItem(position);
                // Status 1 gets the "re-record" label (重新录制); any other status gets "continue
                // recording" (继续录制). Both labels send the same intent.
                if (dialogBean.getStatus() == 1) {
                    chtv_go_on_record.setText("重新录制");
                } else {
                    chtv_go_on_record.setText("继续录制");
                }
                dialog.show();

                break;
            }
            default:
                break;
        }
    }

    /**
     * Without a connection the playing flag is cleared and nothing plays; the caller's
     * notifyDataSetChanged then redraws the row. A null or empty clip list returns without
     * playing. Otherwise the clip at current is played.
     */
    private void toPlayVoice() {
        boolean hasInternet = InternetMonitor.checkInternet(mContext, true);
        if (!hasInternet) {
            playBean.setPlaying(false);
            return;
        }
        if (kListBeans == null || kListBeans.isEmpty()) {
            return;
        }
        kidbookPlayer.play(kListBeans.get(current).getVoiceUrl());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released first, then every book's playing flag is reset so no row stays
        // marked as playing.
        kidbookPlayer.release();

        List<KbookListBean> data = mAdapter.getData();
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setPlaying(false);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Chains a book's clips one after another. Both complete and error move to the next clip, so a
     * failing clip is skipped. For example, with 3 clips: clip 0 finishes, clip 1 plays; clip 1
     * finishes, clip 2 plays; clip 2 finishes, and since current 2 equals size minus 1, the book
     * is marked as not playing and its row redrawn.
     */
    private class MyNewPlayerCallBack implements AudioPlayerUtilNew.NewPlayerCallBack {

        @Override
        public void start(MediaPlayer mp) {
            // Page numbers in the logs are 1-based (current + 1).
            LogManager.d(getClass().getSimpleName(), "onPlayStart:开始播第" + (current + 1) + "页");
        }

        @Override
        public void error() {
            LogManager.d(getClass().getSimpleName(), "onPlayError:播第" + (current + 1) + "页出错");
            if (current < kListBeans.size() - 1) {
                // If the user stopped the book meanwhile, its flag is false and the chain ends
                // here without advancing.
                if (playBean.isPlaying()) {
                    current++;
                    kidbookPlayer.play(kListBeans.get(current).getVoiceUrl());
                }
            } else {
                //播放完成
                playBean.setPlaying(false);
                mAdapter.notifyItemChanged(playPosition);
            }
        }

        @Override
        public void complete() {
            LogManager.d(getClass().getSimpleName(), "onCompleted:结束播第" + (current + 1) + "页");
            if (current < kListBeans.size() - 1) {
                // Same rule as in error: the next clip plays only while the book is still marked
                // as playing.
                if (playBean.isPlaying()) {
                    current++;
                    kidbookPlayer.play(kListBeans.get(current).getVoiceUrl());
                }
            } else {
                //播放完成
                playBean.setPlaying(false);
                mAdapter.notifyItemChanged(playPosition);
            }
        }
    }

}
