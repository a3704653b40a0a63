/*
 * Defines the SQLite schema of the statistics table, one row per recorded event, and passes the
 * table name and change listener to the Table base class.
 */
package sytalor.sdk.contentprovider;

import com.sytalor.provider.Table;

public class StatisticTable extends Table {
	public static final String TABLE_NAME="statistics";
	
	public static final String COLUMN_EVENT_ID="eventId";
	public static final String COLUMN_GROUP_ID="groupId";
	public static final String COLUMN_RETENTION="retention";
	public static final String COLUMN_START_TIME="startTime";
	public static final String COLUMN_END_TIME="endTime";
	public static final String COLUMN_CLIENT_ID="clientId";
	public static final String COLUMN_USER_NAME="userName";
	public static final String COLUMN_DETAIL="detail";
	public static final String COLUMN_COMMENTS="comments";
	public static final String COLUMN_CREATE_TIME="createTime";
	/**
	 * tried and uploadTime have no matching field in Statistic.
	 */
	public static final String COLUMN_TRIED="tried";
	public static final String COLUMN_UNIQUE="uniqueId";
	public static final String COLUMN_UPLOAD_TIME="uploadTime";

	
	public StatisticTable(OnDataChange dataChange) {
		super(TABLE_NAME, dataChange);
	}

	@Override
	public String onResolveCreateSql() {
		// Retention is declared TINYINT, which SQLite gives integer affinity, so the -1000 and
		// -1001 sentinels are stored as plain integers. The stamp and package columns are named
		// inline without constants, _id is the only key, and uniqueId carries no constraint.
		String SQL_CREATE="CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("
						+"_id"+" INTEGER PRIMARY KEY AUTOINCREMENT,"
						+COLUMN_EVENT_ID+" TEXT,"
						+COLUMN_GROUP_ID+" TEXT,"
						+COLUMN_RETENTION+" TINYINT,"
						+COLUMN_START_TIME+" INTEGER,"
						+COLUMN_END_TIME+" INTEGER,"
						+COLUMN_CLIENT_ID+" TEXT,"
						+COLUMN_USER_NAME+" TEXT,"
						+COLUMN_DETAIL+" TEXT,"
						+COLUMN_COMMENTS+" TEXT,"
						+"stamp"+" TEXT,"
						+COLUMN_UNIQUE+" TEXT,"
						+COLUMN_CREATE_TIME+" INTEGER,"
						+"package"+" TEXT,"
						+COLUMN_TRIED+" INTEGER,"
						+COLUMN_UPLOAD_TIME+" INTEGER"
						+" )";
		
		return SQL_CREATE;
	}
	
}
