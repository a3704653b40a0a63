/*
 * Holds one book record that can be Java-serialized, cloned and written out with fastjson,
 * combining stored fields with helpers computed from them. Every helper marked serialize = false
 * is left out of fastjson output, so only the stored fields appear in JSON. The cache location is
 * built from basePath and cacheID, where initCacheID fills cacheID from bookId, so both must be
 * set before getDataJson is called. isLatest and isSame compare two records by dstUpdateTime and
 * bookId.
 */
package com.zalvotia.kidbook.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.zalvotia.kidbook.utils.MD5Util;

import java.io.File;
import java.io.Serializable;

public class ArBook implements Serializable, Cloneable {
    /**
     * Fixed serialization id; changing it makes instances serialized under the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = -5768361649952692427L;
    private int bookId;
    private String dstMd5;
    private long dstUpdateTime;
    private String dstUrl;
    private String isbn;
    private int pageNum;

    private long dirSize;
    private String basePath;
    private String cacheID;
    private String bookName;
    private int isGame;
    private int gameType;
    private int isRead;

    private int audioCount;
    private String dataSets;
    private String srcPath;
    private String folder;

    /**
     * Assigns every field directly with no derivation, so a cacheID passed here is kept as is
     * rather than computed by initCacheID.
     */
    public ArBook(int bookId, String dstMd5, long dstUpdateTime, String dstUrl, String isbn, int pageNum, long dirSize, String basePath, String cacheID, String bookName, int isGame, int gameType, int isRead, int audioCount, String dataSets, String srcPath, String folder) {
        this.bookId = bookId;
        this.dstMd5 = dstMd5;
        this.dstUpdateTime = dstUpdateTime;
        this.dstUrl = dstUrl;
        this.isbn = isbn;
        this.pageNum = pageNum;
        this.dirSize = dirSize;
        this.basePath = basePath;
        this.cacheID = cacheID;
        this.bookName = bookName;
        this.isGame = isGame;
        this.gameType = gameType;
        this.isRead = isRead;
        this.audioCount = audioCount;
        this.dataSets = dataSets;
        this.srcPath = srcPath;
        this.folder = folder;
    }

    public ArBook() {
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public int getAudioCount() {

        return audioCount;
    }

    public void setAudioCount(int audioCount) {
        this.audioCount = audioCount;
    }

    public int getIsGame() {

        return isGame;
    }

    public void setIsGame(int isGame) {
        this.isGame = isGame;
    }

    /**
     * Maps the int flag to a boolean: 1 gives true, and 0, 2 or any other value gives false;
     * isRead() below follows the same rule.
     */
    @JSONField(serialize = false)
    public boolean isGame() {
        return isGame == 1 ? true : false;
    }

    @JSONField(serialize = false)
    public boolean isRead() {
        return isRead == 1 ? true : false;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getDstMd5() {
        return dstMd5;
    }

    public void setDstMd5(String dstMd5) {
        this.dstMd5 = dstMd5;
    }

    public long getDstUpdateTime() {
        return dstUpdateTime;
    }

    public void setDstUpdateTime(long dstUpdateTime) {
        this.dstUpdateTime = dstUpdateTime;
    }

    public String getDstUrl() {
        return dstUrl;
    }

    public void setDstUrl(String dstUrl) {
        this.dstUrl = dstUrl;
    }

    public String getIsbn() {
        return isbn;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public long getDirSize() {
        return dirSize;
    }

    public void setDirSize(long dirSize) {
        this.dirSize = dirSize;
    }

    public String getBasePath() {
        return basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public String getCacheID() {
        return cacheID;
    }

    public void setCacheID(String cacheID) {
        this.cacheID = cacheID;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    /**
     * Derives cacheID by passing bookId's decimal text to MD5Util.MD5; for bookId 42 the input is
     * the string "42".
     */
    public void initCacheID() {
        this.cacheID = MD5Util.MD5(this.bookId + "");
    }

    /**
     * A record counts as the cover when pageNum is 0; any other value, negative included, does
     * not.
     */
    @JSONField(serialize = false)
    public boolean isCover() {
        return this.pageNum == 0;
    }

    /**
     * True when there is nothing to compare against (info is null) or this record's dstUpdateTime
     * is strictly newer: 200 against 100 gives true, while equal times give false.
     */
    @JSONField(serialize = false)
    public boolean isLatest(ArBook info) {
        return info == null || this.dstUpdateTime > info.dstUpdateTime;
    }

    /**
     * Requires a non-null argument with the same bookId and the same dstUpdateTime; every other
     * field, dstMd5 and dstUrl included, is ignored.
     */
    @JSONField(serialize = false)
    public boolean isSame(ArBook info) {
        return info != null && this.dstUpdateTime == info.dstUpdateTime && this.bookId == info.bookId;
    }

    /**
     * No separator is inserted between basePath and "bookCache", so basePath must end with one; a
     * null basePath or cacheID turns into the text "null" in the path.
     */
    @JSONField(serialize = false)
    private String getBookCache() {
        return basePath + "bookCache" + File.separator + cacheID;
    }

    /**
     * Appends the file name to the cache folder: basePath "/data/x/" and cacheID "ab" give
     * "/data/x/bookCache/ab/datasets.json" where the separator is "/".
     */
    @JSONField(serialize = false)
    public String getDataJson() {
        return getBookCache() + File.separator + "datasets.json";
    }

    public String getDataSets() {
        return dataSets;
    }

    public void setDataSets(String dataSets) {
        this.dataSets = dataSets;
    }

    public String getSrcPath() {
        return srcPath;
    }

    public void setSrcPath(String srcPath) {
        this.srcPath = srcPath;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    /**
     * Object.clone makes a shallow field copy and does not throw here because the class implements
     * Cloneable; the String fields are shared between copy and original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Prints only a subset of fields; dstMd5, dstUrl, isbn, pageNum, bookName, gameType, dataSets,
     * srcPath and folder are left out.
     */
    @Override
    public String toString() {
        return "ArBook{" +
                "bookId=" + bookId +
                ", dstUpdateTime=" + dstUpdateTime +
                ", dirSize=" + dirSize +
                ", basePath='" + basePath + '\'' +
                ", cacheID='" + cacheID + '\'' +
                ", isGame=" + isGame +
                ", isRead='" + isRead + '\'' +
                ", audioCount='" + audioCount + '\'' +
                '}';
    }

    public int getGameType() {
        return gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
