/*
 * Fetches, caches and plays back picture-book resources in response to image recognition results.
 * A cloud hit on a cover ("bookId,0,…") looks up the book record remotely, then either reuses the
 * cached data set and audio folders or downloads both zip archives, checks their MD5, unzips them
 * and records the book in the cache table. Once garreTix accepts the resources the book becomes
 * current, and page results passed to trySendMata are queued to a dedicated looper thread that
 * finds the page's mp3 and hands it to garreTix. The looper thread, downloader callbacks and an
 * AsyncTask worker share current, past, cloudResource, cateList and sign, guarded in places by
 * cloudLock, cacheLock, unzipLock and this. Before any download, other books' folders are evicted
 * until the cache limit and free-space checks pass.
 */
package com.zalvotia.kidbook.discern;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;

import cn.garretix.Target;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.IOUtils;
import com.lzy.okserver.download.DownloadListener;
import com.pelmebex.lib.util.FileUtil;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.ArBook;
import com.zalvotia.kidbook.bean.Cate;
import com.zalvotia.kidbook.bean.MassBean;
import com.zalvotia.kidbook.bean.PageAudio;
import com.zalvotia.kidbook.common.Common;
import com.zalvotia.kidbook.common.Config;
import com.zalvotia.kidbook.common.Constants;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.common.TextListener;
import com.zalvotia.kidbook.download.Downloader;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.utils.FileUtilsHJ;
import com.zalvotia.kidbook.utils.ListUtils;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.LogUtils;
import com.zalvotia.kidbook.utils.MD5Util;
import com.zalvotia.kidbook.utils.PathUtils;
import com.zalvotia.kidbook.utils.PostToast;
import com.zalvotia.kidbook.utils.ResponseUtil;
import com.zalvotia.kidbook.utils.ZipUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

class EasyManager {
    private static final String TAG = "EasyManager";
    /**
     * Held for each pass of the eviction loop in doFreeCache, so the size sum and the deletion of
     * one book over cateList happen as one step.
     */
    private final Object cacheLock = new Object();
    /**
     * Serializes cloud status handling in invoke, which reads and writes cloudResource and
     * cleanCloud.
     */
    private final Object cloudLock = new Object();

    private GarreTix garreTix;
    /**
     * Assigned on the SubRunnable thread, not in the constructor, so it stays null for a short
     * time after construction; trySendMata and cleanLocalResult drop their work while it is null.
     */
    private Handler handler;
    /**
     * Persistent store of Cate records keyed by book id; cateList mirrors it in memory.
     */
    private ICache iCache = new DbCache();
    private String path;//book书本解压路径
    private String unzipPath;//音频解压目录
    private String zipPath;//zip下载目录
    /**
     * In-memory list of cached books, loaded in the constructor, edited by updateCache and scanned
     * by the eviction code to sum occupied bytes.
     */
    private List<Cate> cateList;
    /**
     * Root storage folder; its free space is what getActiveSize measures.
     */
    private File baseDir;
    /**
     * Tracks the download started most recently by downloadResource; each LoadListener keeps its
     * own reference, so replacing this field does not detach running listeners.
     */
    private Sign sign;
    private ArBook current;//current:::::当前所使用的绘本
    /**
     * Last page recognition accepted for playback on the looper thread; trySendMata compares new
     * results with it to drop repeats.
     */
    private ArBean past;
    private boolean isLearn;//isLearn:::是否首次识别
    private boolean cleanCloud;//cleanCloud::::是否清空云端标志
    /**
     * Holds the "bookId,0" key of the last handled cover, e.g. "10235,0"; while it matches,
     * further hits on that cover are ignored, and emptying it lets the same cover be looked up
     * again.
     */
    private String cloudResource;//cloudResource:::云端识别路径

    EasyManager(GarreTix garreTix) {
        this.garreTix = garreTix;
        baseDir= PathUtils.getBaseDisectory();
        path = baseDir.getAbsolutePath() + File.separator;
        unzipPath = path + Constants.AUDIO_PATH;
        // Zip archives are written to the downloader's own folder, while unzipped content goes
        // under baseDir.
        zipPath = Downloader.getDownloader().getFolder();
        // 绘本特征识别线程
        Runnable runnable = new SubRunnable();
        // The handler is created on this new thread, so messages sent before the thread has run
        // are silently skipped by the null checks.
        new Thread(runnable).start();
        // Loads cateList before any download or eviction can use it.
        listBookSource();
        try {
            //清理本地缓存目录
            FileUtilsHJ.deleteFileOrDirectory(path + "bookCache");
        } catch (Exception e) {
            // A failure to delete the cache folder is only printed; construction continues.
            e.printStackTrace();
        }
    }


    //调用发送绘本数据线程
    void trySendMata(String mata, String page, Integer delayed) {
        if (handler == null) {
            return;
        }
        // The page key plus the current time form the candidate; when it equals past it is dropped
        // as a repeat, so nothing is queued.
        ArBean arBean = new ArBean(System.currentTimeMillis(), page);
        if (!arBean.equals(past)) {
            LogManager.d(TAG, "mata:" + mata + ", page:" + page);
            try {
                // The book id is the first comma field of page, e.g. "10235,P3" gives 10235; a
                // non-numeric field throws and is only logged, and a book other than current
                // yields null and nothing is sent.
                MataTo mataTo = createMataTo(Integer.parseInt(page.split(",")[0]));
                if (mataTo == null) {
                    return;
                }
                mataTo.page = page;
                mataTo.mata = mata;
                mataTo.arBean = arBean;
                // Delivered to SubCallback on the looper thread; delayed is in milliseconds and
                // null means send immediately.
                Message message = handler.obtainMessage(SubCallback.PLAY_AUDIO_DEMAND);
                message.obj = mataTo;
                if (delayed != null) {
                    handler.sendMessageDelayed(message, delayed);
                } else {
                    handler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 绘本实体类
     * @param ArBook
     */
    void setUsingBook(ArBook ArBook) {
        this.current = ArBook;
    }

    ArBook getUsingBook() {
        return current;
    }

    /**
     * Asks the looper thread to blank past, so the clearing happens on the same thread that reads
     * and replaces it.
     */
    void cleanLocalResult() {
        if (handler != null) {
            handler.sendEmptyMessage(SubCallback.RESET_AUDIO_DEMAND);
        }
    }

    /**
     * Only raises a flag; cloudResource is actually emptied at the next cleanCloudSet call from
     * invoke.
     */
    void cleanCloudResult() {
        if (!cleanCloud) {
            cleanCloud = true;
        }
    }

    void invoke(int status, Target target) {
        LogManager.d("GarreTix", "receive cloud status: " + status);
        // Cloud statuses are handled only while Common.ismember is true and Common.intercept is
        // false; otherwise they are only logged.
        if (Common.ismember && !Common.intercept) {
            synchronized (cloudLock) {
                switch (status) {
                    //检测成功
                    case 1:
                        // Clears cloudResource only if cleanCloudResult was requested, so a
                        // pending request makes this hit re-fetch the same cover.
                        cleanCloudSet(false);
                        doCloudTarget(target);
                        if (!Common.status) {
                            Common.status = true;
                        }
                        break;
                    // Status 2 changes nothing.
                    case 2:
                        break;
                    case 3:
                        // Status 3 always empties cloudResource without touching Common.status.
                        cleanCloudSet(true);
                        break;
                    //检测失败
                    case 4:
                        cleanCloudSet(true);
                        if (Common.status) {
                            Common.status = false;
                        }
                        break;
                }
            }
        }
    }

    void resetDuration(int duration) {
        // Forwards to the last accepted recognition; with no past result the call does nothing.
        if (past != null) {
            past.resetDuration(duration);
        }
    }

    /**
     * Sets Common.isReading, then records a first-use flag under "graduate2". On the first call
     * the stored value is false, so true is written and isLearn stays false; the next call reads
     * true, caches it in isLearn and from then on skips the config lookup.
     */
    private void updateLearn() {
        if (!Common.isReading) {
            Common.isReading = true;
        }
        if (isLearn) {//已读过，或掌握知识点
            return;
        }
        Config config = Config.getInstance();
        if (config == null) {
            return;
        }
        isLearn = config.popBoolean("graduate2", false);
        //首次使用检测
        if (isLearn) {
            return;
        }
        config.putBoolean("graduate2", true);
    }

    /**
     * Copies the read and game flags, id and audio count from current when bookId matches it; for
     * any other book, or no current book, returns null.
     */
    private MataTo createMataTo(int bookId) {
        MataTo mataTo = null;
        if (current != null && bookId == current.getBookId()) {
            mataTo = new MataTo();
            mataTo.isRead = current.getIsRead();//是否点读 0/1
            mataTo.isGame = current.getIsGame(); //是否有测验游戏
            mataTo.bookId = current.getBookId();//绘本编号
            mataTo.audioCount = current.getAudioCount();//音频文件数
        }
        return mataTo;
    }

    /**
     * With status true the key is always cleared; with status false only when cleanCloud is
     * pending. Each clear also resets cleanCloud.
     */
    private void cleanCloudSet(boolean status) {
        if (status || cleanCloud) {
            cloudResource = "";
            if (cleanCloud) {
                cleanCloud = false;
            }
        }
    }


    /***
     * 匹配云端识别后处理
     * @param target
     */
    private void doCloudTarget(Target target) {
        if (target == null) {
            return;
        }

        /**
         * meat=10235,0,112765   10235   绘本编号  0：封面id  ，112765是交互编号
         */
        LogUtils.d(TAG, "receive: start targets uid: " + target.uid() + ", meta:" + target.meta());
        // Only cover hits trigger a lookup. For "10235,0,112765" the last comma is cut off, giving
        // resource "10235,0", which is then compared with cloudResource.
        if (target.meta().contains(",0,")) {
            int index = target.meta().lastIndexOf(",");
            String resource = target.meta().substring(0, index); //获取关键字
            // Skips the lookup while the same cover stays recognized, so repeated hits do not
            // restart the request or download.
            if (!TextUtils.equals(cloudResource, resource)) {
                LogUtils.d(TAG, "handle: start targets uid: " + target.uid() + ", meta:" + target.meta());
                cloudResource = resource;
                //去查询绘本封面信息
                doGetSrcByUid(resource, target.uid());
            }
        }
    }


    /**
     * Afterwards cateList is never null, even if the store returns null.
     */
    private void listBookSource() {
        cateList = iCache.list(Cate.class);
        if (cateList == null) {
            cateList = new ArrayList<>();
        }
    }

    /**
     * Each pass sums the stored sizes of all cached books and re-measures free space. While the
     * total exceeds limit or free space is below limit, one non-current book is deleted. Example
     * with limit 200 MiB: 250 MiB cached means moreCache, so one book goes and the check repeats.
     * The loop stops when both tests pass or cleanLocalCache removes nothing.
     */
    private void doFreeCache(long limit) {
        boolean free;
        do {
            synchronized (cacheLock) {
                if (ListUtils.isEmpty(cateList)) {
                    cateList = iCache.list(Cate.class);
                    // An empty store means nothing can be freed, so the loop exits even if free
                    // space is short.
                    if (ListUtils.isEmpty(cateList)) {
                        break;
                    }
                }
                long total = 0;
                for (Cate cate : cateList) { //转换已占用空间
                    if (cate == null) continue;
                    total += (cate.getMataSize() + cate.getAudioSize());
                }
                long active = getActiveSize();      //空闲空间大小
                boolean more = total > limit;       //缓存是否超过上限
                boolean lack = limit > active;      //空闲空间是否不足
                // Used only in the log line written when a book is removed.
                String describe = more && lack ? "both" : more ? "moreCache" : lack ? "lackSpace" : "==";
                free = more || lack;//缓存超限或空闲空间不足
                if (free) {//清除一本非当前绘本的缓存
                    free = cleanLocalCache(describe);
                }
            }
        } while (free);

    }

    //获取剩余空间
    private long getActiveSize() {
        // Returns the free bytes on the volume holding baseDir as available blocks times block
        // size, computed as a long.
        StatFs statFs = new StatFs(baseDir.getPath());
        long block = statFs.getBlockSize();
        long size = statFs.getAvailableBlocks();
        return size * block;
    }

    /**
     * 清除本地缓存
     * @return
     */
    private boolean cleanLocalCache(String describe) {
        // Walks cateList in order and skips the current book. The first other book whose mata and
        // audio folders are both deleted is removed from the list and store, and true is returned;
        // if no folder pair deletes fully, false ends the eviction loop.
        if (ListUtils.isEmpty(cateList)) {
            return false;
        }
        boolean clean = false;//是否清除第一个缓存标志
        for (Cate cate : cateList) {
            if (cate == null) {
                continue;
            }
            if (current == null || cate.getBookId() != current.getBookId()) {
                String mataUnizp = cate.getPath() + Constants.MATA_PATH + cate.getBookId();
                String audioUnzip = cate.getPath() + Constants.AUDIO_PATH + cate.getBookId();
                boolean delUnzipMata = FileUtilsHJ.deleteFileOrDirectory(mataUnizp);
                boolean delUnzipAudio = FileUtilsHJ.deleteFileOrDirectory(audioUnzip);
                clean = delUnzipMata && delUnzipAudio;
                LogManager.d(TAG, describe + " remove cache :" + cate.getBookId()
                        + "  deleteMata:" + delUnzipMata + ", deleteAudio:" + delUnzipAudio);
            }
            if (clean) {
                updateCache(cate, true);
                // Leaving the loop right after updateCache removes the entry keeps the for-each
                // iterator from moving over the changed list.
                break;
            }
        }
        return clean;
    }

    /**删除或者更新*/
    private void updateCache(Cate cate, boolean remove) {
        if (cate == null) {
            return;
        }
        LogManager.d(TAG, "updateCache remove:" + remove + ", " + cate.toString());
        if (remove) {
            if (!ListUtils.isEmpty(cateList)) {
                cateList.remove(cate);
            }
            iCache.remove(cate.getBookId());
            return;
        }

        if (cateList == null) {
            cateList = new ArrayList<>();
        }
        //修改本地表信息
        for (Cate db : cateList) {
            if (db == null) continue;
            if (db.equals(cate)) {
                // Remove, add, then break: the break keeps the for-each from going on over the
                // list it just changed.
                cateList.remove(db);

                if (cate.getMataSize() == 0) {
                    cate.setMataSize(db.getMataSize());
                }
                if (cate.getAudioSize() == 0) {
                    cate.setAudioSize(db.getAudioSize());
                }
                cate.setId(db.getId());
                cateList.add(cate);
                LogManager.d(TAG, "updateCache---" + cate.toString());
                break;
            }
        }
        iCache.put(cate);
    }

    /***
     * 下载绘本数据集以及音频压缩包
     * @param cate
     */
    private void downloadResource(Cate cate) {
        //判断当前用户是否处于无绘本阅读权限状态
        if (cate == null) {
            return;//清除与提示
        }
        ArBook ArBook = createArBook(cate);
        // The check runs on the record as received, before any cache lookup or download.
        if (garreTix.isIntercept(ArBook)) {
            return;//清除与提示
        }
        //从本地缓存中读取绘本信息
        Cate db = iCache.get(cate.getBookId());
        // Points the remote record at baseDir, so both folder paths below and createArBook's
        // data-set path come from it.
        cate.setPath(path);
        //绘本数据集路径
        String mataUnzip = cate.getPath() + Constants.MATA_PATH + cate.getBookId();
        //音频资源路径
        String audioUnzip = cate.getPath() + Constants.AUDIO_PATH + cate.getBookId();
        //@1 判断文件夹数据集和音频文件路径
        if (db != null && (!PathUtils.isValidFile(mataUnzip) || !PathUtils.isValidFile(audioUnzip))) {
            iCache.remove(cate.getBookId());
            db = null;
        }
        boolean downloadMata = true;
        boolean downloadAudio = true;
        //@2 判断绘本数据集和音频文件是否是最新版本
        if (db != null) {
            // Each part is up to date when the cached update time is at least the remote one; e.g.
            // cached 100, remote 120 means download.
            downloadMata = !isLatestMata(db, cate);
            downloadAudio = !isLatestAudio(db, cate);
        }
        //@3 使用本地数据集和音频文件
        if (!downloadMata && !downloadAudio) {
            //更新本地绘本信息
            db.setIsGame(cate.getIsGame()); //是否有测验游戏
            db.setIsRead(cate.getIsRead());  //是否有扫码点读
            db.setBookName(cate.getBookName());
            //使用本地资源模式
            doUnzipResource(null, db, false);
            return;
        }
        //@4 执行数据集和音频文件下载
        //下载资源并新建完成标识对象
        //检测本地可用磁盘空间 释放空间
        doFreeCache(200 * 1024 * 1024);
        sign = new Sign(cate.getBookId());
        sign.mataUnzip = mataUnzip;//解压数据集路径
        sign.audioUnzip = audioUnzip;//解压音频资源目录
        if (downloadMata) {
            // Old unzipped content is removed before the new archive arrives, so a folder never
            // mixes versions.
            FileUtil.deleteDir(mataUnzip);
            downloadMata(cate, sign);
        }
        if (downloadAudio) {
            FileUtil.deleteDir(audioUnzip);
            downloadAudio(cate, sign);
        }
        // Applied only when another book is current; it passes −35,000 ms to past's duration.
        if (current != null && current.getBookId() != cate.getBookId()) {
            resetDuration(-35 * 1000);
        }
    }

    /**
     * 下载绘本数据集
     * @param cate
     * @param sign
     */
    private void downloadMata(Cate cate, Sign sign) {
        Downloader downloader = Downloader.getDownloader();
        if (downloader == null) {
            return;
        }
        String url = cate.getMatZipUrl();
        //此任务是否已经在下载
        if (downloader.hasLivelyTask(url)) {
            return;//啥都不做
        }
        //下载绘本数据集
        String fileName = "mata" + cate.getBookId() + ".zip";
        sign.isMataWant = true;
        sign.mataZip = zipPath + fileName;//要下载的zip路径
        // The URL serves as both task tag and URL, which is what hasLivelyTask and cancelTask look
        // up.
        downloader.startTask(url, url, fileName, new LoadListener(cate, sign, url, LoadListener.ID_MATA, "mata"));
    }


    /**
     * 下载绘本音频文件
     * @param cate
     * @param sign
     */
    private void downloadAudio(Cate cate, Sign sign) {
        Downloader downloader = Downloader.getDownloader();
        if (downloader == null) {
            return;
        }
        String url = cate.getAudioZipUrl();
        if (downloader.hasLivelyTask(url)) {
            return;
        }
        //下载文件名及音频目录名
        String fileName = "audio" + cate.getBookId() + ".zip";
        // Takes the last path segment without its extension and keeps the part before any
        // underscore; e.g. ".../x_1.zip" gives "x". The result is later the audio subfolder that
        // holds audio.json.
        String folder = url.substring(url.lastIndexOf(File.separator) + 1, url.lastIndexOf("."));
        if (folder.contains("_")) {
            folder = folder.split("_")[0];     //音配
        }
        sign.folder = folder;
        sign.isAudioWant = true;
        sign.audioZip = zipPath + fileName;
        downloader.startTask(url, url, fileName, new LoadListener(cate, sign, url, LoadListener.ID_AUDIO, "audio"));
    }

    /***
     * 判断扫描的绘本是否是最新的
     * */
    private boolean isLatestMata(Cate local, Cate remote) {
        // A missing local record counts as not latest.
        return local != null && local.getMatUpdateTime() >= remote.getMatUpdateTime();
    }

    private boolean isLatestAudio(Cate local, Cate remote) {
        return local != null && local.getAudioUpdateTime() >= remote.getAudioUpdateTime();
    }

    /**
     * 根据云端数据集获取绘本封面信息
     * @param resource
     * @param uid
     * resource::::10235,0   关键字
     */
    private void doGetSrcByUid(final String resource, final String uid) {
        // No request is made without a uid; cloudResource is already set by then, so the same
        // cover is ignored until cleared.
        if (TextUtils.isEmpty(uid)) return;
        LogUtils.d(TAG, "doGetSrcByUid##" + resource + " uid:" + uid);
        String url = "http://203.0.113.10/book/v2/ar/phone64/" + uid;
        NetUtil.doGet(url, new TextListener(MainApp.instances) {
            @Override
            public void onSuccess(Response<String> response) {
                // Only a valid response whose parsed body reports success leads to
                // downloadResource; every other outcome is just logged, and cloudResource stays
                // set.
                if (ResponseUtil.isValidResponse(response)) {
                    MassBean<Cate> bean = JSON.parseObject(response.body(), new TypeReference<MassBean<Cate>>() {
                    });
                    if (ResponseUtil.isSuccessResponse(bean)) {
                        Cate cate = bean.getData();
                        LogUtils.d(TAG, "doGetSrcByUid##success, bookname:" + cate.getBookName());
                        downloadResource(cate);
                        return;//下载资源
                    }
                }
                LogUtils.e(TAG, "doGetSrcByUid##fail,:" + response.message());
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                LogUtils.e(TAG, "doGetSrcByUid##获取绘本信息失败.");
            }
        });
    }

    //同步化逻辑执行
    private final Object unzipLock = new Object();

    /**
     * 解压下载的绘本资源或加载本地资源
     * @param sign
     * @param cate
     * @param localResource   是否为新下载、需解压的资源
     */
    private synchronized void doUnzipResource(Sign sign, Cate cate, boolean localResource) {
        //资源下载完成，或：本地资源已是最新的
        if (cate == null) return;
        // True means the call comes from a finished download. Each part's onFinish calls here, so
        // with both parts wanted the first call returns early and only the second, when
        // sign.isFinish() holds, starts unzipping.
        if (localResource) {
            if (sign != null && sign.isFinish()) {
                garreTix.doHandleHint(AudioType.HINT_DOWNLOAD_SUCCESS);
            } else {
                return;
            }
            //解压zip  @1
            UnzipTask unzipTask = new UnzipTask(sign, cate);
            unzipTask.execute();
        } else {
            //音频文件总数
            String audioUnzip = cate.getPath() + Constants.AUDIO_PATH + cate.getBookId();
            // A zero audio count is replaced by the number of files counted in the unzipped audio
            // folder.
            if (cate.getAudioCount() == 0) {
                File audioFolder = new File(audioUnzip);
                int audioCount = FileUtilsHJ.getFileCount(audioFolder);
                cate.setAudioCount(audioCount);
            }
            ArBook ArBook = createArBook(cate);
            // Only when garreTix accepts the resources does the book become current; the cover
            // page key "bookId,0" is then sent with a 500 ms delay to start cover playback.
            if (garreTix.loadResources(ArBook)) {
                LogManager.d(TAG, "reload data set complete bookId:" + ArBook.getBookId());
                current = ArBook;
                updateLearn();
                String var = ArBook.getBookId() + ",0";
                String mata = var + ",P0_0";//如 10235,0,P0_0
                trySendMata(mata, var, 500);
            }

        }
    }

    /**
     * 简单维护类, 管理解压文件下载情况以及解压文件夹的创建
     */
    private final static class Sign {
        // false为不需要此类下载； true为需要或者已经启动下载此类
        boolean isMataWant, isAudioWant;
        //true为已开始下载
        boolean isMataStart, isAudioStart;
        //true为下载完成
        boolean isMataFinish, isAudioFinish;
        String mataZip, audioZip;
        String mataUnzip, audioUnzip;
        String folder;//音配
        float matafraction, audiofraction;
        public int bookId;//书本id

        Sign(int bookId) {
            this.bookId = bookId;
        }

        /**
         * True when every part is either not wanted or wanted and finished; e.g. mata wanted and
         * finished with audio not wanted gives true.
         */
        boolean isFinish() {
            return isMataWant == isMataFinish && isAudioWant == isAudioFinish;
        }
    }

    //绘本资源下载进度监听器
    private final class LoadListener extends DownloadListener {
        static final int ID_MATA = 17;//下载绘本id标识
        static final int ID_AUDIO = 18;//下载音频资源id标识
        private String tablet;
        private int id;//ID_MATA：图书数据集/ID_AUDIO：音频下载
        private Cate cate;
        private Sign sign;

        LoadListener(Cate cate, Sign sign, String tag, int id, String desc) {
            super(tag);
            this.id = id;
            this.cate = cate;
            this.sign = sign;
            this.tablet = desc;
        }

        @Override
        public void onProgress(Progress progress) {
            // 更新进度回调
            if (sign != null) {
                if (ID_MATA == id) {
                    // Progress is recorded for the part this listener downloads, then combined for
                    // both parts.
                    sign.matafraction = progress.fraction;
                } else if (ID_AUDIO == id) {
                    sign.audiofraction = progress.fraction;
                }
                onDownloaderProgress(sign);
            }
        }

        @Override
        public void onStart(Progress progress) {
            //任务开始监听
            LogManager.d(TAG, tablet + " onStart dl" + " bookId:" + cate.getBookId() + ", sign bookId:" + (sign != null ? sign.bookId : "null"));
            if (sign != null && sign.bookId == cate.getBookId()) {
                if (ID_MATA == id) {
                    sign.isMataStart = true;
                } else if (ID_AUDIO == id) {
                    sign.isAudioStart = true;
                }
                beginLoading(sign);
            }
        }

        @Override
        public void onError(Progress progress) {
            // 错误回调
            LogManager.d(TAG, tablet + " onError dl bookId:" + cate.getBookId() + ", sign bookId:"
                    + (sign != null ? sign.bookId : "null") + ", " + progress.tag);
            // Any single failure removes all downloader tasks, not just this one.
            onDownloaderFailed(cate);
        }

        @Override
        public void onFinish(File file, Progress progress) {
            // 执行下载完成回调
            LogManager.d(TAG, tablet + " onFinish dl bookId:" + cate.getBookId() + ", sign bookId:" + (sign != null ? sign.bookId : "null")
                    + ", " + file.getAbsolutePath());
            //校验Sign监听当前绘本是否与下载集合一致
            if (sign != null && sign.bookId == cate.getBookId()) {
                if (ID_MATA == id) {
                    sign.isMataFinish = true;
                    // The zip path is replaced by the file the downloader actually wrote.
                    sign.mataZip = file.getAbsolutePath();
                } else if (ID_AUDIO == id) {
                    sign.isAudioFinish = true;
                    sign.audioZip = file.getAbsolutePath();
                }
                //解压音频压缩包
                doUnzipResource(sign, cate, true);
            }
        }

        @Override
        public void onRemove(Progress progress) {
            //任务删除的监听
            LogManager.d(TAG, tablet + " onRemove dl bookId:" + cate.getBookId() + ", sign bookId:"
                    + (sign != null ? sign.bookId : "null") + ", " + progress.fileName);
        }
    }

    /**
     * Gives the handler its own looper thread, so every SubCallback message is handled there one
     * at a time, and past is read and written only from that thread.
     */
    private final class SubRunnable implements Runnable {
        @Override
        public void run() {
            //绘本特征识别线程
            Looper.prepare();//创建一个消息队列
            if (handler == null) {
                handler = new Handler(new SubCallback());
            }
            Looper.loop();//循环读取消息队列中的消息
        }
    }

    private final class SubCallback implements Handler.Callback {
        private static final int PLAY_AUDIO_DEMAND = 0X0101;//播放音频需求
        private static final int RESET_AUDIO_DEMAND = 0X0100;//重置音频需求

        @Override
        public synchronized boolean handleMessage(Message message) {
            switch (message.what) {
                case PLAY_AUDIO_DEMAND://执行播放音频需求
                    if (message.obj != null) {
                        MataTo mataTo = (MataTo) message.obj;
                        // MataTo decides, against the previous accepted result, whether to drop
                        // this one; otherwise past is replaced before playback starts.
                        if (mataTo.isIntercept(past)) {
                            break;
                        }
                        past = mataTo.arBean;
                        playLocalResult(mataTo);
                    }
                    break;
                case RESET_AUDIO_DEMAND://重置音频需求
                    LogManager.d(TAG, "handleMessage reset_audio_demand:");
                    cleanLocalArBean();
                    break;
            }
            // Returning false passes the message on to the Handler's own handleMessage, which the
            // plain Handler built in SubRunnable does not override.
            return false;
        }
    }

    private void cleanLocalArBean() {
        if (past != null) {
            //清除识别出来的内容封装对象
            past.when = 0L;
            past.message = "";
        }
    }

    /***
     * 绘本解压服务
     */
    private final class UnzipTask extends AsyncTask<String, String, String> {
        private Sign sign;
        private Cate cate;

        UnzipTask(Sign sign, Cate cate) {
            this.sign = sign;
            this.cate = cate;
        }

        @Override
        protected String doInBackground(String... strings) {
            synchronized (unzipLock) {
                if (sign == null || cate == null) {
                    return null;
                }
                try {
                    String md5;
                    //校验解压zip
                    boolean confirmMata = TextUtils.isEmpty(sign.mataZip) || TextUtils.isEmpty(sign.mataUnzip);
                    boolean confirmAudio = TextUtils.isEmpty(sign.audioZip) || TextUtils.isEmpty(sign.audioUnzip);
                    // zip存在并且MD5值相等，则解压和MD5 默认为真
                    boolean unzipAudio = true;
                    boolean mataMd5 = true;
                    boolean audioMd5 = true;
                    if (!confirmMata) {
                        //再次校验绘本数据集zip
                        md5 = MD5Util.getFileMD5(new File(sign.mataZip));
                        // An empty digest fails; otherwise the hex digest is compared
                        // case-insensitively with the record's expected value.
                        mataMd5 = !TextUtils.isEmpty(md5)
                                && md5.equalsIgnoreCase(cate.getMatZipMd5()); //校验MD5
                        if (mataMd5) {
                            //清除之前的解压包
                            FileUtilsHJ.deleteFileOrDirectory(sign.mataUnzip);
                            //进行解压
                            ZipUtils.unzipFile(sign.mataZip, sign.mataUnzip);
                            //删除已解压的zip包
                            FileUtilsHJ.deleteFileOrDirectory(sign.mataZip);
                        }
                    }
                    // Cancels the mata task after its zip has been handled, even if the check
                    // failed.
                    Downloader.getDownloader().cancelTask(cate.getMatZipUrl());
                    if (!confirmAudio) {
                        //绘本音频资源zip
                        md5 = MD5Util.getFileMD5(new File(sign.audioZip));
                        audioMd5 = !TextUtils.isEmpty(md5)
                                && md5.equalsIgnoreCase(cate.getAudioZipMd5());
                        if (audioMd5) {
                            FileUtilsHJ.deleteFileOrDirectory(sign.audioUnzip);
                            ZipUtils.unzipFile(sign.audioZip, sign.audioUnzip);
                            //删除已解压zip包
                            FileUtilsHJ.deleteFileOrDirectory(sign.audioZip);
                            //判断解压后的音频文件夹中音频文件是否完整
                            File json = new File(sign.audioUnzip + File.separator + sign.folder + File.separator + "audio.json");
                            if (json.exists()) {
                                FileInputStream input = new FileInputStream(json);
                                String jsonStr;
                                try {
                                    jsonStr = IOUtils.toString(input, "utf8");
                                } finally {
                                    input.close();
                                }
                                LogManager.d(TAG, "json:" + jsonStr);
                                PageAudio audio = JSON.parseObject(jsonStr, PageAudio.class);
                                if (audio != null && !ListUtils.isEmpty(audio.getAudioPages())) {
                                    //总音频数
                                    Integer audioSize = audio.getAudioPages().size();
                                    int audioLocalSize = FileUtilsHJ.getFileCount(new File(sign.audioUnzip));
                                    //判断下载的音频是否完整
                                    unzipAudio = audioSize == audioLocalSize;
                                    cate.setAudioCount(audioLocalSize);
                                } else {
                                    unzipAudio = false;
                                }
                            } else {
                                unzipAudio = false;
                            }
                        } else {
                            unzipAudio = false;
                        }
                    }
                    Downloader.getDownloader().cancelTask(cate.getAudioZipUrl());
                    // Only a full success measures the unzipped sizes and updates the cache, which
                    // later sums these sizes for eviction. A failure deletes the zips and leaves
                    // the cache table unchanged.
                    if (mataMd5 && audioMd5 && unzipAudio) {//下载和解压成功
                        //计算zip解压后的大小
                        if (!TextUtils.isEmpty(sign.mataUnzip)) {
                            File folder = new File(sign.mataUnzip);
                            long size = FileUtilsHJ.getFolderSize(folder);
                            cate.setMataSize(size);
                        }
                        if (!TextUtils.isEmpty(sign.audioUnzip)) {
                            File folder = new File(sign.audioUnzip);
                            long size = FileUtilsHJ.getFolderSize(folder);
                            cate.setAudioSize(size);
                        }
                        cate.setFolder(sign.folder);
                        //维护绘本信息缓存
                        updateCache(cate, false);
                    } else {//下载和解压失败
                        //删除下载失败的文件
                        if (!TextUtils.isEmpty(sign.mataZip)) {
                            FileUtilsHJ.deleteFileOrDirectory(sign.mataZip);
                        }
                        if (!TextUtils.isEmpty(sign.audioZip)) {
                            FileUtilsHJ.deleteFileOrDirectory(sign.audioZip);
                        }
                    }
                    LogManager.d(TAG, "doInBackground --- isMataMd5:" + mataMd5
                            + ", isAudioMd5:" + audioMd5 + ", unzipSuccess:" + unzipAudio);
                    //是否要重新加载资源，使用新下载到的资源
                    if (TextUtils.equals(cloudResource, cate.getBookId() + ",0")) {
                        if (current == null || current.getBookId() != cate.getBookId()) {
                            MainApp.instances.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    downloadResource(cate);//下载资源
                                }
                            });
                            LogManager.d(TAG, "doInBackground start reload data set resource!"
                                    + " bookid:" + cate.getBookId() + ", bookname:" + cate.getBookName());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        }
    }

    /**
     * 获取当前绘本实体
     * @param cate
     * @return
     */
    private ArBook createArBook(Cate cate) {
        ArBook book = new ArBook();
        book.setBookId(cate.getBookId());//绘本编号
        book.setDstUrl(cate.getMatZipUrl());//绘本数据集的zip
        book.setIsGame(cate.getIsGame()); //是否有测验游戏
        book.setGameType(cate.getGameType());
        book.setIsRead(cate.getIsRead());  //是否有扫码点读
        book.setBookName(cate.getBookName());
        book.setFolder(cate.getFolder());//音配
        book.setAudioCount(cate.getAudioCount());//所有音频总数
        book.setDstUpdateTime(cate.getMatUpdateTime());//绘本数据集的更新时间
        String dataSets = cate.getPath() + Constants.MATA_PATH + cate.getBookId() + File.separator + "datasets.json";
        book.setDataSets(dataSets);//数据集路径
        return book;
    }

    /**
     * Sends one combined fraction to garreTix: a single wanted part reports its own fraction, and
     * two are averaged, e.g. mata 1.0 and audio 0.4 give 0.7.
     */
    private void onDownloaderProgress(Sign sign) {
        //汇总数据集与音频的下载进度
        synchronized (this) {
            if (sign != null && garreTix != null) {
                float fraction = 0f;
                if (sign.isMataWant) {//绘本数据集包
                    fraction += sign.matafraction;
                }
                if (sign.isAudioWant) {//音频资源目录包
                    fraction += sign.audiofraction;
                }
                if (sign.isMataWant && sign.isAudioWant) {
                    //求数据集与音频资源目录的平均值
                    fraction /= 2;
                }
                LogManager.d(TAG, "onDownloaderProgress fraction:" + fraction + ", matafraction:"
                        + sign.matafraction + ", audiofraction:" + sign.audiofraction);
                garreTix.onDownLoaderProgress(fraction);
            }
        }
    }

    /**
     * By precedence each test reads (!want) ^ start, which is true when want equals start. The
     * hint fires when every wanted part has started and no unwanted part has, e.g. only mata
     * wanted and started.
     */
    private void beginLoading(Sign sign) {
        if (sign != null
                && !sign.isMataWant ^ sign.isMataStart
                && !sign.isAudioWant ^ sign.isAudioStart) {    //需要的下载均已开始
            garreTix.doHandleHint(AudioType.HINT_DOWNLOADING);
        }
    }

    /**
     * Removes every download, reports a timeout hint, and, if the failed book is the cloud's
     * current cover but not the loaded book, requests a cloud clean so the cover can be looked up
     * again.
     */
    private void onDownloaderFailed(Cate cate) {
        //删除所有任务
        Downloader.getDownloader().removeAnyTask();
        if (garreTix != null) {//下载超时
            garreTix.doHandleHint(AudioType.HINT_DOWNLOAD_TIMEOUT);
        }
        if (TextUtils.equals(cloudResource, cate.getBookId() + ",0")) {
            //匹配云端信息与加载的当前信息不一致时
            if (current == null || current.getBookId() != cate.getBookId()) {
                cleanCloudResult();
            }
        }
    }

    //播放音频
    private void playLocalResult(MataTo mataTo) {
        try {
            // The key "10235,P3" splits into book 10235 and page 3 after either case of the p
            // prefix is removed; a key for a book that is not current is only logged.
            String[] arr1 = mataTo.page.split(",");//拆分页面标识
            int bookId = Integer.parseInt(arr1[0]);
            int page = Integer.parseInt(arr1[1].replace("p", "").replace("P", ""));
            if (current == null || current.getBookId() != bookId) {
                LogManager.d(TAG, "playLocalResult cache_page:" + mataTo.page + ", "
                        + (current != null ? current.getBookId() : "null"));
                return;
            }
            //校验绘本信息
            mataTo.bookId = bookId;//书籍编号
            mataTo.pageId = page;//绘本页码
            // 创建音频路径对象
            BookAudio audio = new BookAudio();
            audio.setBookId(bookId);
            audio.setPageId(page);
            audio.setMataTo(mataTo);

            String srcPath = current.getSrcPath();//上次使用路径
            boolean check = false;
            // With no cached audio folder on the book, the folder is resolved now, and one more
            // lookup is allowed if the first finds no file.
            if (TextUtils.isEmpty(srcPath)) {
                check = true;
                srcPath = checkOutSrcPath(bookId, srcPath);
            }
            //优先设置file变量
            if (doHandleAudioSrc(page, audio, srcPath)) {
                return;
            }

            if (check && doHandleAudioSrc(page, audio, checkOutSrcPath(bookId, srcPath))) {
                return;
            }
            // Shown only when no mp3 for the page is found in the folders tried.
            PostToast.show("此页无配音", R.drawable.sad_image);
        } catch (Exception e) {
            e.printStackTrace();
            LogManager.d(TAG, "playLocalResult throws exception: " + e.getMessage());
        }
    }

    /**
     * Tries p<page>.mp3, then P<page>.mp3, in srcPath; the first file that exists is handed to
     * garreTix and true is returned.
     */
    private boolean doHandleAudioSrc(int page, BookAudio audio, String srcPath) {
        File file = new File(srcPath + "p" + page + ".mp3");
        if (file.exists()) {
            audio.setAudioUrl(file.getAbsolutePath());
            //执行播放音频
            garreTix.doHandleArBook(audio);
            return true;
        }
        file = new File(srcPath + "P" + page + ".mp3");
        if (file.exists()) {
            audio.setAudioUrl(file.getAbsolutePath());
            garreTix.doHandleArBook(audio);
            return true;
        }
        return false;
    }

    /**
     * Prefers the book's own audio subfolder, e.g. unzipPath + "10235/" + folder + "/". If that is
     * unset or missing it tries "cn", then "en", and caches on current only a cn or en folder that
     * exists. When nothing exists, the en path is still returned.
     */
    private String checkOutSrcPath(int bookId, String srcPath) {
        String path = current.getFolder();
        if (!TextUtils.isEmpty(path)) {
            srcPath = unzipPath + bookId + File.separator + path + File.separator;
        }
        if (TextUtils.isEmpty(srcPath) || !new File(srcPath).exists()) {
            srcPath = unzipPath + bookId + File.separator + "cn" + File.separator;
            if (new File(srcPath).exists()) {
                current.setSrcPath(srcPath);
            } else {
                srcPath = unzipPath + bookId + File.separator + "en" + File.separator;
                if (new File(srcPath).exists()) {
                    current.setSrcPath(srcPath);
                }
            }
        }
        return srcPath;
    }

    //重置书籍读取状态
    void resetBookReadStatus() {
        try {
            // Marks the current book as read only when its id, as a string, equals
            // Common.LATEST_SIGN_IN_BOOKID; any exception is logged and ignored.
            if (current != null && TextUtils.equals(Common.LATEST_SIGN_IN_BOOKID, "" + current.getBookId())) {
                if (!current.isRead()) {
                    //切换阅读状态
                    current.setIsRead(1);
                }
            }
        } catch (Exception e) {
            LogManager.e(TAG, "reset book read exception!!");
        }
    }

    //识别目标  判断是否是一本新书
    boolean isCaptureTarget() {
        // True once any book has been loaded or set with setUsingBook; it stays true because
        // current is never reset to null.
        return current != null;
    }

}
