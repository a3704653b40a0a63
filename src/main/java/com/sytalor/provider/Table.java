/*
 * Base for one SQLite table inside Database. Subclasses supply the CREATE statement through
 * onResolveCreateSql and may override onUpgrade. Database attaches itself through attachSQLite,
 * after which the table can open readable or writable databases. Change reports go through
 * notifyDataChanged to the OnDataChange listener given at construction, and helpers read the
 * caller's ApplicationInfo from call extras.
 */
package com.sytalor.provider;

import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Parcelable;

import com.pelmebex.lib.debug.Debug;

public abstract class Table implements Sdk {

    public static final String COLUMN_PACKAGE = "package";

    public static final String COLUMN_ID = "_id";

    public static final String COLUMN_STAMP = "stamp";

    public static final String COLUMN_PERMISSION = "permission";

    /**
     * May be null, in which case notifyDataChanged does nothing.
     */
    private final OnDataChange mChange;

    private final String mName;

    /**
     * Null until attachSQLite runs; until then both database getters return null.
     */
    private SQLiteOpenHelper mDatabase;

    public Table(final String name, final OnDataChange change) {
        mChange = change;
        mName = name;
    }

    /**
     * A null helper is ignored and leaves any earlier attachment in place. Returns whether it
     * attached.
     */
    protected final boolean attachSQLite(final SQLiteOpenHelper openHelper) {
        boolean out = false;

        if (openHelper != null) {
            mDatabase = openHelper;
            out = true;
        }

        return out;
    }

    public final String getName() {
        return mName;
    }

    public abstract String onResolveCreateSql();

    /**
     * Returns false and logs a warning when db is null or the subclass returns null or empty SQL.
     * Otherwise it executes the SQL and returns true.
     */
    protected final boolean onCreate(final SQLiteDatabase db) {
        boolean     out = false;
        String    sql = db == null ? null : onResolveCreateSql();

        if (sql == null || sql.isEmpty()) {
            StringBuilder b = new StringBuilder("Can't create sqlite table.");
            b.append("mName=");
            b.append(mName);
            b.append(" sql=");
            b.append(sql);
            Debug.W(getClass(), b.toString());
        } else {
            db.execSQL(sql);
            out = true;
        }

        return out;
    }

    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {

    }

    public final boolean insertNotNull(final ContentValues v, final String key, final String value) {
        boolean out = false;
        if (v != null && key != null && value != null) {
            v.put(key, value);
            out = true;
        }

        return out;
    }

    /**
     * Same scheme as Caller.generateStamp, using this object's hashCode as the suffix.
     */
    public final String generateStamp() {
        return Long.toString(System.currentTimeMillis()) + ((long)(Math.random() * System.currentTimeMillis())) + hashCode();
    }

    public final SQLiteDatabase getWritableDatabase() {
        return mDatabase == null ? null : mDatabase.getWritableDatabase();
    }

    public final SQLiteDatabase getReadableDatabase() {
        return mDatabase == null ? null : mDatabase.getReadableDatabase();
    }

    /**
     * Falls back to stringOnNull when the extras carry no ApplicationInfo or its package name is
     * null or empty.
     */
    public final String getApplicationInfoPackage(final Bundle token, final String stringOnNull) {
        ApplicationInfo info = getApplicationInfo(token);
        String          out    = info == null ? null : (info.packageName);

        if (out == null || out.isEmpty()) {
            out = stringOnNull;
        }

        return out;
    }

    public final ApplicationInfo getApplicationInfo(final Bundle token) {
        ApplicationInfo out   = null;
        // Reads the entry Caller.call stores under LABEL_APPLICATION. A value of any other type
        // yields null.
        Parcelable    one = token == null ? null : token.getParcelable(LABEL_APPLICATION);

        if (one != null && (one instanceof ApplicationInfo)) {
            out = (ApplicationInfo) one;
        }

        return out;
    }

    /**
     * - 通知基类数据提供者数据发生改变
     * @param args 可选携带参数
     */
    protected final void notifyDataChanged(final String... args) {
        // Passes flags 0, this table and its own name, so the provider builds the notification
        // URIs from mName.
        OnDataChange change = mChange;

        if (change != null) {
            change.onDataChanged(0, this, mName, args);
        }
    }

    /**
     * - 数据改变监听
     */
    public interface OnDataChange {

        /**
         * @param flags 优先级-默认0
         * @param source 更新源
         * @param tableName 数据表名字
         * @param args 2级参数
         */
        void onDataChanged(final int flags, final Table source, final String tableName, final String... args);

    }

    /** Boolean **/

    public static class Boolean {

        /**
         * Integer encoding for boolean columns: only TRUE (1) maps back to true, and any other
         * value maps to false.
         */
        public static final int FALSE = 0;

        public static final int TRUE = 1;

        boolean toBoolean(final int i) {
            return i == TRUE;
        }

        int toInt(final boolean b) {
            return b ? TRUE : Table.Boolean.FALSE;
        }

    }

}
