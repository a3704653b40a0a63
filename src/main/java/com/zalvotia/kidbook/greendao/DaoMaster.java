/*
 * Holds the schema of five tables and the open helpers around it. createAllTables and
 * dropAllTables run each DAO's static create or drop statement. The constructor registers every
 * DAO class so that newSession can build a DaoSession from the collected configs. OpenHelper
 * creates all tables when the database is first made, while DevOpenHelper answers any version
 * change by dropping every table and creating them anew, which loses all stored rows.
 */
package com.zalvotia.kidbook.greendao;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the master and the open helper; raising it makes DevOpenHelper's onUpgrade
     * wipe and rebuild the database.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ArBookDao.createTable(db, ifNotExists);
        CateDao.createTable(db, ifNotExists);
        CustomMessageDao.createTable(db, ifNotExists);
        SectionDao.createTable(db, ifNotExists);
        CustomContentDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        ArBookDao.dropTable(db, ifExists);
        CateDao.dropTable(db, ifExists);
        CustomMessageDao.dropTable(db, ifExists);
        SectionDao.dropTable(db, ifExists);
        CustomContentDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ArBookDao.class);
        registerDaoClass(CateDao.class);
        registerDaoClass(CustomMessageDao.class);
        registerDaoClass(SectionDao.class);
        registerDaoClass(CustomContentDao.class);
    }

    public DaoSession newSession() {
        // Session scope keeps one entity object per key within the session, so repeated loads of
        // the same row return the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is enough because onCreate runs on a database that has no tables yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true so the drop succeeds even if a table was never created under the
            // old schema; onCreate then rebuilds every table empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
