/*
 * Wraps the OkDownload manager in a lazily created singleton that sets its download folder and
 * thread pool once, then starts, queries, detaches listeners from and removes download tasks keyed
 * by a caller-chosen tag. Each method fetches OkDownload.getInstance() itself, so the only state
 * kept here is the singleton. The instance methods are reached only through getDownloader, so the
 * folder and pool size are set before any task is started here.
 */
package com.zalvotia.kidbook.download;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.lzy.okserver.task.XExecutor;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.PathUtils;

import java.io.File;

/**
 * @PackageName: com.zalvotia.kidbook.download
 * @ClassName: Downloader
 * @Description: 下载器
 *
 */

public final class Downloader implements XExecutor.OnAllTaskEndListener {
    private static final String TAG = "Downloader";
    /**
     * Volatile so the double-checked locking in getDownloader never hands out a partly built
     * instance.
     */
    private static volatile Downloader downloader;

    private Downloader() {
        OkDownload downloader = OkDownload.getInstance();
        File file = PathUtils.getBaseDisectory();
        // If the base directory is unavailable the folder is left at OkDownload's own setting;
        // otherwise files go to <base>/downloader/.
        if (file != null) {
            String basePath = file.getAbsolutePath();
            downloader.setFolder(basePath + File.separator + "downloader" + File.separator);
        }
        // Sets the pool's core size to two threads for running downloads.
        downloader.getThreadPool().setCorePoolSize(2);
        downloader.addOnAllTaskEndListener(this);
    }

    public static final Downloader getDownloader() {
        if (downloader == null) {
            synchronized (Downloader.class) {
                if (downloader == null) {
                    downloader = new Downloader();
                }
            }
        }

        return downloader;
    }

    public String getFolder() {
        OkDownload downloader = OkDownload.getInstance();
        return downloader.getFolder();
    }

    /**
     * Synchronized so two calls with one tag can't both find no task and create it twice. An
     * existing task keeps its earlier file name; fileName applies only when the tag is new.
     */
    public synchronized void startTask(String tag, String url, String fileName, DownloadListener downloadListener) {
        OkDownload downloader = OkDownload.getInstance();

        DownloadTask downloadTask = null;

        LogManager.d(TAG, "tag:" + tag + ", url:" + url + ", fileName:" + fileName);

        if (downloader != null) {
            boolean isExist = downloader.hasTask(tag);
            if (isExist) {
                downloadTask = downloader.getTask(tag);
            } else {
                downloadTask = OkDownload.request(tag, OkGo.get(url))
                        .save();
                downloadTask.fileName(fileName);
            }
        }

        if (downloadTask != null) {
            // 如果已经添加过相同的任务监听，可以先去掉，避免重复添加监听
            downloadTask.unRegister(tag);
            if (downloadListener != null) {
                downloadTask.register(downloadListener);
            }
            // Finished or failed tasks are restarted, new or paused ones are started, and tasks
            // already loading or waiting are left running with the new listener attached.
            switch (downloadTask.progress.status) {
                case Progress.ERROR:
                case Progress.FINISH:
                    downloadTask.restart();
                    break;
                case Progress.NONE:
                case Progress.PAUSE:
                    downloadTask.start();
                    break;
            }
        }
    }

    /**
     * True only while the tag's task is loading or waiting; unknown tags and paused, finished or
     * failed tasks give false.
     */
    public boolean hasLivelyTask(String tag) {
        boolean livelyTask = false;
        OkDownload downloader = OkDownload.getInstance();
        boolean isExist = (null != downloader) && downloader.hasTask(tag);
        if (isExist) {
            DownloadTask downloadTask = downloader.getTask(tag);
            if (downloadTask != null) {
                livelyTask = (downloadTask.progress.status == Progress.LOADING
                        || downloadTask.progress.status == Progress.WAITING);
            }
        }

        return livelyTask;
    }

    public void unRegisterListener(String tag, DownloadListener listener) {
        OkDownload okDownload = OkDownload.getInstance();
        if (null == okDownload) {
            return;
        }
        boolean isExist = okDownload.hasTask(tag);
        if (!isExist) {
            return;
        }
        DownloadTask downloadTask = okDownload.getTask(tag);
        if (downloadTask != null) {
            // A non-empty tag takes precedence: listeners are removed by tag, and the listener
            // argument is used only when the tag is empty.
            if (!TextUtils.isEmpty(tag)) {
                downloadTask.unRegister(tag);
            } else if (listener != null) {
                downloadTask.unRegister(listener);
            }
        }
    }

    public void cancelTask(String tag) {
        OkDownload downloader = OkDownload.getInstance();
        boolean isExist = (null != downloader) && downloader.hasTask(tag);
        if (isExist) {
            downloader.removeTask(tag);
        }
    }

    public void removeAnyTask() {
        OkDownload downloader = OkDownload.getInstance();
        if (null != downloader) {
            // Running transfers are paused first, then every task is removed from the manager.
            downloader.pauseAll();
            downloader.removeAll(true);
        }
    }

    @Override
    public void onAllTaskEnd() {

    }
}
