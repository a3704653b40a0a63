package com.zalvotia.kidbook.statistics;

import com.zalvotia.kidbook.discern.MataTo;

/**
 * Hooks CollectManager implements to open, close and report reading statistics.
 */
public interface IStat{

    /**
     * 阅读结束逻辑 页面暂停、退出等
     */
    void finishStat();

    /**
     * 阅读启动逻辑 页面进入等
     * @param mataTo
     */
    void launchStat(boolean openNewBook, MataTo mataTo);

    /**
     * 埋点数据处理
     */
    void handleHistory(boolean deletable);
}
