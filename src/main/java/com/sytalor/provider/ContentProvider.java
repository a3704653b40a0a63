/*
 * Base provider that keeps its data in one SQLite database built from the tables a subclass
 * returns from onDatabaseCreate. Each query, insert, update and delete first resolves the URI with
 * UriResolver, which needs the path /table/package/token that Caller.getCursorUri produces. It
 * refuses the request when no table segment comes out. It implements Table.OnDataChange, so tables
 * given this provider as their listener report changes through onDataChanged, which passes them on
 * as ContentResolver notifications.
 */
package com.sytalor.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;

import com.pelmebex.lib.debug.Debug;

public abstract class ContentProvider extends android.content.ContentProvider implements Table.OnDataChange {

    /**
     * Used only to build notification URIs. When it is null or empty, onDataChanged uses the class
     * name instead.
     */
    private final String mAuthorityName;

    /**
     * Null until onCreate runs.
     */
    private Database mDatabase;

    public ContentProvider(final String authorityName) {
        mAuthorityName = authorityName;
    }

    @Override
    public final boolean onCreate() {
        // The framework calls onCreate before serving requests. Building the helper here attaches
        // every non-null table, but the database file is only opened on the first
        // getReadableDatabase or getWritableDatabase call, which then runs Database.onCreate.
        Table[] tables = onDatabaseCreate();
        mDatabase = new Database(getContext(), "sytalor", null, 1, tables);
        return true;
    }

    @Override
    public final Cursor query(final Uri uri, final String[] projection, final String sql, final String[] selectionArgs, final String debugName) {
        // The fifth parameter sits in the framework's sortOrder slot and is only written to logs;
        // projection is not used. The resolved table only gates the call, since rawQuery runs sql
        // as given, so the SQL itself picks the table.
        Cursor             out       = null;
        UriResolver        resolver  = uri == null ? null : new UriResolver();
        UriResolver.Request  request = resolver == null ? null : resolver.resolve(uri);

        String tableName  = request != null ? request.getTable() : null;

        // Reached when the URI is null or its path does not split into exactly four parts.
        if (tableName == null || tableName.isEmpty()) {
            StringBuilder b = new StringBuilder("Can't query provider data ");
            b.append(debugName == null ? "." : debugName);
            b.append(" sql=");
            b.append(sql);
            b.append(" tableName=");
            b.append(tableName);
            b.append(" uri=");
            b.append(uri);
            Debug.W(getClass(), b.toString());

            return out;
        }

        SQLiteDatabase sqLite = mDatabase == null ? null : mDatabase.getReadableDatabase();
        if (sqLite != null) {
            out = sqLite.rawQuery(sql, selectionArgs);
        } else {
            StringBuilder b = new StringBuilder("Can't query provider data ");
            b.append(debugName == null ? "." : debugName);
            b.append(" sql=");
            b.append(sql);
            b.append(" tableName=");
            b.append(tableName);
            b.append(" sqLite=");
            b.append(sqLite);
            Debug.W(getClass(), b.toString());
        }

        return out;
    }

    /**
     * The framework defaults route these overloads to the five-argument query above. Making them
     * final keeps subclasses from bypassing it.
     */
    @Override
    public final Cursor query(final Uri uri, final String[] projection, final String sql, final String[] selectionArgs, final String sortOrder, final CancellationSignal cancellationSignal) {
        return super.query(uri, projection, sql, selectionArgs, sortOrder, cancellationSignal);
    }

    @Override
    public final Cursor query(final Uri uri, final String[] projection, final Bundle queryArgs, final CancellationSignal cancellationSignal) {
        return super.query(uri, projection, queryArgs, cancellationSignal);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // The framework default call returns null, so a subclass overrides this to handle its own
        // methods.
        return super.call(method, null, extras);
    }

    @Override
    public String getType(final Uri uri) {
        return null;
    }

    @Override
    public final Uri insert(final Uri uri, final ContentValues values) {
        // On success returns the request URI itself, not a row-specific URI; otherwise returns
        // null.
        Uri         out      = null;
        UriResolver resolver = uri == null ? null : new UriResolver();
        UriResolver.Request request = resolver == null ? null : resolver.resolve(uri);
        String tableName = request == null ? null : request.getTable();

        if (tableName != null && !tableName.isEmpty()) {
            SQLiteDatabase writable = mDatabase == null ? null : mDatabase.getWritableDatabase();
            long result = writable.insert(tableName, null, values);

            // SQLiteDatabase.insert returns the new row id, or -1 on error, so any positive id
            // counts as success.
            boolean succeed = result > 0;

            StringBuilder b = new StringBuilder();
            b.append(succeed ? "Succeed" :"Failed");
            b.append(" insert provider data.");
            b.append("result=");
            b.append(result);
            b.append(" tableName=");
            b.append(tableName);
            Debug.D(getClass(), b.toString());

            if (succeed) {
                out = uri;
            }
        } else {
            StringBuilder b = new StringBuilder("Can't insert provider data.");
            b.append("tableName=");
            b.append(tableName);
            Debug.W(getClass(), b.toString());
        }

        return out;
    }

    @Override
    public final int delete(final Uri uri, final String sql, final String[] selectionArgs) {
        // Returns -1 when the table segment or writable database is missing; otherwise returns the
        // deleted-row count, which may be 0.
        int         out      = -1;
        UriResolver resolver = uri == null ? null : new UriResolver();
        UriResolver.Request request = resolver == null ? null : resolver.resolve(uri);
        String tableName = request == null ? null : request.getTable();

        if (tableName != null && !tableName.isEmpty()) {
            SQLiteDatabase writable = mDatabase == null ? null : mDatabase.getWritableDatabase();
            int result = writable == null ? -1 : writable.delete(tableName, sql, selectionArgs);

            boolean succeed = result > 0;

            if (succeed) {
                StringBuilder b = new StringBuilder();
                b.append("Deleted provider data.");
                b.append("result=");
                b.append(result);
                Debug.D(getClass(), b.toString());
            }

            if (result != -1) {
                out = result;
            }
        } else {
            StringBuilder b = new StringBuilder("Can't delete provider data.");
            b.append("tableName=");
            b.append(tableName);
            Debug.W(getClass(), b.toString());
        }

        return out;
    }

    @Override
    public final int update(final Uri uri, final ContentValues values, final String sql, final String[] selectionArgs) {
        // Same contract as delete: -1 for a missing table or database, otherwise the updated-row
        // count, including 0.
        int         out      = -1;
        UriResolver resolver = uri == null ? null : new UriResolver();
        UriResolver.Request request = resolver == null ? null : resolver.resolve(uri);
        String tableName = request == null ? null : request.getTable();

        if (tableName != null && !tableName.isEmpty()) {
            SQLiteDatabase writable = mDatabase == null ? null : mDatabase.getWritableDatabase();
            int result = writable == null ? -1 : writable.update(tableName, values, sql, selectionArgs);

            boolean succeed = result > 0;

            if (succeed) {
                StringBuilder b = new StringBuilder();
                b.append("Update provider data.");
                b.append("result=");
                b.append(result);
                Debug.D(getClass(), b.toString());
            }

            if (result != -1) {
                out = result;
            }
        } else {
            StringBuilder b = new StringBuilder("Can't update provider data.");
            b.append("tableName=");
            b.append(tableName);
            Debug.W(getClass(), b.toString());
        }

        return out;
    }

    /**
     * Called once from onCreate. Null entries are skipped, and a null array gives a database with
     * no tables.
     */
    public abstract Table[] onDatabaseCreate();

    /**
     * Looks up by class name, falling back to a table whose getName equals that class name.
     * Returns null before onCreate.
     */
    public final <T extends Table> Table getTable(final Class<T> cls) {
        return mDatabase == null || cls == null ? null : mDatabase.getTable(cls);
    }

    @Override
    public final void onDataChanged(final int flags, final Table what, final String tableName, final String... args) {
        Context context = getContext();
        ContentResolver resolver = context == null ? null : context.getContentResolver();

        String authority = mAuthorityName;

        // Fall back to the class name when no authority was given
        if (authority == null || authority.isEmpty()) {
            authority = getClass().getName();
        }

        if (resolver != null) {
            Uri uri = null;
            if (tableName != null) {
                uri = Authority.toUri(authority, tableName, args);
            }
            if (uri != null) {
                resolver.notifyChange(uri, null);
            }

            uri = null;
            if (tableName != null) {
                uri = Authority.toUri(authority, tableName);
            }
            if (uri != null) {
                resolver.notifyChange(uri, null);
            }
        }
    }

    public final String getAuthorityName() {
        return mAuthorityName;
    }

    private boolean checkPermission(final String method, final Bundle extras, final String packageName) {
        boolean      out   = true;
        return out;
    }

}
