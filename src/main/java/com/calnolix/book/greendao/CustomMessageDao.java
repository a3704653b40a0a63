/*
 * Maps CustomMessage objects to rows of the CUSTOM_MESSAGE SQLite table through greenDAO's
 * AbstractDao, keyed by a nullable Long id. Properties fixes each field's ordinal and column, and
 * bindValues writes the slot one above each ordinal. readEntity reads column offset plus ordinal.
 * Its five boolean fields are stored as INTEGER 1 or 0 and read back as true for any nonzero
 * value. A null id on insert gets a new row id from SQLite, which updateKeyAfterInsert writes back
 * into the object.
 */
package com.calnolix.book.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zalvotia.kidbook.bean.CustomMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The Long key matches the nullable _id column, so a message inserted with a null id gets its id
 * from SQLite.
 */
public class CustomMessageDao extends AbstractDao<CustomMessage, Long> {

    /**
     * This name is also written literally in the SQL of createTable and dropTable, so renaming the
     * table means changing all three.
     */
    public static final String TABLENAME = "CUSTOM_MESSAGE";

    /**
     * Properties of entity CustomMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run 0 to 13. They match the cursor columns read from offset and sit one below
         * bind slots 1 to 14. Only Id is flagged as the primary key.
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
        // The same optional IF NOT EXISTS prefix used for the table; this table has no extra index
        // to guard.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // There is no AUTOINCREMENT here, so SQLite gives a NULL id one more than the largest id
        // present. Once the newest row is deleted, its id can be handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOM_MESSAGE\" (" +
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
        // Example: dropTable(db, true) runs DROP TABLE IF EXISTS "CUSTOM_MESSAGE" and succeeds
        // even when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOM_MESSAGE\"";
        db.execSQL(sql);
    }

    /**
     * Fills slots 1 to 14 in column order using greenDAO's Database wrapper. The SQLiteStatement
     * overload below must keep the identical layout.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomMessage entity) {
        // Bindings persist between uses of a statement. Clearing first lets each skipped null
        // String field go to SQL as NULL rather than repeat the previous message's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL so SQLite assigns the row id on insert.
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
        // Booleans become 1L or 0L; for example, isRead true binds 1 to slot 5. These columns are
        // NOT NULL, so they are always bound.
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
        // The int fields duration and emotionNum widen to long for binding without loss.
        stmt.bindLong(10, entity.getDuration());
        stmt.bindLong(11, entity.getEmotionNum());
        stmt.bindLong(12, entity.getIsError() ? 1L: 0L);
        stmt.bindLong(13, entity.getIsOssError() ? 1L: 0L);
        stmt.bindLong(14, entity.getIsUploadError() ? 1L: 0L);
    }

    /**
     * Same slot layout as the Database overload; a column change must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomMessage entity) {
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

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the _id column at offset and returns null for NULL, so the key can be taken
        // without building the whole message.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CustomMessage readEntity(Cursor cursor, int offset) {
        // Builds a new CustomMessage from 14 consecutive columns starting at offset, in column
        // order. Nullable text columns pass through isNull so that NULL becomes null. Boolean
        // columns are read with getShort and compared to 0, so 1 gives true and 0 gives false.
        // Example: with offset 2, isRead comes from column 6.
        CustomMessage entity = new CustomMessage(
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
        // Overwrites every field of an existing message from the row at offset, using the same
        // column indexes and null handling as the constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVoice(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLocalUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // A stored 0 sets false; 1, or any other nonzero value, sets true.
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
        // Stores the row id produced by the insert as the message's id and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CustomMessage entity) {
        // A null message gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(CustomMessage entity) {
        // This reads entity.getId() directly, so entity must be non-null. Returns true once an id
        // was set by the caller or after insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // CustomMessage exposes setters for every field, which the in-place readEntity and
        // updateKeyAfterInsert use. Returning true declares it updateable to the base class.
        return true;
    }
    
}
