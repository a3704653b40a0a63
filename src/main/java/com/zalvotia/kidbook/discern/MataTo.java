/*
 * Holds one book page's data: the page and mata strings, book and page ids, duration, audioCount,
 * and integer flags where 1 means true. pageId, isGame, arBean and the no-argument constructor are
 * package-private, so only code in this package can set them.
 */
package com.zalvotia.kidbook.discern;

public class MataTo {
    public String page;
    public String mata;
    public int bookId;
    int pageId;
    int isGame;//是否有游戏
    ArBean arBean;
    public int isRead;//书页是否读完
    public int duration;//总时长
    public int audioCount;//音频段数

    MataTo() {

    }

    public MataTo(String page, String mata, int audioCount) {
        this.page = page;
        this.mata = mata;
        this.audioCount = audioCount;
    }

    public boolean isGame() {
        return isGame == 1;
    }

    public boolean isRead() {
        return 1 == isRead;
    }

    /**
     * True when no arBean is attached, or when the given one is equal to it by equals.
     */
    boolean isIntercept(ArBean ar) {
        return arBean == null || arBean.equals(ar);
    }

    @Override
    public String toString() {
        return "MataTo{" +
                "page='" + page + '\'' +
                ", mata='" + mata + '\'' +
                ", bookId=" + bookId +
                ", pageId=" + pageId +
                ", isGame=" + isGame +
                ", isRead=" + isRead +
                ", duration=" + duration +
                ", audioCount=" + audioCount +
                '}';
    }
}
