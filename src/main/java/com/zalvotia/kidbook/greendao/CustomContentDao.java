/*
 * Maps CustomContent objects to rows of the SQLite table CUSTOM_CONTENT through greenDAO's
 * AbstractDao, keyed by the Long field mid stored in the "_id" column. Properties fixes ordinals
 * and column names, and createTable and dropTable manage the schema. bindValues writes fields to
 * 1-based statement parameters, and readKey and readEntity read them back at cursor offset +
 * ordinal. After an insert, updateKeyAfterInsert copies SQLite's row id into mid, and getKey and
 * hasKey then report it, so a new entity without a mid gains its key only through that step. The
 * int fields id and msgId are ordinary columns, not the key.
 */
package com.zalvotia.kidbook.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zalvotia.kidbook.msgcenter.CustomContent;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CUSTOM_CONTENT".
*/
public class CustomContentDao extends AbstractDao<CustomContent, Long> {

    /**
     * Must match the quoted name used by createTable and dropTable.
     */
    public static final String TABLENAME = "CUSTOM_CONTENT";

    /**
     * Properties of entity CustomContent.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key. It maps to "_id" rather than an upper-case
         * name, and it is a boxed Long so that null can mean no key has been assigned yet.
         */
        public final static Property Mid = new Property(0, Long.class, "mid", true, "_id");
        public final static Property ActivityPushType = new Property(1, int.class, "activityPushType", false, "ACTIVITY_PUSH_TYPE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        /**
         * A plain NOT NULL int column, separate from the Mid key.
         */
        public final static Property Id = new Property(3, int.class, "id", false, "ID");
        public final static Property IndoorType = new Property(4, int.class, "indoorType", false, "INDOOR_TYPE");
        public final static Property JumpType = new Property(5, int.class, "jumpType", false, "JUMP_TYPE");
        public final static Property MsgId = new Property(6, int.class, "msgId", false, "MSG_ID");
        public final static Property MsgPic = new Property(7, String.class, "msgPic", false, "MSG_PIC");
        public final static Property MsgType = new Property(8, int.class, "msgType", false, "MSG_TYPE");
        public final static Property Protocol = new Property(9, String.class, "protocol", false, "PROTOCOL");
        public final static Property PushEndTime = new Property(10, String.class, "pushEndTime", false, "PUSH_END_TIME");
        public final static Property PushStartTime = new Property(11, String.class, "pushStartTime", false, "PUSH_START_TIME");
        public final static Property ShowType = new Property(12, int.class, "showType", false, "SHOW_TYPE");
        public final static Property TagVersion = new Property(13, String.class, "tagVersion", false, "TAG_VERSION");
        public final static Property TemplateUrl = new Property(14, String.class, "templateUrl", false, "TEMPLATE_URL");
        public final static Property Title = new Property(15, String.class, "title", false, "TITLE");
        /**
         * Stored as INTEGER: bindValues writes 1 for true and 0 for false, and readEntity treats
         * any nonzero value as true.
         */
        public final static Property Read = new Property(16, boolean.class, "read", false, "READ");
        public final static Property ReceiveTime = new Property(17, String.class, "receiveTime", false, "RECEIVE_TIME");
        public final static Property LocalUserId = new Property(18, String.class, "localUserId", false, "LOCAL_USER_ID");
        public final static Property Count = new Property(19, int.class, "count", false, "COUNT");
    }


    public CustomContentDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning DaoSession to the base class together with the config.
     */
    public CustomContentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a repeat call on a database that already holds the table does
        // nothing; with false, SQLite rejects it.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite an INTEGER PRIMARY KEY column is an alias for the rowid, so inserting NULL
        // into "_id" makes SQLite choose the value, which is the row id that updateKeyAfterInsert
        // copies into mid.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOM_CONTENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: mid
                "\"ACTIVITY_PUSH_TYPE\" INTEGER NOT NULL ," + // 1: activityPushType
                "\"CONTENT\" TEXT," + // 2: content
                "\"ID\" INTEGER NOT NULL ," + // 3: id
                "\"INDOOR_TYPE\" INTEGER NOT NULL ," + // 4: indoorType
                "\"JUMP_TYPE\" INTEGER NOT NULL ," + // 5: jumpType
                "\"MSG_ID\" INTEGER NOT NULL ," + // 6: msgId
                "\"MSG_PIC\" TEXT," + // 7: msgPic
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 8: msgType
                "\"PROTOCOL\" TEXT," + // 9: protocol
                "\"PUSH_END_TIME\" TEXT," + // 10: pushEndTime
                "\"PUSH_START_TIME\" TEXT," + // 11: pushStartTime
                "\"SHOW_TYPE\" INTEGER NOT NULL ," + // 12: showType
                "\"TAG_VERSION\" TEXT," + // 13: tagVersion
                "\"TEMPLATE_URL\" TEXT," + // 14: templateUrl
                "\"TITLE\" TEXT," + // 15: title
                "\"READ\" INTEGER NOT NULL ," + // 16: read
                "\"RECEIVE_TIME\" TEXT," + // 17: receiveTime
                "\"LOCAL_USER_ID\" TEXT," + // 18: localUserId
                "\"COUNT\" INTEGER NOT NULL );"); // 19: count
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Builds DROP TABLE IF EXISTS when ifExists is true; with false, dropping an absent table
        // makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOM_CONTENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomContent entity) {
        // Clears the reused statement first so that any value skipped below stays NULL instead of
        // carrying over from the previously bound entity.
        stmt.clearBindings();
 
        // With mid null, parameter 1 stays NULL and SQLite assigns the row id; a non-null mid is
        // stored as given.
        Long mid = entity.getMid();
        if (mid != null) {
            stmt.bindLong(1, mid);
        }
        stmt.bindLong(2, entity.getActivityPushType());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        // Each column binds at its ordinal plus one, so id (ordinal 3) goes to parameter 4.
        stmt.bindLong(4, entity.getId());
        stmt.bindLong(5, entity.getIndoorType());
        stmt.bindLong(6, entity.getJumpType());
        stmt.bindLong(7, entity.getMsgId());
 
        // Null text fields such as msgPic are skipped and stay NULL in their nullable TEXT column.
        String msgPic = entity.getMsgPic();
        if (msgPic != null) {
            stmt.bindString(8, msgPic);
        }
        stmt.bindLong(9, entity.getMsgType());
 
        String protocol = entity.getProtocol();
        if (protocol != null) {
            stmt.bindString(10, protocol);
        }
 
        String pushEndTime = entity.getPushEndTime();
        if (pushEndTime != null) {
            stmt.bindString(11, pushEndTime);
        }
 
        String pushStartTime = entity.getPushStartTime();
        if (pushStartTime != null) {
            stmt.bindString(12, pushStartTime);
        }
        stmt.bindLong(13, entity.getShowType());
 
        String tagVersion = entity.getTagVersion();
        if (tagVersion != null) {
            stmt.bindString(14, tagVersion);
        }
 
        String templateUrl = entity.getTemplateUrl();
        if (templateUrl != null) {
            stmt.bindString(15, templateUrl);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(16, title);
        }
        // The boolean becomes 1 or 0 for the NOT NULL READ column, and readEntity converts it back
        // with getShort(...) != 0.
        stmt.bindLong(17, entity.getRead() ? 1L: 0L);
 
        String receiveTime = entity.getReceiveTime();
        if (receiveTime != null) {
            stmt.bindString(18, receiveTime);
        }
 
        String localUserId = entity.getLocalUserId();
        if (localUserId != null) {
            stmt.bindString(19, localUserId);
        }
        // count (ordinal 19) is the last of the 20 parameters, one per column in createTable.
        stmt.bindLong(20, entity.getCount());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomContent entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement, so both must bind
        // the same values at the same indexes.
        stmt.clearBindings();
 
        Long mid = entity.getMid();
        if (mid != null) {
            stmt.bindLong(1, mid);
        }
        stmt.bindLong(2, entity.getActivityPushType());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        stmt.bindLong(4, entity.getId());
        stmt.bindLong(5, entity.getIndoorType());
        stmt.bindLong(6, entity.getJumpType());
        stmt.bindLong(7, entity.getMsgId());
 
        String msgPic = entity.getMsgPic();
        if (msgPic != null) {
            stmt.bindString(8, msgPic);
        }
        stmt.bindLong(9, entity.getMsgType());
 
        String protocol = entity.getProtocol();
        if (protocol != null) {
            stmt.bindString(10, protocol);
        }
 
        String pushEndTime = entity.getPushEndTime();
        if (pushEndTime != null) {
            stmt.bindString(11, pushEndTime);
        }
 
        String pushStartTime = entity.getPushStartTime();
        if (pushStartTime != null) {
            stmt.bindString(12, pushStartTime);
        }
        stmt.bindLong(13, entity.getShowType());
 
        String tagVersion = entity.getTagVersion();
        if (tagVersion != null) {
            stmt.bindString(14, tagVersion);
        }
 
        String templateUrl = entity.getTemplateUrl();
        if (templateUrl != null) {
            stmt.bindString(15, templateUrl);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(16, title);
        }
        stmt.bindLong(17, entity.getRead() ? 1L: 0L);
 
        String receiveTime = entity.getReceiveTime();
        if (receiveTime != null) {
            stmt.bindString(18, receiveTime);
        }
 
        String localUserId = entity.getLocalUserId();
        if (localUserId != null) {
            stmt.bindString(19, localUserId);
        }
        stmt.bindLong(20, entity.getCount());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the "_id" column at offset + 0, returning null when it is SQL NULL and the
        // long value otherwise.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CustomContent readEntity(Cursor cursor, int offset) {
        // offset is the index of the entity's first column in the cursor row: with offset 0, mid
        // is column 0 and count is column 19; with offset 5, they are columns 5 and 24. Text
        // columns and the key are null-checked with isNull, while int columns are read directly.
        CustomContent entity = new CustomContent(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // mid
            cursor.getInt(offset + 1), // activityPushType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.getInt(offset + 3), // id
            cursor.getInt(offset + 4), // indoorType
            cursor.getInt(offset + 5), // jumpType
            cursor.getInt(offset + 6), // msgId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // msgPic
            cursor.getInt(offset + 8), // msgType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // protocol
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // pushEndTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // pushStartTime
            cursor.getInt(offset + 12), // showType
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // tagVersion
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // templateUrl
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // title
            cursor.getShort(offset + 16) != 0, // read
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // receiveTime
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // localUserId
            cursor.getInt(offset + 19) // count
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CustomContent entity, int offset) {
        // Refreshes an existing instance in place with the same offsets and conversions as the
        // constructing overload, so a column change must be made in both.
        entity.setMid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setActivityPushType(cursor.getInt(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setId(cursor.getInt(offset + 3));
        entity.setIndoorType(cursor.getInt(offset + 4));
        entity.setJumpType(cursor.getInt(offset + 5));
        entity.setMsgId(cursor.getInt(offset + 6));
        entity.setMsgPic(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMsgType(cursor.getInt(offset + 8));
        entity.setProtocol(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPushEndTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPushStartTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setShowType(cursor.getInt(offset + 12));
        entity.setTagVersion(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTemplateUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTitle(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        // Any nonzero stored value reads as true, so a row holding 2 still yields read == true.
        entity.setRead(cursor.getShort(offset + 16) != 0);
        entity.setReceiveTime(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLocalUserId(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCount(cursor.getInt(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CustomContent entity, long rowId) {
        // Copies the row id from the insert into mid, so getKey and hasKey see the key afterwards;
        // if SQLite assigned row id 42, mid becomes 42 and 42 is returned.
        entity.setMid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CustomContent entity) {
        // Tolerates a null entity by returning null; otherwise it returns mid, which is null
        // before a key is assigned.
        if(entity != null) {
            return entity.getMid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CustomContent entity) {
        // Unlike getKey, this expects a non-null entity. It is true exactly when mid has been set,
        // either by the caller or by updateKeyAfterInsert.
        return entity.getMid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true for every call.
        return true;
    }
    
}
