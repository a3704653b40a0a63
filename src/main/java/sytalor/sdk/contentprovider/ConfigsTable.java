/*
 * Defines the SQLite schema of the configs table and hands its name and a change listener to the
 * Table base class.
 */
package sytalor.sdk.contentprovider;

import com.sytalor.provider.Table;

public class ConfigsTable extends Table {
	
	public static final String TABLE_NAME="configs";
	public static final String COLUMN_NAME="name";
	public static final String COLUMN_UPDATE_TIME="uploadTime";
	public static final String COLUMN_UPDATE_NAME="updateName";
	public static final String COLUMN_COMMENTS="comments";
	public static final String COLUMN_VALUE="value";


	public ConfigsTable(OnDataChange dataChange) {
		super(TABLE_NAME, dataChange);
	}

	@Override
	public String onResolveCreateSql() {
		// The package and permission columns have no constants here, and the update time is stored
		// in a column named uploadTime, as COLUMN_UPDATE_TIME maps it.
		String SQL_CREATE_CONFIG_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+"("
				+ "_id" 	+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COLUMN_NAME	+ " TEXT,"
                + COLUMN_VALUE 	+ " TEXT,"
                + COLUMN_UPDATE_NAME 	+ " TEXT,"
                + "package" 	+ " TEXT,"
                + "permission" 	+ " TEXT,"
                + COLUMN_COMMENTS	+ " TEXT,"
                + COLUMN_UPDATE_TIME 	+ " INTEGER "+")";
		return SQL_CREATE_CONFIG_TABLE;
	}
}
