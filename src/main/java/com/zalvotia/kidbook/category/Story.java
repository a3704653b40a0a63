/*
 * Story entry of STORY_TYPE whose items are Sections, with a story count and total time held in
 * its own fields.
 */
package com.zalvotia.kidbook.category;

/**
 * 故事类，属于一个目录
 */

public class Story extends Book<Section> {

    public Story(String title, String iconUrl) {
        this(title, -1, iconUrl, 0, 0);
    }

    public Story(Book book) {
        this(book != null ? book.getTitle() : null,
                book != null ? book.getId() : 0,
                book != null ? book.getIconUrl() : null,
                0,
                0);
    }

    /**
     * Copies the book's title, id and icon URL, then replaces the zero count and time with the
     * given values.
     */
    public Story(Book book, int count, int total) {
        this(book);
        mCount = count;
        mSumTime = total;
    }

    public Story(String title, int id, String iconUrl, int count, int sumTime) {
        super(STORY_TYPE, title, id, iconUrl);
        mCount = count;
        mSumTime = sumTime;
    }

    private int mCount;
    private int mSumTime;


    /**
     * Reads this class's time field, so Book.setSumTime has no effect on the result.
     */
    @Override
    public int getSumTime() {
        return mSumTime;
    }

    public int getStoryCount() {
        return mCount;
    }
}
