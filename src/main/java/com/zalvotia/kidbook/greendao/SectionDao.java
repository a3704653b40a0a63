/*
 * Maps Section objects to rows of the SECTION table and back for greenDAO. The column order fixed
 * by Properties and createTable is the contract every method relies on: bindValues binds fields at
 * positions one to eight, and readKey and both readEntity methods read the same columns at offset
 * plus zero to seven. The id column is the nullable primary key. After an insert,
 * updateKeyAfterInsert copies the new row id into the entity, and hasKey reports whether an entity
 * has a key yet.
 */
package com.zalvotia.kidbook.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zalvotia.kidbook.category.Section;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SECTION".
 */
public class SectionDao extends AbstractDao<Section, Long> {

    public static final String TABLENAME = "SECTION";

    /**
     * Properties of entity Section.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal must match the column's position in createTable and the offset used by
         * readEntity; for example, LocalUserId is ordinal 6, bound at index 7 and read at offset +
         * 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MId = new Property(1, long.class, "mId", false, "M_ID");
        public final static Property MIconUrl = new Property(2, String.class, "mIconUrl", false, "M_ICON_URL");
        public final static Property MName = new Property(3, String.class, "mName", false, "M_NAME");
        public final static Property MAudioUrl = new Property(4, String.class, "mAudioUrl", false, "M_AUDIO_URL");
        public final static Property MDuration = new Property(5, int.class, "mDuration", false, "M_DURATION");
        public final static Property LocalUserId = new Property(6, String.class, "localUserId", false, "LOCAL_USER_ID");
        public final static Property CurrentTime = new Property(7, long.class, "currentTime", false, "CURRENT_TIME");
    }


    public SectionDao(DaoConfig config) {
        super(config);
    }
    
    public SectionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "SECTION" and
        // does nothing when the table already exists; with false, an existing table makes execSQL
        // fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SECTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"M_ID\" INTEGER NOT NULL ," + // 1: mId
                "\"M_ICON_URL\" TEXT," + // 2: mIconUrl
                "\"M_NAME\" TEXT," + // 3: mName
                "\"M_AUDIO_URL\" TEXT," + // 4: mAudioUrl
                "\"M_DURATION\" INTEGER NOT NULL ," + // 5: mDuration
                "\"LOCAL_USER_ID\" TEXT," + // 6: localUserId
                "\"CURRENT_TIME\" INTEGER NOT NULL );"); // 7: currentTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SECTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Section entity) {
        // Clearing first matters because null fields are skipped rather than bound. Without it, a
        // reused statement would keep the previous entity's value at that index; after clearing, a
        // skipped index is bound as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so SQLite assigns a new row id to the INTEGER
            // PRIMARY KEY column on insert.
            stmt.bindLong(1, id);
        }
        // mId, mDuration and currentTime are primitives and always bound, which matches their NOT
        // NULL columns.
        stmt.bindLong(2, entity.getMId());
 
        String mIconUrl = entity.getMIconUrl();
        if (mIconUrl != null) {
            stmt.bindString(3, mIconUrl);
        }
 
        String mName = entity.getMName();
        if (mName != null) {
            stmt.bindString(4, mName);
        }
 
        String mAudioUrl = entity.getMAudioUrl();
        if (mAudioUrl != null) {
            stmt.bindString(5, mAudioUrl);
        }
        stmt.bindLong(6, entity.getMDuration());
 
        String localUserId = entity.getLocalUserId();
        if (localUserId != null) {
            stmt.bindString(7, localUserId);
        }
        stmt.bindLong(8, entity.getCurrentTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Section entity) {
        // Same binding as the DatabaseStatement version, for the plain SQLiteStatement path; both
        // must change together when a column is added.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMId());
 
        String mIconUrl = entity.getMIconUrl();
        if (mIconUrl != null) {
            stmt.bindString(3, mIconUrl);
        }
 
        String mName = entity.getMName();
        if (mName != null) {
            stmt.bindString(4, mName);
        }
 
        String mAudioUrl = entity.getMAudioUrl();
        if (mAudioUrl != null) {
            stmt.bindString(5, mAudioUrl);
        }
        stmt.bindLong(6, entity.getMDuration());
 
        String localUserId = entity.getLocalUserId();
        if (localUserId != null) {
            stmt.bindString(7, localUserId);
        }
        stmt.bindLong(8, entity.getCurrentTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 holds the key. A NULL there yields a null key instead of the 0 that getLong
        // would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Section readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which must match the column order.
        // offset lets the same code read an entity whose columns start later in a joined row; for
        // example, with offset 3, mName is read from column 6.
        Section entity = new Section( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // mId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mIconUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mAudioUrl
            cursor.getInt(offset + 5), // mDuration
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // localUserId
            cursor.getLong(offset + 7) // currentTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Section entity, int offset) {
        // Refreshes an existing object in place, using the same column-to-field mapping as the
        // constructing form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMId(cursor.getLong(offset + 1));
        entity.setMIconUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMAudioUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMDuration(cursor.getInt(offset + 5));
        entity.setLocalUserId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCurrentTime(cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Section entity, long rowId) {
        // rowId is the SQLite row id, which equals the INTEGER PRIMARY KEY value, so the entity
        // now carries its database key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Section entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Section entity) {
        // Unlike getKey, this throws NullPointerException when given a null entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
