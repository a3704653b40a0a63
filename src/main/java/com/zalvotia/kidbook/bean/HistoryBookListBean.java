/*
 * Describes one history book entry with an int bookId, coverPic and bookName strings, and two
 * loosely typed values.
 */
package com.zalvotia.kidbook.bean;

public class HistoryBookListBean {

    private int bookId;
    private String coverPic;
    private String bookName;
    /**
     * sn and pageNum are typed Object, so they accept a number, a string or any other object;
     * callers must check the runtime type before casting.
     */
    private Object sn;
    private Object pageNum;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public Object getSn() {
        return sn;
    }

    public void setSn(Object sn) {
        this.sn = sn;
    }

    public Object getPageNum() {
        return pageNum;
    }

    public void setPageNum(Object pageNum) {
        this.pageNum = pageNum;
    }
}
