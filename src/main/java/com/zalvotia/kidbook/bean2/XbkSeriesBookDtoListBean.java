/*
 * Describes one book inside a series by its id, name, path, type, position, story count, total
 * time, series name and age id, each with a plain getter and setter.
 */
package com.zalvotia.kidbook.bean2;

public class XbkSeriesBookDtoListBean {

    private int storyCount;
    private int sumTime;
    /**
     * sort is an int that defaults to 0, so entries never given a position all share 0; any
     * ordering by this value is left to callers.
     */
    private int sort;
    private int bookId;
    private String bookName;
    private String bookPath;
    private int bookType;
    private String seriesName;
    /**
     * ageId is typed Object, like the field on SeriesBookListBean, and nothing here copies the
     * value from the enclosing series.
     */
    private Object ageId;

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookPath() {
        return bookPath;
    }

    public void setBookPath(String bookPath) {
        this.bookPath = bookPath;
    }

    public int getBookType() {
        return bookType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public int getSumTime() {
        return sumTime;
    }

    public void setSumTime(int sumTime) {
        this.sumTime = sumTime;
    }

    public int getStoryCount() {
        return storyCount;
    }

    public void setStoryCount(int storyCount) {
        this.storyCount = storyCount;
    }

    public Object getAgeId() {
        return ageId;
    }

    public void setAgeId(Object ageId) {
        this.ageId = ageId;
    }
}
