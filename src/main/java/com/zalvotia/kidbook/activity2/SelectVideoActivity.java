/*
 * Loads every video from TCVideoEditerMgr on a background HandlerThread and hands the list to
 * mMainHandler, which fills a four-column grid on the main thread. Tapping an item checks the
 * selected entry in turn: a possibly damaged file, then a missing file, then a duration under
 * three seconds. If all checks pass, TCVideoCutterActivity opens with the file path and this
 * screen finishes. onDestroy stops the worker looper and clears both handlers' queues.
 */
package com.zalvotia.kidbook.activity2;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.adapter.BaseRecyclerAdapter;
import com.zalvotia.kidbook.adapter.ChooseVideoAdapter;
import com.zalvotia.kidbook.adapter.TCVideoFileInfo;
import com.zalvotia.kidbook.media.videorecord.TCVideoCutterActivity;
import com.zalvotia.kidbook.utils.TCVideoEditerMgr;

import java.io.File;
import java.util.ArrayList;

public class SelectVideoActivity extends AppCompatActivity {
    private  String TAG = "SelectVideoActivity";
    private ImageView mBackIv; //返回
    private RecyclerView mRv; //列表展示
    private ProgressDialog mComProgressDialog;
    private ArrayList<TCVideoFileInfo> mTCVideoFileInfoList;
    private ChooseVideoAdapter mAdapter;
    private TCVideoEditerMgr mTCVideoEditerMgr;
    private HandlerThread mHandlerThread;
    private  Handler mHandler;
    private View no_result;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sheet_choose_video);
        init();
    }

    private void init() {

        mBackIv = (ImageView) findViewById(R.id.iv_back);
        mBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRv = (RecyclerView) findViewById(R.id.rv_choose_video);
        mTCVideoEditerMgr = TCVideoEditerMgr.getInstance(this);
        // The thread must be started before getLooper() is called; the Handler bound to that
        // looper runs posted work off the main thread.
        mHandlerThread = new HandlerThread("LoadList");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());

        mRv.setLayoutManager( new GridLayoutManager(this,4));
        mTCVideoFileInfoList = new ArrayList<>();
        mAdapter=new ChooseVideoAdapter(this,mTCVideoFileInfoList);
        mRv.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(onItemClickListener);
        // -1 marks that no item is selected when the grid first appears.
        mAdapter.setCurrentSelectedPos(-1);

        getViedeo();
    }
    private void getViedeo(){

        // getAllVideo runs on the worker thread; its result travels in a Message to mMainHandler,
        // because views and the adapter may only be touched on the main thread.
        mHandler.post( new Runnable() {
            @Override
            public void run() {
                ArrayList<TCVideoFileInfo> result = mTCVideoEditerMgr.getAllVideo();

                Message message = new Message();
                message.obj = result;
                mMainHandler.sendMessage(message);
            }
        });


    }
    // Receives the loaded video list on the main thread
    private Handler mMainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            ArrayList<TCVideoFileInfo> result = (ArrayList<TCVideoFileInfo>) msg.obj;
            // An empty result hides the grid itself; the adapter still receives the empty list
            // below.
            if (result.isEmpty()){
                mRv.setVisibility(View.GONE);
            }else {
                mRv.setVisibility(View.VISIBLE);
            }
            mAdapter.addAll(result);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Quitting the worker looper stops any load still queued; clearing mMainHandler drops a
        // result that arrives after the screen is gone.
        mHandlerThread.getLooper().quit();
        mHandlerThread.quit();
        mHandler.removeCallbacksAndMessages(null);
        mMainHandler.removeCallbacksAndMessages(null);
    }

    BaseRecyclerAdapter.OnItemClickListener onItemClickListener = new BaseRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            Log.d("click","onItemClick");
            // The entry is looked up by the adapter's stored selection index, not by the position
            // argument.
            if (mTCVideoFileInfoList.get(mAdapter.getmCurrentSelectedPos()) != null) {
                TCVideoFileInfo info = mTCVideoFileInfoList.get(mAdapter.getmCurrentSelectedPos());
                // Each rejected case shows a dialog and calls setIsClick(true) before returning,
                // so the screen stays open for another choice.
                if (isVideoDamaged(info)) {
                    showErrorDialog("抱歉，当前视频文件无法处理~");
                    mAdapter.setIsClick(true);
                    return;
                }
                File file = new File(info.getFilePath());
                if (!file.exists()) {
                    showErrorDialog("选择的文件不存在");
                    mAdapter.setIsClick(true);
                    return;
                }

                // Duration is in milliseconds: 2999 is rejected and 3000 is accepted.
                if (info.getDuration() < 3000L) {
                    showErrorDialog("短视频限制最短3秒");
                    mAdapter.setIsClick(true);
                    return;
                }

                setToResult(info.getFilePath());
            }
        }
    };


    /**
     * Only an entry whose recorded duration is 0 is probed. It counts as damaged when
     * setDataSource throws, when the duration metadata is empty, or when that value parses to 0. A
     * nonzero duration returns false without opening the file.
     */
    private boolean isVideoDamaged(TCVideoFileInfo info) {
        if (info.getDuration() == 0) {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
            try {
                mediaMetadataRetriever.setDataSource(info.getFilePath());
            } catch (Exception e) {
                return true;
            }
            String value = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (TextUtils.isEmpty(value)) {
                return true;
            }
            int bitrate = Integer.valueOf(value);
            if (bitrate == 0) {
                return true;
            }
            } finally {
                // This runs on every early return as well, so the retriever is always released; a
                // failure while releasing is only logged.
                try {
                    mediaMetadataRetriever.release();
                } catch (Exception e) {
                    Log.w(TAG, "release failed", e);
                }
            }
        }
        return false;
    }

    private void showErrorDialog(String content) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(content);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton("知道了",null);
        // This skips showing a dialog on an activity that is already closing.
        if (!isFinishing()){
            dialogBuilder.show();
        }
    }

    private void setToResult(String videoPath) {
        Log.d("click","setToResult");

        // The cutter reads the path from "key_video_editer_path" and gets type 4; finish() keeps
        // this picker off the back stack.
        Intent intent =new Intent(SelectVideoActivity.this,TCVideoCutterActivity.class);
        intent.putExtra("key_video_editer_path",videoPath);
        intent.putExtra("type",4);
        startActivity(intent);
        finish();

    }
}
