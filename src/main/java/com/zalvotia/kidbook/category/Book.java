/*
 * Base entry for a book or story that adds a type code, a sort id, author, summary and total time
 * to a Category. Kidbook and Story pass KIDBOOK_TYPE or STORY_TYPE, while the category and group
 * classes pass 0.
 */
package com.zalvotia.kidbook.category;

import com.zalvotia.kidbook.registe.Parm;

public class Book<T> extends Category<T> implements Parm {
    public static final int KIDBOOK_TYPE = 0x01;
    public static final int STORY_TYPE = 0x02;
    private final int mBookType;
    public final int mSortId;

    /**
     * Delegates with sortId 0.
     */
    public Book(int bookType, String title, int id, String iconUrl) {
        this(bookType, title, id, iconUrl, 0);
    }

    public Book(int bookType, String title, int id, String iconUrl, int sortId) {
        super(id, title, iconUrl);
        mBookType = bookType;
        mSortId = sortId;
    }

    /**
     * 作者
     */
    private String mAuthor;
    /**
     * 摘要
     */
    private String mSummary;

    /**
     * Story overrides this with its own field, so on a Story, setSumTime does not change what
     * getSumTime returns.
     */
    public int getSumTime() {
        return sumTime;
    }

    public void setSumTime(int sumTime) {
        this.sumTime = sumTime;
    }

    private int sumTime;

    public void setAuthor(String author) {
        mAuthor = author;
    }


    public int getBookType() {
        return mBookType;
    }

    public String getSummary() {
        return mSummary;
    }


    public String getAuthor() {
        return mAuthor;
    }

    public void setSummary(String summary) {
        mSummary = summary;
    }
}
