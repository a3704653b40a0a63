/*
 * Serves the statistics table through a content provider. The no-argument constructor registers
 * the authority CollectManager's Statistician uses, so trace rows written there land in this
 * table.
 */
package com.zalvotia.kidbook.statistics;

import com.zalvotia.kidbook.common.IAuthority;
import com.sytalor.provider.ContentProvider;
import com.sytalor.provider.Table;

import sytalor.sdk.contentprovider.StatisticTable;

public class StatisticsProvider extends ContentProvider implements IAuthority {

    public StatisticsProvider() {
        this("com.calnolix.book.statistics");
    }

    public StatisticsProvider(String authority) {
        super(authority);
    }

    @Override
    public Table[] onDatabaseCreate() {
        return new Table[]{new StatisticTable(null)};

    }
}
