/*
 * Holds one book record whose material and audio archives are each described by a zip URL, MD5
 * string, update time and size, along with flags, page count, path and folder. It can be
 * Java-serialized and written with fastjson, and isSameMata is kept out of the JSON. Identity for
 * equals and hashCode rests only on bookId and isbn, so two records with the same pair are equal
 * however their archive fields differ, while isSameMata instead compares bookId with matUpdateTime
 * to tell whether the material archive matches.
 */
package com.zalvotia.kidbook.bean;

import android.os.Build;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Objects;

public class Cate implements Serializable {
    /**
     * Fixed serialization id; changing it breaks reading instances written under the old value.
     */
    private static final long serialVersionUID = -5768361649952692827L;

    private Long id;
    private long audioUpdateTime;
    private String audioZipMd5;
    private String audioZipUrl;
    /**
     * Boxed so it can be null; equals and isSameMata treat two null bookIds as matching.
     */
    private Integer bookId;
    private int isGame;
    private int gameType;
    private int isRead;
    private String isbn;
    private long matUpdateTime;
    private String matZipMd5;
    private String matZipUrl;
    private String bookName;
    private int pageNum;
    private String path;
    private long mataSize;
    private long audioSize;
    private int audioCount;
    private String folder;

    /**
     * Parameters follow field order except that gameType and folder come last, after audioCount,
     * so positional calls must match this order.
     */
    public Cate(Long id, long audioUpdateTime, String audioZipMd5, String audioZipUrl, Integer bookId, int isGame, int isRead, String isbn, long matUpdateTime, String matZipMd5, String matZipUrl, String bookName, int pageNum, String path, long mataSize, long audioSize, int audioCount, int gameType, String folder) {
        this.id = id;
        this.audioUpdateTime = audioUpdateTime;
        this.audioZipMd5 = audioZipMd5;
        this.audioZipUrl = audioZipUrl;
        this.bookId = bookId;
        this.isGame = isGame;
        this.isRead = isRead;
        this.isbn = isbn;
        this.matUpdateTime = matUpdateTime;
        this.matZipMd5 = matZipMd5;
        this.matZipUrl = matZipUrl;
        this.bookName = bookName;
        this.pageNum = pageNum;
        this.path = path;
        this.mataSize = mataSize;
        this.audioSize = audioSize;
        this.audioCount = audioCount;
        this.gameType = gameType;
        this.folder = folder;
    }

    public Cate() {
    }

    /**
     * Compares bookId null-safely and requires equal matUpdateTime; audio fields are not compared.
     * E.g. bookId 5 at time 100 against bookId 5 at 100 gives true, at 101 gives false, and a null
     * argument gives false.
     */
    @JSONField(serialize = false)
    public boolean isSameMata(Cate info) {
        return info != null
                && (this.bookId == null ? info.bookId == null : this.bookId.equals(info.bookId))
                && this.matUpdateTime == info.matUpdateTime;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getAudioUpdateTime() {
        return this.audioUpdateTime;
    }

    public void setAudioUpdateTime(long audioUpdateTime) {
        this.audioUpdateTime = audioUpdateTime;
    }

    public String getAudioZipMd5() {
        return this.audioZipMd5;
    }

    public void setAudioZipMd5(String audioZipMd5) {
        this.audioZipMd5 = audioZipMd5;
    }

    public String getAudioZipUrl() {
        return this.audioZipUrl;
    }

    public void setAudioZipUrl(String audioZipUrl) {
        this.audioZipUrl = audioZipUrl;
    }

    public Integer getBookId() {
        return this.bookId;
    }

    /**
     * Boxes the int; the setBookId(Integer) overload further down is picked for Integer arguments
     * and is the only way to store null.
     */
    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getIsGame() {
        return this.isGame;
    }

    public void setIsGame(int isGame) {
        this.isGame = isGame;
    }

    public int getIsRead() {
        return this.isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getIsbn() {
        return this.isbn;
    }

    public void setIsbn(String isbn) {
        this.isbn = isbn;
    }

    public long getMatUpdateTime() {
        return this.matUpdateTime;
    }

    public void setMatUpdateTime(long matUpdateTime) {
        this.matUpdateTime = matUpdateTime;
    }

    public String getMatZipMd5() {
        return this.matZipMd5;
    }

    public void setMatZipMd5(String matZipMd5) {
        this.matZipMd5 = matZipMd5;
    }

    public String getMatZipUrl() {
        return this.matZipUrl;
    }

    public void setMatZipUrl(String matZipUrl) {
        this.matZipUrl = matZipUrl;
    }

    public int getPageNum() {
        return this.pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getMataSize() {
        return this.mataSize;
    }

    public void setMataSize(long mataSize) {
        this.mataSize = mataSize;
    }

    public long getAudioSize() {
        return this.audioSize;
    }

    public void setAudioSize(long audioSize) {
        this.audioSize = audioSize;
    }

    public int getAudioCount() {
        return this.audioCount;
    }

    public void setAudioCount(int audioCount) {
        this.audioCount = audioCount;
    }

    public String getFolder() {
        return this.folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getBookName() {
        return this.bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    /**
     * Equal when bookId matches (both null counts) and isbn matches; this record's isbn must be
     * non-null, as getIsbn().equals is called on it, while a null isbn on the other record simply
     * yields false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Cate)) return false;
        Cate cate = (Cate) o;
        Integer otherBookId = cate.getBookId();
        boolean sameBookId = getBookId() == null ? otherBookId == null : getBookId().equals(otherBookId);
        return sameBookId && getIsbn().equals(cate.getIsbn());
    }

    /**
     * Consistent with equals on both branches, since equal records share bookId and isbn and the
     * older branch hashes bookId alone.
     */
    @Override
    public int hashCode() {
        // java.util.Objects is only available from KITKAT on; there the hash is
        // 31*(31+bookId.hashCode())+isbn.hashCode(), e.g. 31*38 + h = 1178 + h for bookId 7. Below
        // it, bookId itself is the hash, or 0 when null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Objects.hash(getBookId(), getIsbn());
        } else {
            return getBookId() == null ? 0 : getBookId();
        }
    }

    /**
     * Leaves out id, bookName and folder, so two records differing only in those print alike.
     */
    @Override
    public String toString() {
        return "Cate{" +
                "audioUpdateTime=" + audioUpdateTime +
                ", audioZipMd5='" + audioZipMd5 + '\'' +
                ", audioZipUrl='" + audioZipUrl + '\'' +
                ", bookId=" + bookId +
                ", isGame=" + isGame +
                ", gameType=" + gameType +
                ", isRead=" + isRead +
                ", isbn='" + isbn + '\'' +
                ", matUpdateTime=" + matUpdateTime +
                ", matZipMd5='" + matZipMd5 + '\'' +
                ", matZipUrl='" + matZipUrl + '\'' +
                ", pageNum=" + pageNum +
                ", path='" + path + '\'' +
                ", mataSize=" + mataSize +
                ", audioSize=" + audioSize +
                ", audioCount=" + audioCount +
                '}';
    }

    public void setBookId(Integer bookId) {
        this.bookId = bookId;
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
