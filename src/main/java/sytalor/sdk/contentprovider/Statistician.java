/*
 * Stores statistic records through the inherited provider calls and reads them back, with rows
 * keyed by eventId, groupId and uniqueId. Inserting tries an update first for each record and
 * falls back to a provider insert tagged with a stamp shared by the whole call. Each write that
 * changes rows sends a notification through notifyDataChanged with an action name, and a batch
 * insert also sends a summary. Reads build select statements on getTableName() and turn each
 * cursor row into a new Statistic, while writes turn a Statistic into ContentValues through the
 * matching inflateValues overload.
 */
package sytalor.sdk.contentprovider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.pelmebex.lib.debug.Debug;
import com.sytalor.provider.Caller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Statistician extends Caller {

    /**
     * Uses the default authority "sytalor.sdk.provider", the same value the other constructor
     * falls back to.
     */
    public Statistician(Context context) {
        super(context, "sytalor.sdk.provider", "statistics", "Token");
    }

    /**
     * A null or empty authority falls back to the default, so both constructors reach the same
     * provider unless a non-empty authority is given.
     */
    public Statistician(Context context, String authority) {
        super(context,
                authority != null && !authority.isEmpty() ? authority : "sytalor.sdk.provider"
                , "statistics", "Token");
    }

    /**
     * Upserts each non-null statistic that has an eventId and a groupId, and returns how many were
     * updated or inserted. A null or empty list logs a warning and returns 0 without any
     * notification. Example: three items where one is null, one updates an existing row and one is
     * newly inserted gives succeed=2 and count=3.
     */
    public int insert(List<Statistic> statistics, String token) {
        int callSize = statistics != null ? statistics.size() : -1;
        if (callSize > 0) {
            int succeed = 0;
            // One stamp is made per call and written into every row this call inserts, so
            // getStampMatchArray can fetch the batch later.
            String stamp = generateStamp(hashCode());
            String unique;
            Statistic statistic;
            String eventId, groupId;
            int status;
            for (int i = 0; i < callSize; i++) {
                statistic = statistics.get(i);
                if (statistic != null) {
                    eventId = statistic.getEventId();
                    groupId = statistic.getGroupId();
                    unique = statistic.getUnique();
                    // A missing uniqueId is generated and set on the statistic before the update,
                    // so the caller's object ends up holding the key its row was stored under.
                    if (unique == null || unique.isEmpty()) {
                        unique = generateStamp(hashCode());
                    }
                    // 入库, 先尝试更新已有记录, 若更新失败, 则插入新的.
                    if (eventId != null && groupId != null && unique != null) {
                        statistic.setUnique(unique);
                        status = update(statistic, "While insert new statistic " + token);
                        // update returns -1 for a statistic it cannot match and 0 when no row
                        // matched, and both cases fall through to a fresh insert.
                        if (status <= 0) {
                            // 组装需要插入的数据.
                            ContentValues contentValues = new ContentValues();
                            inflateValues(contentValues, statistic);
                            // Put after inflateValues so that the batch stamp replaces any stamp
                            // the statistic carried.
                            contentValues.put("stamp", stamp);
                            // Only a non-null result from the provider insert counts as a success
                            // and triggers the per-record notification.
                            if (super.insert(contentValues, token) != null) {
                                succeed += 1;
                                notifyStatisticDataChanged("EventDataInsert", statistic);
                            }
                        } else {
                            // 让成功条数递加, 因为不为0, 则表示更新成功.
                            succeed += 1;
                        }
                    }
                }
            }
            // The summary is sent even when nothing succeeded, carrying the stamp, the success
            // count and the requested count as strings.
            notifyDataChanged("EventDataGroupInsert", stamp
                    , Integer.toString(succeed), Integer.toString(callSize));
            Debug.D(getClass(), "Finish insert statistic " + (token != null ? token : ".")
                    + " succeed=" + succeed + " count=" + callSize);
            return succeed;
        }
        Debug.W(getClass(), "Can't insert statistic " + (token != null ? token : ".")
                + " count=" + callSize);
        return 0;
    }

    /**
     * Writes the statistic's fields onto the rows that match its eventId, groupId and uniqueId,
     * and returns the provider's changed-row count. A null statistic, a null id or a null uniqueId
     * returns -1 without a query. The update notification fires only when at least one row
     * changed.
     */
    public int update(Statistic statistic, String token) {
        if (statistic != null) {
            String eventId = statistic.getEventId(), groupId = statistic.getGroupId();
            if (eventId != null && groupId != null) {
                String unique = statistic.getUnique();
                if (unique != null) {
                    ContentValues contentValues = new ContentValues();
                    inflateValues(contentValues, statistic);
                    int status = super.update(contentValues,
                            "eventId=? and groupId=? and uniqueId=?"
                            , new String[]{eventId, groupId, unique}, token);
                    if (status > 0) {
                        notifyStatisticDataChanged("EventDataUpdate", statistic);
                    }
                    return status;
                } else {
                    return -1;
                }
            }
            Debug.D(getClass(), "Can't update statistic " + (token != null ? token : ".")
                    + " eventId=" + eventId + " groupId=" + groupId);
            return -1;
        }
        Debug.W(getClass(), "Can't update statistic " + (token != null ? token : ".")
                + " statistic=" + statistic);
        return -1;
    }

    /**
     * Wraps the single statistic in a one-element list so it takes the batch path. A null
     * statistic becomes a null list, which returns 0.
     */
    public int insert(Statistic statistic, String token) {
        ArrayList<Statistic> statistics = null;
        if (statistic != null) {
            statistics = new ArrayList<>();
            statistics.add(statistic);
        }
        return insert(statistics, token);
    }

    /**
     * Adds up the successful delete calls for the list. Null items are skipped, and a null list
     * gives 0 because the loop bound is then -1.
     */
    public int delete(List<Statistic> statistics, String token) {
        int callSize = statistics != null ? statistics.size() : -1;
        Statistic statistic;
        int succeed = 0;
        for (int i = 0; i < callSize; i++) {
            statistic = statistics.get(i);
            // 删除成功, 次数自增.
            if (statistic != null && delete(statistic, token)) {
                succeed += 1;
            }
            if (statistic != null && delete(statistic, token)) {
                succeed += 1;
            }
        }
        return succeed;
    }

    /**
     * Deletes the rows that match all three keys and returns true only when the provider reports
     * at least one deleted row. Any null key logs a warning and returns false without a query. The
     * statistic itself must be non-null.
     */
    public boolean delete(Statistic statistic, String token) {
        String eventId = statistic.getEventId();
        String groupId = statistic.getGroupId();
        String unique = statistic.getUnique();
        if (eventId != null && groupId != null && unique != null) {
            int status = super.delete("eventId=? and groupId=? and uniqueId=?"
                    , new String[]{eventId, groupId, unique}, token);
            if (status > 0) {
                Debug.D(getClass(), "Deleted statistic " + eventId + " "
                        + (token != null ? token : "."));
                notifyStatisticDataChanged("EventDataDelete", statistic);
                return true;
            } else {
                return false;
            }
        }
        Debug.W(getClass(), "Can't delete statistic " + (token != null ? token : ".")
                + " unique=" + unique + " eventId=" + eventId + " groupId=" + groupId);
        return false;
    }

    /**
     * Returns the rows whose stamp equals the given value, oldest createTime first, and a limit of
     * zero or less means no limit. A null or empty stamp returns null.
     */
    public ArrayList<Statistic> getStampMatchArray(String stamp, int limit, String token) {
        if (stamp != null && !stamp.isEmpty()) {
            return getMatchArray("stamp", stamp, limit, token);
        }
        return null;
    }

    /**
     * Same lookup as the stamp match, keyed on groupId.
     */
    public ArrayList<Statistic> getGroupIdMatchArray(String groupId, int limit, String token) {
        if (groupId != null && !groupId.isEmpty()) {
            return getMatchArray("groupId", groupId, limit, token);
        }
        return null;
    }

    /**
     * Orders newest first by createTime, and a limit of zero or less drops the limit clause.
     * Returns null when no table name is available and also when no rows are found.
     */
    public ArrayList<Statistic> getLatest(int limit, String token) {
        String tableName = getTableName();
        if (tableName != null) {
            String sql = "select * from " + tableName + " order by " + "createTime"
                    + " desc " + (limit > 0 ? " limit " + limit : "");
            return queryStatistics(sql, token);
        }
        return null;
    }

    public List<String> getGroupIdDistinct(int limit, String token) {
        return getColumnDistinct("groupId", limit, token);
    }

    /**
     * Collects the distinct values of one column, ordered by createTime ascending, and skips null
     * values. It returns an empty list when there are no rows, and null when there is no table
     * name or no cursor. The column name goes into the SQL text as is, so only known column names
     * are passed here.
     */
    private List<String> getColumnDistinct(String column, int limit, String token) {
        String tableName = getTableName();
        if (tableName != null) {
            String sql = "select distinct " + column + " from " + tableName + " order by "
                    + "createTime" + " asc " + (limit > 0 ? " limit " + limit : "");
            Cursor cursor = super.query(sql, null, token);
            if (cursor != null) {
                List<String> strings = new ArrayList<>();
                String columnValue;
                if (cursor.moveToFirst()) {
                    do {
                        columnValue = cursor.getString(cursor.getColumnIndex(column));
                        if (columnValue != null) {
                            strings.add(columnValue);
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
                return strings;
            }
            return null;
        }
        Debug.W(getClass(), "Can't get statistic groupIds " + (token != null ? token : ".")
                + " tableName=" + tableName);
        return null;
    }

    /**
     * Wraps one non-empty column and value pair in a map for the map-based query. A null or empty
     * column or value returns null before any SQL is built.
     */
    private ArrayList<Statistic> getMatchArray(String column, String columnValue
            , int limit, String token) {
        Map<String, String> map = null;
        if (column != null && !column.isEmpty() && columnValue != null && !columnValue.isEmpty()) {
            map = new HashMap<>();
            map.put(column, columnValue);
        }
        if (map != null && !map.isEmpty()) {
            return getMatchArray(map, limit, token);
        }
        return null;
    }

    /**
     * Builds a where clause of column=value terms from the map and runs it through
     * queryStatistics, ordered by createTime ascending. Example: groupId mapped to a'b gives the
     * term " groupId='a''b'".
     */
    private ArrayList<Statistic> getMatchArray(Map<String, String> columnValueMap
            , int limit, String token) {
        int checkSize = columnValueMap != null ? columnValueMap.size() : -1;
        Set<String> keySet = checkSize > 0 ? columnValueMap.keySet() : null;
        // 拼接条件并执行sql.
        String tableName = getTableName();
        if (keySet != null && tableName != null && !tableName.isEmpty()) {
            String result = null, columnValue, column;
            for (String key : keySet) {
                column = null;
                if (key != null) {
                    columnValue = columnValueMap.get(key);
                } else {
                    columnValue = null;
                }
                if (columnValue != null) {
                    // 转义为单引号字符串常量, 防止值跳出引号.
                    column = " " + key + "=" + DatabaseUtils.sqlEscapeString(columnValue);
                }
                if (column != null) {
                    result = result != null && !result.isEmpty() ? " and " + column : column;
                }
            }
            String sql = "select * from " + tableName + " where " + result
                    + " order by createTime asc " + (limit > 0 ? " limit " + limit : "");
            return queryStatistics(sql, token);
        }
        return null;
    }

    /**
     * Runs the SQL through the provider query and builds one Statistic per row, closing the cursor
     * before it returns. An empty result returns null rather than an empty list, as do a missing
     * table name, empty SQL or a null cursor.
     */
    private ArrayList<Statistic> queryStatistics(String sql, String token) {
        String tableName = getTableName();
        if (tableName != null && sql != null && !sql.isEmpty()) {
            Cursor cursor = super.query(sql, null, token);
            if (cursor != null) {
                ArrayList<Statistic> array = null;
                if (cursor.moveToFirst()) {
                    array = new ArrayList<>();
                    Statistic statistic;
                    do {
                        statistic = new Statistic();
                        inflateValues(cursor, statistic);
                        array.add(statistic);
                    } while (cursor.moveToNext());
                }
                cursor.close();
                return array;
            }
        }
        Debug.W(getClass(), "Can't query statistics " + (token != null ? token : ".")
                + " tableName=" + tableName + " sql=" + sql);
        return null;
    }

    /**
     * Sends the action with the eventId, groupId and uniqueId. A statistic missing any of these
     * sends nothing and returns false.
     */
    private boolean notifyStatisticDataChanged(String action, Statistic statistic) {
        if (statistic != null) {
            String eventId = statistic.getEventId(), groupId = statistic.getGroupId()
                    , unique = statistic.getUnique();
            if (eventId != null && groupId != null && unique != null) {
                return notifyDataChanged(action, eventId, groupId, unique);
            }
        }
        return false;
    }

    /**
     * Reads each field by column name, so the row must include all of these columns, as the select
     * * queries here provide. A closed or null cursor, or a null statistic, leaves the statistic
     * untouched and returns false.
     */
    private boolean inflateValues(Cursor cursor, Statistic statistic) {
        if (cursor != null && !cursor.isClosed() && statistic != null) {
            statistic.setEventId(cursor.getString(cursor.getColumnIndex("eventId")));
            statistic.setGroupId(cursor.getString(cursor.getColumnIndex("groupId")));
            statistic.setClientId(cursor.getString(cursor.getColumnIndex("clientId")));
            statistic.setComments(cursor.getString(cursor.getColumnIndex("comments")));
            statistic.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
            statistic.setDetail(cursor.getString(cursor.getColumnIndex("detail")));
            statistic.setPackage(cursor.getString(cursor.getColumnIndex("package")));
            statistic.setStamp(cursor.getString(cursor.getColumnIndex("stamp")));
            statistic.setUnique(cursor.getString(cursor.getColumnIndex("uniqueId")));

            statistic.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
            statistic.setStartTime(cursor.getLong(cursor.getColumnIndex("startTime")));
            statistic.setEndTime(cursor.getLong(cursor.getColumnIndex("endTime")));
            statistic.setRetention(cursor.getLong(cursor.getColumnIndex("retention")));
            return true;
        }
        return false;
    }

    /**
     * String fields go through insertNotNull, while the four time fields are put directly. Because
     * of that, every insert or update sets createTime, startTime, endTime and retention from the
     * statistic.
     */
    private boolean inflateValues(ContentValues contentValues, Statistic statistic) {
        if (contentValues != null && statistic != null) {
            insertNotNull(contentValues, "clientId", statistic.getClientId());
            insertNotNull(contentValues, "comments", statistic.getComments());
            insertNotNull(contentValues, "userName", statistic.getUserName());
            insertNotNull(contentValues, "detail", statistic.getDetail());
            insertNotNull(contentValues, "eventId", statistic.getEventId());
            insertNotNull(contentValues, "groupId", statistic.getGroupId());
            insertNotNull(contentValues, "package", statistic.getPackage());
            insertNotNull(contentValues, "stamp", statistic.getStamp());
            insertNotNull(contentValues, "uniqueId", statistic.getUnique());

            contentValues.put("createTime", statistic.getCreateTime());
            contentValues.put("startTime", statistic.getStartTime());
            contentValues.put("endTime", statistic.getEndTime());
            contentValues.put("retention", statistic.getRetention());
            return true;
        }
        return false;
    }
}
