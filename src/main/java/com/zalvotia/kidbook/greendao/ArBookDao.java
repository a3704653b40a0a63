/*
 * Maps ArBook objects to rows of the SQLite table AR_BOOK through greenDAO's AbstractDao, with
 * Void as the key type because the table has no primary key. Properties fixes each field's ordinal
 * and column name, and createTable and dropTable manage the schema. The two bindValues methods
 * write an entity into a prepared statement, and the two readEntity methods build or refresh one
 * from a cursor row. All four rely on the same column order: ordinal n in Properties is cursor
 * column offset + n and statement parameter n + 1. The key methods return null or false for every
 * entity, so rows carry no identity that this class hands to the base class.
 */
package com.zalvotia.kidbook.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zalvotia.kidbook.bean.ArBook;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "AR_BOOK".
*/
public class ArBookDao extends AbstractDao<ArBook, Void> {

    /**
     * Must match the quoted table name in createTable and dropTable, since all three name the same
     * table.
     */
    public static final String TABLENAME = "AR_BOOK";

    /**
     * Properties of entity ArBook.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal. It must equal the column's position in createTable
         * and its cursor offset in readEntity, and be one less than its parameter index in
         * bindValues. False in the fourth argument means no property here is a primary key.
         */
        public final static Property BookId = new Property(0, int.class, "bookId", false, "BOOK_ID");
        public final static Property DstMd5 = new Property(1, String.class, "dstMd5", false, "DST_MD5");
        public final static Property DstUpdateTime = new Property(2, long.class, "dstUpdateTime", false, "DST_UPDATE_TIME");
        public final static Property DstUrl = new Property(3, String.class, "dstUrl", false, "DST_URL");
        public final static Property Isbn = new Property(4, String.class, "isbn", false, "ISBN");
        public final static Property PageNum = new Property(5, int.class, "pageNum", false, "PAGE_NUM");
        public final static Property DirSize = new Property(6, long.class, "dirSize", false, "DIR_SIZE");
        public final static Property BasePath = new Property(7, String.class, "basePath", false, "BASE_PATH");
        public final static Property CacheID = new Property(8, String.class, "cacheID", false, "CACHE_ID");
        public final static Property BookName = new Property(9, String.class, "bookName", false, "BOOK_NAME");
        public final static Property IsGame = new Property(10, int.class, "isGame", false, "IS_GAME");
        public final static Property GameType = new Property(11, int.class, "gameType", false, "GAME_TYPE");
        public final static Property IsRead = new Property(12, int.class, "isRead", false, "IS_READ");
        public final static Property AudioCount = new Property(13, int.class, "audioCount", false, "AUDIO_COUNT");
        public final static Property DataSets = new Property(14, String.class, "dataSets", false, "DATA_SETS");
        public final static Property SrcPath = new Property(15, String.class, "srcPath", false, "SRC_PATH");
        public final static Property Folder = new Property(16, String.class, "folder", false, "FOLDER");
    }


    public ArBookDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Hands the owning DaoSession to the base class along with the config, while the
     * single-argument constructor passes only the config.
     */
    public ArBookDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing; with false SQLite rejects the
        // repeat.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is declared PRIMARY KEY, so SQLite keys rows only by its hidden rowid and
        // accepts duplicate BOOK_ID values. Int and long fields become INTEGER NOT NULL and String
        // fields become nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"AR_BOOK\" (" +
                "\"BOOK_ID\" INTEGER NOT NULL ," + // 0: bookId
                "\"DST_MD5\" TEXT," + // 1: dstMd5
                "\"DST_UPDATE_TIME\" INTEGER NOT NULL ," + // 2: dstUpdateTime
                "\"DST_URL\" TEXT," + // 3: dstUrl
                "\"ISBN\" TEXT," + // 4: isbn
                "\"PAGE_NUM\" INTEGER NOT NULL ," + // 5: pageNum
                "\"DIR_SIZE\" INTEGER NOT NULL ," + // 6: dirSize
                "\"BASE_PATH\" TEXT," + // 7: basePath
                "\"CACHE_ID\" TEXT," + // 8: cacheID
                "\"BOOK_NAME\" TEXT," + // 9: bookName
                "\"IS_GAME\" INTEGER NOT NULL ," + // 10: isGame
                "\"GAME_TYPE\" INTEGER NOT NULL ," + // 11: gameType
                "\"IS_READ\" INTEGER NOT NULL ," + // 12: isRead
                "\"AUDIO_COUNT\" INTEGER NOT NULL ," + // 13: audioCount
                "\"DATA_SETS\" TEXT," + // 14: dataSets
                "\"SRC_PATH\" TEXT," + // 15: srcPath
                "\"FOLDER\" TEXT);"); // 16: folder
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Builds DROP TABLE IF EXISTS "AR_BOOK" when ifExists is true; with false, dropping a
        // table that is absent makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AR_BOOK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ArBook entity) {
        // The statement is reused across entities, so bindings are cleared first. A null String
        // field is then skipped and its parameter stays NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        // Parameters are 1-based, so bookId (ordinal 0) binds at 1 and folder (ordinal 16) binds
        // at 17.
        stmt.bindLong(1, entity.getBookId());
 
        // Null strings are left unbound, which stores NULL in the nullable TEXT column.
        String DstMd5 = entity.getDstMd5();
        if (DstMd5 != null) {
            stmt.bindString(2, DstMd5);
        }
        // Primitive fields are always bound, matching the NOT NULL integer columns.
        stmt.bindLong(3, entity.getDstUpdateTime());
 
        String DstUrl = entity.getDstUrl();
        if (DstUrl != null) {
            stmt.bindString(4, DstUrl);
        }
 
        String Isbn = entity.getIsbn();
        if (Isbn != null) {
            stmt.bindString(5, Isbn);
        }
        stmt.bindLong(6, entity.getPageNum());
        stmt.bindLong(7, entity.getDirSize());
 
        String BasePath = entity.getBasePath();
        if (BasePath != null) {
            stmt.bindString(8, BasePath);
        }
 
        String CacheID = entity.getCacheID();
        if (CacheID != null) {
            stmt.bindString(9, CacheID);
        }
 
        String BookName = entity.getBookName();
        if (BookName != null) {
            stmt.bindString(10, BookName);
        }
        stmt.bindLong(11, entity.getIsGame());
        stmt.bindLong(12, entity.getGameType());
        stmt.bindLong(13, entity.getIsRead());
        stmt.bindLong(14, entity.getAudioCount());
 
        String DataSets = entity.getDataSets();
        if (DataSets != null) {
            stmt.bindString(15, DataSets);
        }
 
        String SrcPath = entity.getSrcPath();
        if (SrcPath != null) {
            stmt.bindString(16, SrcPath);
        }
 
        String Folder = entity.getFolder();
        if (Folder != null) {
            stmt.bindString(17, Folder);
        }
    }

    /**
     * Follows the same sequence as the DatabaseStatement overload but for Android's
     * SQLiteStatement, so any column change must be made to both in the same order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ArBook entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getBookId());
 
        String DstMd5 = entity.getDstMd5();
        if (DstMd5 != null) {
            stmt.bindString(2, DstMd5);
        }
        stmt.bindLong(3, entity.getDstUpdateTime());
 
        String DstUrl = entity.getDstUrl();
        if (DstUrl != null) {
            stmt.bindString(4, DstUrl);
        }
 
        String Isbn = entity.getIsbn();
        if (Isbn != null) {
            stmt.bindString(5, Isbn);
        }
        stmt.bindLong(6, entity.getPageNum());
        stmt.bindLong(7, entity.getDirSize());
 
        String BasePath = entity.getBasePath();
        if (BasePath != null) {
            stmt.bindString(8, BasePath);
        }
 
        String CacheID = entity.getCacheID();
        if (CacheID != null) {
            stmt.bindString(9, CacheID);
        }
 
        String BookName = entity.getBookName();
        if (BookName != null) {
            stmt.bindString(10, BookName);
        }
        stmt.bindLong(11, entity.getIsGame());
        stmt.bindLong(12, entity.getGameType());
        stmt.bindLong(13, entity.getIsRead());
        stmt.bindLong(14, entity.getAudioCount());
 
        String DataSets = entity.getDataSets();
        if (DataSets != null) {
            stmt.bindString(15, DataSets);
        }
 
        String SrcPath = entity.getSrcPath();
        if (SrcPath != null) {
            stmt.bindString(16, SrcPath);
        }
 
        String Folder = entity.getFolder();
        if (Folder != null) {
            stmt.bindString(17, Folder);
        }
    }

    /**
     * The table has no key column, so no value is read and the offset is ignored.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public ArBook readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row; with offset 3,
        // bookId is read from column 3 and folder from column 19. Nullable text columns are tested
        // with isNull so that SQL NULL becomes a Java null.
        ArBook entity = new ArBook(
            cursor.getInt(offset + 0), // bookId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dstMd5
            cursor.getLong(offset + 2), // dstUpdateTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dstUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // isbn
            cursor.getInt(offset + 5), // pageNum
            cursor.getLong(offset + 6), // dirSize
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // basePath
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // cacheID
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // bookName
            cursor.getInt(offset + 10), // isGame
            cursor.getInt(offset + 11), // gameType
            cursor.getInt(offset + 12), // isRead
            cursor.getInt(offset + 13), // audioCount
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // dataSets
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // srcPath
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // folder
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ArBook entity, int offset) {
        // Overwrites every field of an existing instance from the row, using the same offsets as
        // the constructing overload, so the two must change together.
        entity.setBookId(cursor.getInt(offset + 0));
        entity.setDstMd5(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDstUpdateTime(cursor.getLong(offset + 2));
        entity.setDstUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsbn(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPageNum(cursor.getInt(offset + 5));
        entity.setDirSize(cursor.getLong(offset + 6));
        entity.setBasePath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCacheID(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBookName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsGame(cursor.getInt(offset + 10));
        entity.setGameType(cursor.getInt(offset + 11));
        entity.setIsRead(cursor.getInt(offset + 12));
        entity.setAudioCount(cursor.getInt(offset + 13));
        entity.setDataSets(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSrcPath(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setFolder(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(ArBook entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(ArBook entity) {
        // Returns null for every entity, since ArBook has no key property.
        return null;
    }

    @Override
    public boolean hasKey(ArBook entity) {
        // Always false, so no entity is ever reported as having a key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true for every call, even though the key methods above supply no key.
        return true;
    }
    
}
