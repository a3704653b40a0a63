/*
 * Maps Cate objects to rows of the CATE SQLite table through greenDAO's AbstractDao, keyed by a
 * nullable Long id. Properties fixes each field's ordinal and column name. createTable and
 * dropTable manage the schema. The two bindValues overloads copy an object into statement slots
 * numbered ordinal plus one, and the two readEntity overloads copy a cursor row back, reading
 * column offset plus ordinal. After an insert, updateKeyAfterInsert writes the new row id into the
 * object. Column order in createTable, Properties, the bind slots and the cursor reads must stay
 * in step, so changing one needs the same change in all four.
 */
package com.calnolix.book.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zalvotia.kidbook.bean.Cate;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The Long key matches the nullable _id column: an id left null is not bound on insert, so SQLite
 * assigns one.
 */
public class CateDao extends AbstractDao<Cate, Long> {

    /**
     * createTable and dropTable also spell this name out in their SQL and are not tied to this
     * constant, so a rename must change all three.
     */
    public static final String TABLENAME = "CATE";

    /**
     * Properties of entity Cate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes ordinal, Java type, field name, primary-key flag and column name.
         * Only Id sets the flag and maps to _id. The ordinal is the column read at offset plus
         * ordinal, and one less than the bind slot.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive types such as long and int pair with NOT NULL columns, while Long, Integer and
         * String pair with nullable ones.
         */
        public final static Property AudioUpdateTime = new Property(1, long.class, "audioUpdateTime", false, "AUDIO_UPDATE_TIME");
        public final static Property AudioZipMd5 = new Property(2, String.class, "audioZipMd5", false, "AUDIO_ZIP_MD5");
        public final static Property AudioZipUrl = new Property(3, String.class, "audioZipUrl", false, "AUDIO_ZIP_URL");
        /**
         * BookId is an Integer, so it may be null even though BOOK_ID carries a unique index.
         */
        public final static Property BookId = new Property(4, Integer.class, "bookId", false, "BOOK_ID");
        public final static Property IsGame = new Property(5, int.class, "isGame", false, "IS_GAME");
        public final static Property IsRead = new Property(6, int.class, "isRead", false, "IS_READ");
        public final static Property Isbn = new Property(7, String.class, "isbn", false, "ISBN");
        public final static Property MatUpdateTime = new Property(8, long.class, "matUpdateTime", false, "MAT_UPDATE_TIME");
        public final static Property MatZipMd5 = new Property(9, String.class, "matZipMd5", false, "MAT_ZIP_MD5");
        public final static Property MatZipUrl = new Property(10, String.class, "matZipUrl", false, "MAT_ZIP_URL");
        public final static Property BookName = new Property(11, String.class, "bookName", false, "BOOK_NAME");
        public final static Property PageNum = new Property(12, int.class, "pageNum", false, "PAGE_NUM");
        public final static Property Path = new Property(13, String.class, "path", false, "PATH");
        public final static Property MataSize = new Property(14, long.class, "mataSize", false, "MATA_SIZE");
        public final static Property AudioSize = new Property(15, long.class, "audioSize", false, "AUDIO_SIZE");
        public final static Property AudioCount = new Property(16, int.class, "audioCount", false, "AUDIO_COUNT");
        public final static Property GameType = new Property(17, int.class, "gameType", false, "GAME_TYPE");
        public final static Property Folder = new Property(18, String.class, "folder", false, "FOLDER");
    }


    public CateDao(DaoConfig config) {
        super(config);
    }
    
    public CateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // This prefix guards both the table and the index statement. Called with true on a
        // database that already has them, both statements succeed and change nothing. Called with
        // false, each fails if its object exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Example: createTable(db, true) runs CREATE TABLE IF NOT EXISTS "CATE" (...).
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows. The unique BOOK_ID
        // index that follows rejects a second row with the same number but allows any number of
        // NULLs.
        db.execSQL("CREATE TABLE " + constraint + "\"CATE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"AUDIO_UPDATE_TIME\" INTEGER NOT NULL ," + // 1: audioUpdateTime
                "\"AUDIO_ZIP_MD5\" TEXT," + // 2: audioZipMd5
                "\"AUDIO_ZIP_URL\" TEXT," + // 3: audioZipUrl
                "\"BOOK_ID\" INTEGER," + // 4: bookId
                "\"IS_GAME\" INTEGER NOT NULL ," + // 5: isGame
                "\"IS_READ\" INTEGER NOT NULL ," + // 6: isRead
                "\"ISBN\" TEXT," + // 7: isbn
                "\"MAT_UPDATE_TIME\" INTEGER NOT NULL ," + // 8: matUpdateTime
                "\"MAT_ZIP_MD5\" TEXT," + // 9: matZipMd5
                "\"MAT_ZIP_URL\" TEXT," + // 10: matZipUrl
                "\"BOOK_NAME\" TEXT," + // 11: bookName
                "\"PAGE_NUM\" INTEGER NOT NULL ," + // 12: pageNum
                "\"PATH\" TEXT," + // 13: path
                "\"MATA_SIZE\" INTEGER NOT NULL ," + // 14: mataSize
                "\"AUDIO_SIZE\" INTEGER NOT NULL ," + // 15: audioSize
                "\"AUDIO_COUNT\" INTEGER NOT NULL ," + // 16: audioCount
                "\"GAME_TYPE\" INTEGER NOT NULL ," + // 17: gameType
                "\"FOLDER\" TEXT);"); // 18: folder
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CATE_BOOK_ID ON \"CATE\"" +
                " (\"BOOK_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops IDX_CATE_BOOK_ID together with the table, so no separate index statement is
        // needed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CATE\"";
        db.execSQL(sql);
    }

    /**
     * Fills slots 1 to 19 in column order from the entity, using greenDAO's Database statement
     * wrapper. The SQLiteStatement overload below must bind exactly the same way.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Cate entity) {
        // Bindings stay on a statement until cleared. Resetting first makes each slot skipped
        // below for a null field go to SQL as NULL, instead of keeping the value of whichever
        // entity was bound last.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Example: a new Cate with id null leaves slot 1 NULL and SQLite picks the id, while an id
        // of 12 is written as 12.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAudioUpdateTime());
 
        String audioZipMd5 = entity.getAudioZipMd5();
        if (audioZipMd5 != null) {
            stmt.bindString(3, audioZipMd5);
        }
 
        String audioZipUrl = entity.getAudioZipUrl();
        if (audioZipUrl != null) {
            stmt.bindString(4, audioZipUrl);
        }
 
        // The value is unboxed only after the null check, so a null bookId reaches the column as
        // NULL.
        Integer bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindLong(5, bookId);
        }
        // Primitive getters are bound without a check because their columns are NOT NULL.
        stmt.bindLong(6, entity.getIsGame());
        stmt.bindLong(7, entity.getIsRead());
 
        String isbn = entity.getIsbn();
        if (isbn != null) {
            stmt.bindString(8, isbn);
        }
        stmt.bindLong(9, entity.getMatUpdateTime());
 
        String matZipMd5 = entity.getMatZipMd5();
        if (matZipMd5 != null) {
            stmt.bindString(10, matZipMd5);
        }
 
        String matZipUrl = entity.getMatZipUrl();
        if (matZipUrl != null) {
            stmt.bindString(11, matZipUrl);
        }
 
        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(12, bookName);
        }
        stmt.bindLong(13, entity.getPageNum());
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(14, path);
        }
        stmt.bindLong(15, entity.getMataSize());
        stmt.bindLong(16, entity.getAudioSize());
        stmt.bindLong(17, entity.getAudioCount());
        stmt.bindLong(18, entity.getGameType());
 
        String folder = entity.getFolder();
        if (folder != null) {
            // Slot 19 is the last one; it holds column index 18.
            stmt.bindString(19, folder);
        }
    }

    /**
     * Same slot layout as the Database overload; keep both in step when a column is added or
     * moved.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Cate entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAudioUpdateTime());
 
        String audioZipMd5 = entity.getAudioZipMd5();
        if (audioZipMd5 != null) {
            stmt.bindString(3, audioZipMd5);
        }
 
        String audioZipUrl = entity.getAudioZipUrl();
        if (audioZipUrl != null) {
            stmt.bindString(4, audioZipUrl);
        }
 
        Integer bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindLong(5, bookId);
        }
        stmt.bindLong(6, entity.getIsGame());
        stmt.bindLong(7, entity.getIsRead());
 
        String isbn = entity.getIsbn();
        if (isbn != null) {
            stmt.bindString(8, isbn);
        }
        stmt.bindLong(9, entity.getMatUpdateTime());
 
        String matZipMd5 = entity.getMatZipMd5();
        if (matZipMd5 != null) {
            stmt.bindString(10, matZipMd5);
        }
 
        String matZipUrl = entity.getMatZipUrl();
        if (matZipUrl != null) {
            stmt.bindString(11, matZipUrl);
        }
 
        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(12, bookName);
        }
        stmt.bindLong(13, entity.getPageNum());
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(14, path);
        }
        stmt.bindLong(15, entity.getMataSize());
        stmt.bindLong(16, entity.getAudioSize());
        stmt.bindLong(17, entity.getAudioCount());
        stmt.bindLong(18, entity.getGameType());
 
        String folder = entity.getFolder();
        if (folder != null) {
            stmt.bindString(19, folder);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset, so the key is available without building the whole
        // entity. A NULL gives null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Cate readEntity(Cursor cursor, int offset) {
        // Builds a new Cate from 19 consecutive columns starting at offset, passing constructor
        // arguments in column order. Nullable columns go through isNull so that NULL becomes null,
        // while NOT NULL columns are read directly into primitives. Example: with offset 3, id
        // comes from column 3 and folder from column 21.
        Cate entity = new Cate(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // audioUpdateTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // audioZipMd5
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // audioZipUrl
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // bookId
            cursor.getInt(offset + 5), // isGame
            cursor.getInt(offset + 6), // isRead
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // isbn
            cursor.getLong(offset + 8), // matUpdateTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // matZipMd5
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // matZipUrl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // bookName
            cursor.getInt(offset + 12), // pageNum
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // path
            cursor.getLong(offset + 14), // mataSize
            cursor.getLong(offset + 15), // audioSize
            cursor.getInt(offset + 16), // audioCount
            cursor.getInt(offset + 17), // gameType
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // folder
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Cate entity, int offset) {
        // The in-place counterpart of the method above: it overwrites every field of an existing
        // entity from the row, with the same index and null rules, so no old field value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAudioUpdateTime(cursor.getLong(offset + 1));
        entity.setAudioZipMd5(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAudioZipUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBookId(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setIsGame(cursor.getInt(offset + 5));
        entity.setIsRead(cursor.getInt(offset + 6));
        entity.setIsbn(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMatUpdateTime(cursor.getLong(offset + 8));
        entity.setMatZipMd5(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMatZipUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBookName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPageNum(cursor.getInt(offset + 12));
        entity.setPath(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMataSize(cursor.getLong(offset + 14));
        entity.setAudioSize(cursor.getLong(offset + 15));
        entity.setAudioCount(cursor.getInt(offset + 16));
        entity.setGameType(cursor.getInt(offset + 17));
        entity.setFolder(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Cate entity, long rowId) {
        // Copies the row id SQLite gave the insert into the entity so the object matches its
        // stored row, then returns that id as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Cate entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Cate entity) {
        // Unlike getKey, this dereferences entity, so the entity must not be null. Returns true
        // once id is set, whether by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Every Cate field has a setter, which the in-place readEntity and updateKeyAfterInsert
        // use. Returning true reports Cate to the base class as updateable.
        return true;
    }
    
}
