package com.sytalor.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.pelmebex.lib.debug.Debug;

import java.lang.ref.WeakReference;

/**
 * 基类提供者调用者
 * - 代理调用基类数据提供者
 */
public class Caller implements Sdk {

    /**
     * Event names meant as the first path segment after the table in change notifications.
     * notifyChangeFinish sends EVENT_NOTIFY_CHANGE_FINISH, and subclasses can pass the others to
     * notifyDataChanged.
     */
    public static final String EVENT_DATA_DELETE = "EventDataDelete";

    public static final String EVENT_DATA_INSERT = "EventDataInsert";

    public static final String EVENT_DATA_UPDATE = "EventDataUpdate";

    public static final String EVENT_DATA_GROUP_DELETE = "EventDataGroupDelete";

    public static final String EVENT_DATA_GROUP_INSERT = "EventDataGroupInsert";

    public static final String EVENT_DATA_GROUP_UPDATE = "EventDataGroupUpdate";

    public static final String EVENT_NOTIFY_CHANGE_FINISH = "EventNotifyChangeFinish";

    /**
     * Held weakly, so the Caller does not keep the Context alive. Once it is collected, getContext
     * returns null and every operation falls into its warning branch.
     */
    private WeakReference<Context> mContext;

    private final String mAuthority;

    private final String mTableName;

    /**
     * Sent as the last URI segment of data requests and under LABEL_TOKEN in call extras.
     */
    private final String mToken;

    /**
     * A null context leaves mContext null. Authority, table and token are stored as given and
     * checked only when a URI is built.
     */
    public Caller(final Context context, final String authority, final String tableName, final String token) {
        mContext   = context == null ? null : new WeakReference<>(context);
        mToken     = token;
        mAuthority = authority;
        mTableName = tableName;
    }

    public boolean notifyChangeFinish(final String stamp) {
        return notifyDataChanged(EVENT_NOTIFY_CHANGE_FINISH, stamp);
    }

    public final ContentResolver getContentResolver() {
        Context context = getContext();
        return context == null ? null : context.getContentResolver();
    }

    public final Context getContext() {
        return mContext == null ? null : mContext.get();
    }

    public final Cursor query(final String sql, final String[] selectionArgs, final String debugName) {
        Cursor          out      = null;
        ContentResolver resolver = getContentResolver();
        Uri             uri      = getCursorUri();

        if (resolver != null && uri != null) {
            out = resolver.query(uri, null, sql, selectionArgs, debugName);
        } else {
            StringBuilder b = new StringBuilder("Can't query provider data ");
            b.append(debugName == null ? "." : debugName);
            b.append(" uri=");
            b.append(uri);
            b.append(" resolver=");
            b.append(resolver);
            Debug.W(getClass(), b.toString());
        }

        return out;
    }

    /**
     * Returns the resolver's deleted-row count, or -1 when no resolver or URI is available.
     */
    public final int delete(final String sql, final String[] selectionArgs, final String debugName) {
        int             result   = -1;
        ContentResolver resolver = getContentResolver();
        Uri             uri      = getCursorUri();

        if (resolver != null && uri != null) {
            result = resolver.delete(uri, sql, selectionArgs);
        } else {
            StringBuilder b = new StringBuilder("Can't delete provider data ");
            b.append(debugName == null ? "." : debugName);
            b.append(" uri=");
            b.append(uri);
            b.append(" resolver=");
            b.append(resolver);
            Debug.W(getClass(), b.toString());
        }

        return result;
    }

    /**
     * Also refuses null values. Returns whatever URI the resolver returns, or null.
     */
    public final Uri insert(final ContentValues values, final String debugName) {
        Uri             result   = null;
        ContentResolver resolver = getContentResolver();
        Uri             uri      = getCursorUri();

        if (resolver != null && uri != null && values != null) {
            result = resolver.insert(uri, values);
        } else {
            StringBuilder b = new StringBuilder("Can't insert provider data ");
            b.append(debugName == null ? "." : debugName);
            b.append(" uri=");
            b.append(uri);
            b.append(" resolver=");
            b.append(resolver);
            b.append(" values=");
            b.append(values);
            Debug.W(getClass(), b.toString());
        }

        return result;
    }

    /**
     * Returns the updated-row count, or -1 when the resolver, URI or values are missing.
     */
    public final int update(final ContentValues values, final String sql, final String[] selectionArgs, final String debugName) {
        int             result   = -1;
        ContentResolver resolver = getContentResolver();
        Uri             uri      = getCursorUri();

        if (resolver != null && uri != null && values != null) {
            result = resolver.update(uri, values, sql, selectionArgs);
        } else {
            StringBuilder b = new StringBuilder("Can't update provider data ");
            b.append(debugName == null ? "." : debugName);
            b.append(" uri=");
            b.append(uri);
            b.append(" resolver=");
            b.append(resolver);
            b.append(" values=");
            b.append(values);
            Debug.W(getClass(), b.toString());
        }

        return result;
    }

    /**
     * Puts the pair only when values, key and value are all non-null, and reports whether it did.
     */
    public final boolean insertNotNull(final ContentValues values, final String key, final String value) {
        boolean out = false;
        if (values != null && key != null && value != null) {
            values.put(key, value);
            out = true;
        }
        return out;
    }

    public final Uri getCursorUri() {
        String stamp = mToken == null || mToken.isEmpty() ? "unknow" : mToken;
        Context context = getContext();
        ApplicationInfo info = context == null ? null : context.getApplicationInfo();
        String pkg = info == null ? null : info.packageName;
        String name = pkg == null || pkg.isEmpty() ? "unknow" : pkg;
        Uri out = getUri(name, stamp);
        return out;
    }

    /**
     * When extras is given it is modified in place. The token (an empty string if null) and, if
     * available, the ApplicationInfo are added before the Bundle is sent.
     */
    public final Bundle call(final String method, final String arg, final Bundle extras) {
        Bundle out = null;
        ContentResolver contentResolver = getContentResolver();
        Uri uri = getUri();

        if (contentResolver != null && uri != null) {
            Bundle token = extras == null ? new Bundle() : extras;
            token.putString(LABEL_TOKEN, mToken == null ? "" : mToken);
            Context context = getContext();
            ApplicationInfo info = context == null ? null : context.getApplicationInfo();
            if (info != null) {
                token.putParcelable(LABEL_APPLICATION, info);
            }

            out = contentResolver.call(uri, method, arg, token);
        } else {
            StringBuilder b = new StringBuilder("Can't call provider.");
            b.append("method=");
            b.append(method);
            b.append(" resolver=");
            b.append(contentResolver);
            b.append(" uri=");
            b.append(uri);
            Debug.W(getClass(), b.toString());
        }

        return out;
    }

    /**
     * Returns null when the authority or table is null or empty; otherwise it delegates to
     * Authority.toUri with paths appended.
     */
    public final Uri getUri(final String... paths) {
        String authority = getAuthority();
        String tableName = getTableName();
        return (authority == null || tableName == null || authority.isEmpty() || tableName.isEmpty())
            ? null
            : Authority.toUri(authority, tableName, paths);
    }

    public final String getAuthority() {
        return mAuthority;
    }

    public final String getTableName() {
        return mTableName;
    }

    public final String getToken() {
        return mToken;
    }

    /**
     * Concatenates the current time in milliseconds, a random long below that time and the
     * absolute hash, with no separators.
     */
    public final static String generateStamp(long hash) {
        return Long.toString(System.currentTimeMillis()) + ((long) (Math.random() * System.currentTimeMillis())) + Math.abs(hash);
    }

    /**
     * - 通知基类数据提供者科持有数据发生改变
     * @param col 可选择二级参数
     */
    protected final boolean notifyDataChanged(final String... col) {
        // Notifies two URIs: first the table URI with col appended, then the bare table URI. This
        // matches ContentProvider.onDataChanged but has no class-name fallback. With a null
        // authority, toUri returns null and nothing is sent, yet true is still returned whenever a
        // resolver exists.
        boolean         out      = false;
        Context         context  = getContext();
        ContentResolver resolver = context == null ? null : context.getContentResolver();
        String          authority = getAuthority();
        String          tableName = getTableName();

        if (resolver != null) {
            Uri uri = null;
            if (tableName != null) {
                uri = Authority.toUri(authority, tableName, col);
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

            out = true;
        }

        return out;
    }

}
