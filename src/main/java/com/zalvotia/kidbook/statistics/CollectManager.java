/*
 * Records picture-book reading sessions. Each launchStat closes the previous trace row and page
 * time slice, inserts a new Statistic through the Statistician, and opens a TimeArea for the new
 * page. finishStat stamps one end time on both, folds the slice into a per-page map and then
 * rechecks completion through IRead. handleHistory starts a new session uuid, asks UploadManager
 * to send stored rows, and logs a ReadDTO summary of the map to the server. The public entry
 * points are synchronized, so the statistic, timeArea and map fields only change under this
 * object's lock.
 */
package com.zalvotia.kidbook.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.pelmebex.lib.util.StringUtil;
import com.zalvotia.kidbook.bean.LogBean;
import com.zalvotia.kidbook.bean.PageDTO;
import com.zalvotia.kidbook.bean.ReadDTO;
import com.zalvotia.kidbook.bean.TimeArea;
import com.zalvotia.kidbook.common.Common;
import com.zalvotia.kidbook.common.IAuthority;
import com.zalvotia.kidbook.common.ITAG;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.common.Terminal;
import com.zalvotia.kidbook.discern.MataTo;
import com.zalvotia.kidbook.okgo.NetUtil;
import com.zalvotia.kidbook.utils.LogManager;
import com.zalvotia.kidbook.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sytalor.sdk.contentprovider.Statistic;
import sytalor.sdk.contentprovider.Statistician;

public final class CollectManager implements ITAG, IStat, IAuthority {
    private static final String TAG = CollectManager.class.getSimpleName();

    /**
     * Holds the row that finishStat later updates with the real end time; it is null once that row
     * has been closed.
     */
    private Statistic statistic;//每一次上报的埋点对象
    private int size;//pos页数
    private int totalCount;//客户端页数
    private TimeArea timeArea;//页停留时间段对象
    private String uuid;//每一次启动页面的唯一id
    private String bookID;//绘本id
    private Context context;
    private Statistician statistician;
    private MataTo mataTo;//MATA标识Tos
    /**
     * Page slices of the current book keyed by mata prefix; the same object is stored in maps
     * under bookID.
     */
    private Map<String, TimeArea> map;
    /**
     * After initMap this holds at most one entry, because initMap clears it before putting the
     * current book back.
     */
    private Map<String, Map<String, TimeArea>> maps = new HashMap<>();//key : bookid  value: Map<String, TimeArea>
    private UploadManager uploadManager;
    private IRead iRead;
    private boolean isRead;

    public CollectManager(Context ctx, IRead iRead) {
        this.iRead = iRead;
        this.context = ctx;
        // Uses the same authority string as StatisticsProvider's no-argument constructor, so rows
        // go to that provider's table.
        statistician = new Statistician(ctx, "com.calnolix.book.statistics");
        uploadManager = new UploadManager(ctx, statistician);
    }

    @Override
    public synchronized void finishStat() {
        // A single timestamp ends both the trace row and the slice, so their end times agree.
        long eTime = System.currentTimeMillis();
        if (statistic != null) {//结束更新最近的一次上报事件的持续时间
            statistic.setEndTime(eTime);//更新结束时间
            statistician.update(statistic, "finishStat");
            // Clearing the field stops a second finishStat from updating the same row again.
            statistic = null;
        }

        //页面阅读时间序列化
        if (timeArea != null) {
            timeArea.eTime = eTime;
            // Passes the wall-clock milliseconds since the slice began; for example, bTime 1000
            // and eTime 4500 give 3500.
            timeArea.updatePosition((int) (timeArea.eTime - timeArea.bTime));//总时间减去中间发生的停留时间
            updateTimeArea(timeArea);
            timeArea = null;
        }
    }

    @Override
    public synchronized void launchStat(boolean openNewBook, MataTo mataTo) {
        // A different book id goes through handleHistory(true), which calls finishStat itself, so
        // either branch closes the previous trace before the fields are replaced.
        if (openNewBook && !StringUtil.equals(bookID, parseBookId(mataTo))) {//新的绘本
            handleHistory(true);
        } else {
            finishStat();
        }

        this.mataTo = mataTo;
        // With no mata, no row or slice is opened, but mataTo is still kept for initMap.
        if (mataTo == null || TextUtils.isEmpty(mataTo.mata)) {
            return;
        }
        String detail = mataTo.mata;
        String command = openNewBook ? "1001" : "1002";
        long bTime = System.currentTimeMillis();
        // This end time is provisional, the start plus the page duration; finishStat overwrites it
        // with the real end.
        long eTime = bTime + mataTo.duration;//发起请求的时候已经算上一个页面的暂停时间-->停留时间

        initTimeArea(mataTo);
        // Rows are grouped by uuid, and UploadManager skips the group that matches the current
        // uuid.
        statistic = new Statistic(command, uuid, bTime, eTime, detail);
        statistician.insert(statistic, "insertTrace");
    }

    /**
     * 解析出bookid
     *
     * @param mataTo
     * @return
     */
    private String parseBookId(MataTo mataTo) {
        // page has the form "book,page", and the id is the text before the first comma; for
        // example, "57,0" gives "57".
        if (mataTo == null || !mataTo.page.contains(",")) {
            return null;
        }
        return mataTo.page.split(",")[0];
    }

    private void initTimeArea(MataTo mataTo) {
        boolean reset = false;
        if (!StringUtil.isEmpty(mataTo.page)) {
            // A page such as "57,0" marks the book head, which later forces initMap.
            reset = mataTo.page.contains(",0");//是否是绘本头部
            // This local shadows the field, and it goes out of scope at the end of the if block.
            String bookID = mataTo.page.split(",")[0];
            if (reset) {//绘本头部
                this.bookID = parseBookId(mataTo);
            }
            //与上一次读的bookid不同时重新解析
            if (!StringUtil.equals(this.bookID, bookID)) {
                this.bookID = parseBookId(mataTo);
            }
        }
        //每次翻页都是新的时间段
        timeArea = new TimeArea();
        String commandDetail = mataTo.page;
        // bookID here is the field. When it is empty, the slice is left without a key, so
        // updateTimeArea ignores it later.
        if (StringUtil.isEmpty(bookID)) {
            NetUtil.logToServer(new LogBean(15, "-1", "parse book id failed, page：" + commandDetail));
            return;
        }
        if (reset) {//绘本头部
            // Reaching the book head reloads the map, reusing the stored page data if the book is
            // already in maps.
            initMap();
        }

        //重置读过的绘本数据
        if (!maps.containsKey(bookID)) {
            // A book not yet in maps gets a fresh map, and any other book's data is dropped.
            initMap();
        }
        // The key is the mata text before the first underscore, so mata values with the same
        // prefix share one map entry.
        timeArea.key = mataTo.mata.split("_")[0];
        timeArea.count = mataTo.audioCount;//声音数量
        timeArea.duration = mataTo.duration;//文本绘本时分割绘本的时间 - 音频绘本是音频总时长(毫秒)
        timeArea.bTime = System.currentTimeMillis();
    }

    private void initMap() {
        // Reads the field mataTo, so launchStat must assign it before initTimeArea runs, as it
        // does.
        isRead = mataTo.isRead();
        map = maps.get(bookID);
        maps.clear();
        if (map == null) {
            map = new HashMap<>();
        }
        maps.put(bookID, map);
    }

    @Override
    public synchronized void handleHistory(boolean clearable) {
        finishStat();

        // The new uuid is set before the upload so UploadManager skips this session's group, which
        // launchStat fills next.
        uuid = Util.randomUUID();
        if (uploadManager != null) {
            uploadManager.setUuid(uuid);
            uploadManager.handleHistory();
        }

        if (map != null && !map.isEmpty()) {
            // Counts the distinct page keys read; this becomes the reported read count.
            size = map.size();
            //汇总当前绘本各页的阅读数据
            Iterator<TimeArea> iterator = map.values().iterator();
            ReadDTO dto = new ReadDTO();
            dto.setBookId(this.bookID);
            dto.setVersion(getDeviceVersion());
            List<PageDTO> list = new ArrayList<>(size);

            int audioCount = 0;
            int duration = 0;
            int position = 0;
            while (iterator.hasNext()) {
                TimeArea timeArea = iterator.next();
                if (timeArea == null) {
                    continue;
                }
                if (audioCount == 0) {
                    // The total audio count comes from the first non-null slice in map iteration
                    // order.
                    audioCount = timeArea.count;
                }

                duration += timeArea.duration;
                position += timeArea.position;
                PageDTO pageDTO = new PageDTO();
                pageDTO.setDuration(timeArea.duration);//绘本的时间
                pageDTO.setPosition(timeArea.position);//实际阅读的时间
                pageDTO.setMeta(timeArea.key);
                list.add(pageDTO);
            }
            if (audioCount == 0) {
                // Floors of 1 keep both ratios finite; for example, position 3500 over a duration
                // floored to 1 gives 3500.
                audioCount = 1;//除零保险
            }
            if (duration == 0) {
                duration = 1;
            }

            dto.setReadAudioCount(size);//点读次数
            dto.setTotalAudioCount(audioCount);//音频数量
            dto.setReadDuration(position);//阅读时长
            dto.setTotalDuration(duration);//音频时长(绘本总时长)

            // For example, 6000 ms read of 12000 gives 0.5, and 3 pages read of 6 audios gives
            // 0.5.
            dto.setTimeRatio((float) position / (float) duration);//阅读的进度时间
            dto.setAudioRatio((float) size / (float) audioCount);//阅读的进度页数
            dto.setList(list);
            dto.setPageSill(Common.configuration.getPageSill());
            dto.setTimeSill(Common.configuration.getTimeSill());
            NetUtil.logToServer(dto);
        }

        // With clearable true the map is kept, and initMap then decides what survives. With false
        // it is emptied after logging.
        if (!clearable && map != null) {
            map.clear();
        }
    }

    /**
     * 获得设备版本信息
     */
    private String getDeviceVersion() {
        // The result is cached in Common.DEVICE_INFO. If building it fails, the value stays empty
        // and is retried on the next call.
        if (TextUtils.isEmpty(Common.DEVICE_INFO)) {
            try {
                Terminal terminal = new Terminal(MainApp.instances);
                Common.DEVICE_INFO = terminal.getDeviceInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return Common.DEVICE_INFO;
    }

    private void updateTimeArea(TimeArea timeArea) {
        if (timeArea == null || TextUtils.isEmpty(timeArea.key)) {
            return;
        }
        //更新map中同一个key对应的数据，保留最长的
        if (map != null) {
            // Keeps whichever slice TimeArea.compareTo ranks higher for the key; the new one
            // replaces the old only when the old compares lower.
            TimeArea ta = map.get(timeArea.key);
            if (ta == null) {
                map.put(timeArea.key, timeArea);
            } else if (ta.compareTo(timeArea) < 0) {
                map.remove(timeArea.key);
                map.put(timeArea.key, timeArea);
            }

            // Every stored slice triggers a fresh completion check.
            isCountAsFinish();
        }
    }

    /**
     * A page counts as read when position/duration reaches the time threshold; for example, with a
     * threshold of 0.6, 3000 of 5000 ms counts.
     */
    private void isCountAsFinish() {
        //读完的页数比例与停留时间比例都达到配置的阈值才算阅读完成
        if (map != null && iRead != null) {
            totalCount = 0;
            size = map.size();
            int duration = 0;
            int position = 0;
            int readyCount = 0;//标识当前的绘本页已经读完的页数

            Iterator<TimeArea> iterator = map.values().iterator();
            while (iterator.hasNext()) {
                TimeArea timeArea = iterator.next();
                if (timeArea == null) {
                    continue;
                }
                if (totalCount == 0) {
                    totalCount = timeArea.count;
                }
                duration += timeArea.duration;
                position += timeArea.position;
                if ((float) timeArea.position / (float) timeArea.duration >= Common.configuration.getTimeSill()) {
                    readyCount++;
                }
            }

            if (totalCount == 0) {
                // When no slice carries an audio count, the number of page keys is used as the
                // total.
                totalCount = size;
            }

            // For example, 4 read pages of 5 gives 0.8, which is compared with the page threshold.
            float readRatio = (float) readyCount / (float) totalCount;
            boolean isAmplePage = readRatio >= Common.configuration.getPageSill();//页数比例阈值可配置
            float timeRatio = (float) position / (float) duration;//时间 (读过的时间/绘本总时间，阈值可配置)
            boolean isAmpleTime = timeRatio >= Common.configuration.getTimeSill();
            LogManager.d(TAG, "bookID=" + bookID + ", size:" + size + ", totalCount:" + totalCount + ", timeRatio:" + timeRatio + ", isAmplePage:" + isAmplePage + " progress: " + readRatio + ", isAmpleTime:" + isAmpleTime + ",readReadyCount:" + readyCount);
            // Completion fires on every update once both thresholds are met, while progress is
            // reported after every update.
            if (isAmplePage && isAmpleTime) {
                iRead.readRadioFinish(bookID, isRead);
            }
            iRead.readProgress(bookID, readRatio);
        }
    }
}
