/*
 * SQLiteOpenHelper that owns a set of Table objects keyed by their class name, and hands each one
 * this helper so it can open the database. When the database is first created or upgraded, each
 * table's onCreate or onUpgrade runs in turn. getTable finds a table by class name or by its own
 * table name.
 */
package com.sytalor.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class Database extends SQLiteOpenHelper {

    /**
     * Keyed by Table class name, so two tables of the same class leave only the later one in the
     * map, although both were attached.
     */
    private final Map<String, Table> mTables;

    public Database(final Context context, final String name, final SQLiteDatabase.CursorFactory factory, final int version, final Table... tables) {
        super(context, name, factory, version);

        mTables = new HashMap<>();

        int l = tables == null || mTables == null ? 0 : tables.length;

        if (l > 0) {
            for (int i = 0; i < l; i++) {
                Table table = tables[i];

                // Null entries are skipped rather than stored.
                if (table == null) {
                    continue;
                }

                table.attachSQLite(this);

                mTables.put(table.getClass().getName(), table);
            }
        }
    }

    public final <T extends Table> Table getTable(final Class<T> cls) {
        return cls == null ? null : getTable(cls.getName());
    }

    /**
     * An exact class-name key wins. Otherwise the values are scanned for a table whose getName
     * equals the argument, so a table name also works. Returns null when neither matches.
     */
    public final Table getTable(String className) {
        Table out = null;
        Map<String, Table> tables = mTables;
        if (className != null && tables != null) {
            synchronized (tables) {
                out = tables.get(className);

                if (out != null) {
                    return out;
                }

                Set<String> classNames = tables == null ? null : tables.keySet();

                if (classNames != null ) {
                    for (String k : classNames) {
                        Table table = k == null ? null : tables.get(k);
                        if (table != null) {
                            String tableName = table.getName();
                            if (tableName != null && tableName.equals(className)) {
                                out = table;
                                break;
                            }
                        }
                    }
                }
            }
        }

        return out;
    }

    /**
     * Runs each table's create SQL in HashMap iteration order, which is unspecified, so one
     * table's SQL cannot rely on another table being created first.
     */
    @Override
    public final void onCreate(final SQLiteDatabase db) {
        Map<String, Table> tables = mTables;
        Set<String> classNames = tables == null ? null : tables.keySet();
        Iterator<String> iterator = classNames == null ? null : classNames.iterator();

        if (iterator != null && iterator.hasNext()) {
            boolean has;
            do {
                String className = iterator.next();
                Table  table     = className == null ? null : tables.get(className);
                if (table != null) {
                    table.onCreate(db);
                }

                has = iterator.hasNext();
            } while (has);
        }
    }

    /**
     * Upgrades are delegated to each non-null table. Table.onUpgrade does nothing unless a
     * subclass overrides it.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        Map<String, Table> tables = mTables;
        Set<String> classNames = tables == null ? null : tables.keySet();
        Iterator<String> iterator = classNames == null ? null : classNames.iterator();

        if (iterator != null && iterator.hasNext()) {
            boolean has;
            do {
                String className = iterator.next();
                Table  table     = className == null ? null : tables.get(className);
                if (table != null) {
                    table.onUpgrade(db, oldVersion, newVersion);
                }

                has = iterator.hasNext();
            } while (has);
        }
    }

}
