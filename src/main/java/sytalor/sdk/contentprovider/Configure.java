/*
 * Reads and writes named string settings in the configs table through the Caller base class. put
 * tries update first and inserts only when no row matched, while getConfig and getAllKeys build
 * raw select statements and walk the returned cursor. Each successful delete, update or insert
 * calls notifyDataChanged with the key, and the value where there is one.
 */
package sytalor.sdk.contentprovider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.pelmebex.lib.debug.Debug;
import com.sytalor.provider.Caller;

import java.util.ArrayList;
import java.util.List;

public final class Configure extends Caller {

	public Configure(Context context, String authority) {
		// A null or empty authority falls back to "sytalor.sdk.provider".
		super(context, (authority==null||authority.isEmpty())?"sytalor.sdk.provider":authority,ConfigsTable.TABLE_NAME,"Token");
	}
	
	public Configure(Context context) {
		this(context, null);
	}

	public boolean delete(String key,Permission permission,String message){
		// A positive count from the base delete means at least one row with this name went away;
		// zero or less returns false without notifying.
		if (super.delete(ConfigsTable.COLUMN_NAME+"=?", new String[]{key},message)>0) {
			Debug.D(getClass(), "Deleted config "+key+" "+(message==null?".":message));
			notifyDataChanged("EventDataInsert",key);
			return true;
		}
		return false;
	}
	
	public boolean put(String key,String value,Permission permission,String message){
		if (key==null||key.isEmpty()||value==null) {
			return false;
		}
		
		// Updating first keeps one row per name: only when no row matched (count 0, or -1 when the
		// table name is null) does the method insert.
		if (update(key, value,permission, "While put new config value "+(message==null?".":message))>0) {
			return true;
		}
		
		ContentValues values=new ContentValues();
		values.put(ConfigsTable.COLUMN_NAME,key);
		values.put(ConfigsTable.COLUMN_VALUE,value);
		// Only the insert path stores a timestamp; the update path leaves the stored one as it
		// was.
		values.put(ConfigsTable.COLUMN_UPDATE_TIME,System.currentTimeMillis());
		
		if (super.insert(values,message)!=null) {
			Debug.D(getClass(), "Putted config "+key+" "+(message==null?".":message));
			notifyDataChanged("EventDataInsert",key,value);
			return true;
		}
		
		return false;
	}

	public int update(String key,String value,Permission permission,String message){
		// Returns -1 for a null or empty key, null value or missing table name, otherwise the row
		// count from the base update.
		int updated=-1;
		String tableName=getTableName();
		if (key==null||key.isEmpty()||value==null||tableName==null) {
			return updated;
		}
		ContentValues values=new ContentValues();
		values.put(ConfigsTable.COLUMN_NAME,key);
		values.put(ConfigsTable.COLUMN_VALUE,value);
		
		if ((updated=super.update(values, ConfigsTable.COLUMN_NAME+"=?", new String[]{key},message))>0) {
			notifyDataChanged("EventDataUpdate",key,value);
		}
		
		return updated;
	}


	public String getConfig(String key,String defaultValue,Permission permission,String message){
		String tableName=getTableName();
		if (key==null||key.isEmpty()||tableName==null) {
			return defaultValue;
		}

		// Double any quote in the key so it stays inside the quoted literal
		String sql="select * from "+tableName+" where "+ConfigsTable.COLUMN_NAME+"=\""+key.replace("\"","\"\"")+"\"";
		Cursor cursor=super.query(sql,null,message);

		if (cursor!=null) {
			int count=cursor.getCount();
			// Only a single match yields the stored value; zero rows or duplicates keep the
			// caller's default, and duplicates are logged.
			if (count==1) {
				if (cursor.moveToFirst()) {
					int columnIndex=cursor.getColumnIndex(ConfigsTable.COLUMN_VALUE);
					defaultValue=cursor.getString(columnIndex);
				}
			}else{
				if (count>1) {
					Debug.W(getClass(), "Exist duplicate config "+key+".count="+count);
				}
			}
			
			cursor.close();
		}

		return defaultValue;
	}

	public List<String> getAllKeys(String message, Permission permission) {
		String tableName=getTableName();
		// Stays null when there is no table name, no cursor or no rows, so callers must check for
		// null rather than an empty list.
		List<String> keys=null;
		if (tableName!=null) {
			String sql="select * from "+tableName;
			Cursor cursor=super.query(sql,null,message);
			if (cursor!=null) {
				if (cursor.moveToFirst()) {
					keys=new ArrayList<>();
					do {
						int columnIndex=cursor.getColumnIndex(ConfigsTable.COLUMN_NAME);
						String key=cursor.getString(columnIndex);
						if (key!=null) {
							keys.add(key);
						}
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		}
		return keys;
	}
}
