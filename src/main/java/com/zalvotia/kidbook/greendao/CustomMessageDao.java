/*
 * Maps CustomMessage objects to rows of the CUSTOM_MESSAGE table and back, across 14 columns. The
 * Properties order is also the cursor offset order in readEntity and, plus one, the bind slot
 * order in both bindValues overloads. The five boolean fields are stored as INTEGER 1 or 0 and
 * turned back into booleans on read, while the strings and the Long id stay NULL when absent. The
 * base class drives an insert by calling bindValues and then updateKeyAfterInsert, which copies
 * SQLite's row id into the entity.
 */
package com.zalvotia.kidbook.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zalvotia.kidbook.bean.CustomMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CUSTOM_MESSAGE".
 */
public class CustomMessageDao extends AbstractDao<CustomMessage, Long> {

    /**
     * Names the table that createTable and dropTable write out literally in their SQL.
     */
    public static final String TABLENAME = "CUSTOM_MESSAGE";

    /**
     * Properties of entity CustomMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * This is the key at position 0; unlike in CATE, its column in createTable has no
         * AUTOINCREMENT.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Voice = new Property(1, String.class, "voice", false, "VOICE");
        public final static Property LocalUserId = new Property(2, String.class, "localUserId", false, "LOCAL_USER_ID");
        public final static Property UserId = new Property(3, String.class, "userId", false, "USER_ID");
        /**
         * Boolean properties map to NOT NULL INTEGER columns that hold 1 for true and 0 for false.
         */
        public final static Property IsRead = new Property(4, boolean.class, "isRead", false, "IS_READ");
        public final static Property IsReceive = new Property(5, boolean.class, "isReceive", false, "IS_RECEIVE");
        /**
         * Date is a primitive long, so its column is NOT NULL and the value is always bound.
         */
        public final static Property Date = new Property(6, long.class, "date", false, "DATE");
        public final static Property UserName = new Property(7, String.class, "userName", false, "USER_NAME");
        public final static Property PortraitUri = new Property(8, String.class, "portraitUri", false, "PORTRAIT_URI");
        public final static Property Duration = new Property(9, int.class, "duration", false, "DURATION");
        public final static Property EmotionNum = new Property(10, int.class, "emotionNum", false, "EMOTION_NUM");
        public final static Property IsError = new Property(11, boolean.class, "isError", false, "IS_ERROR");
        public final static Property IsOssError = new Property(12, boolean.class, "isOssError", false, "IS_OSS_ERROR");
        public final static Property IsUploadError = new Property(13, boolean.class, "isUploadError", false, "IS_UPLOAD_ERROR");
    }


    public CustomMessageDao(DaoConfig config) {
        super(config);
    }
    
    public CustomMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix is used only for the table, since this table gets no index.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is INTEGER PRIMARY KEY without AUTOINCREMENT. A NULL id still gets a new key on
        // insert, but SQLite may hand out a key again after the row holding the highest key is
        // deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOM_MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"VOICE\" TEXT," + // 1: voice
                "\"LOCAL_USER_ID\" TEXT," + // 2: localUserId
                "\"USER_ID\" TEXT," + // 3: userId
                "\"IS_READ\" INTEGER NOT NULL ," + // 4: isRead
                "\"IS_RECEIVE\" INTEGER NOT NULL ," + // 5: isReceive
                "\"DATE\" INTEGER NOT NULL ," + // 6: date
                "\"USER_NAME\" TEXT," + // 7: userName
                "\"PORTRAIT_URI\" TEXT," + // 8: portraitUri
                "\"DURATION\" INTEGER NOT NULL ," + // 9: duration
                "\"EMOTION_NUM\" INTEGER NOT NULL ," + // 10: emotionNum
                "\"IS_ERROR\" INTEGER NOT NULL ," + // 11: isError
                "\"IS_OSS_ERROR\" INTEGER NOT NULL ," + // 12: isOssError
                "\"IS_UPLOAD_ERROR\" INTEGER NOT NULL );"); // 13: isUploadError
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS is added only when asked for; otherwise a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOM_MESSAGE\"";
        db.execSQL(sql);
    }

    /**
     * Fills slot n with column n-1. The id, voice, localUserId, userId, userName and portraitUri
     * are bound only when non-null; the rest are always bound. The SQLiteStatement overload below
     * must bind the same slots.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomMessage entity) {
        // Resets all 14 slots to NULL so that a skipped null string can't carry over a value from
        // an earlier binding of the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String voice = entity.getVoice();
        if (voice != null) {
            stmt.bindString(2, voice);
        }
 
        String localUserId = entity.getLocalUserId();
        if (localUserId != null) {
            stmt.bindString(3, localUserId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
        // Booleans become 1L or 0L. readEntity turns them back with getShort != 0, so true
        // round-trips through 1 and false through 0.
        stmt.bindLong(5, entity.getIsRead() ? 1L: 0L);
        stmt.bindLong(6, entity.getIsReceive() ? 1L: 0L);
        stmt.bindLong(7, entity.getDate());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(8, userName);
        }
 
        String portraitUri = entity.getPortraitUri();
        if (portraitUri != null) {
            stmt.bindString(9, portraitUri);
        }
        stmt.bindLong(10, entity.getDuration());
        stmt.bindLong(11, entity.getEmotionNum());
        stmt.bindLong(12, entity.getIsError() ? 1L: 0L);
        stmt.bindLong(13, entity.getIsOssError() ? 1L: 0L);
        stmt.bindLong(14, entity.getIsUploadError() ? 1L: 0L);
    }

    /**
     * Uses the same slots and null rules as the DatabaseStatement overload, but for a plain
     * Android SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomMessage entity) {
        // Clears old bindings for the same reason as in the other overload.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String voice = entity.getVoice();
        if (voice != null) {
            stmt.bindString(2, voice);
        }
 
        String localUserId = entity.getLocalUserId();
        if (localUserId != null) {
            stmt.bindString(3, localUserId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(4, userId);
        }
        stmt.bindLong(5, entity.getIsRead() ? 1L: 0L);
        stmt.bindLong(6, entity.getIsReceive() ? 1L: 0L);
        stmt.bindLong(7, entity.getDate());
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(8, userName);
        }
 
        String portraitUri = entity.getPortraitUri();
        if (portraitUri != null) {
            stmt.bindString(9, portraitUri);
        }
        stmt.bindLong(10, entity.getDuration());
        stmt.bindLong(11, entity.getEmotionNum());
        stmt.bindLong(12, entity.getIsError() ? 1L: 0L);
        stmt.bindLong(13, entity.getIsOssError() ? 1L: 0L);
        stmt.bindLong(14, entity.getIsUploadError() ? 1L: 0L);
    }

    /**
     * Returns the key at offset, or null when that column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CustomMessage readEntity(Cursor cursor, int offset) {
        // Creates a CustomMessage from the 14 columns that start at offset, where column offset+k
        // gives Properties ordinal k. Any nonzero stored value reads as true for the boolean
        // fields, so a row holding 2 in IS_ERROR would still give isError true. NULL-able text and
        // id columns are checked with isNull first, so NULL stays null.
        CustomMessage entity = new CustomMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // voice
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // localUserId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // userId
            cursor.getShort(offset + 4) != 0, // isRead
            cursor.getShort(offset + 5) != 0, // isReceive
            cursor.getLong(offset + 6), // date
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // userName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // portraitUri
            cursor.getInt(offset + 9), // duration
            cursor.getInt(offset + 10), // emotionNum
            cursor.getShort(offset + 11) != 0, // isError
            cursor.getShort(offset + 12) != 0, // isOssError
            cursor.getShort(offset + 13) != 0 // isUploadError
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CustomMessage entity, int offset) {
        // Refreshes an existing instance by replacing every field, including id, from the row,
        // using the same conversions as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVoice(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLocalUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsRead(cursor.getShort(offset + 4) != 0);
        entity.setIsReceive(cursor.getShort(offset + 5) != 0);
        entity.setDate(cursor.getLong(offset + 6));
        entity.setUserName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPortraitUri(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDuration(cursor.getInt(offset + 9));
        entity.setEmotionNum(cursor.getInt(offset + 10));
        entity.setIsError(cursor.getShort(offset + 11) != 0);
        entity.setIsOssError(cursor.getShort(offset + 12) != 0);
        entity.setIsUploadError(cursor.getShort(offset + 13) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CustomMessage entity, long rowId) {
        // Stores SQLite's new row id in the entity and returns it as the key. Without
        // AUTOINCREMENT, this may be the id of a row deleted earlier.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CustomMessage entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CustomMessage entity) {
        // Requires a non-null entity; a result of false means the message has not yet been given
        // an id.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Allows in-place changes to instances, as the setter-based readEntity and
        // updateKeyAfterInsert need.
        return true;
    }
    
}
