/*
 * Picture-book entry built as a KIDBOOK_TYPE Book and filled from a JSON object by applay, which
 * overwrites only the fields whose keys are present. It keeps its own author and summary fields
 * next to the ones in Book, so getAuthor reads this class's field while getSummary reads Book's.
 */
package com.zalvotia.kidbook.category;

import com.zalvotia.kidbook.registe.Parm;

import java.util.List;

import org.json.JSONObject;

/**
 * 绘本类，属于一个目录
 */

public class Kidbook extends Book implements Parm {
    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    private int groupId;

    /**
     * Copies title, id, icon URL and author from another Book; a null book gives null strings and
     * id 0. When book is itself a Kidbook, book.getAuthor() returns that Kidbook's own author
     * field.
     */
    public Kidbook(Book book) {
        this(book != null ? book.getTitle() : null,
                book != null ? book.getId() : 0,
                book != null ? book.getIconUrl() : null,
                book != null ? book.getAuthor() : null);
    }

    public Kidbook() {
        this(null, 0, null, null);
    }

    public Kidbook(String title, int id, String iconUrl, String author) {
        super(KIDBOOK_TYPE, title, id, iconUrl);
        // Assigns this class's author field, not Book's; Book.setAuthor writes the other field,
        // which getAuthor here does not read.
        mAuthor = author;
    }

    public static class Lesson {

    }

    private List<Lesson> mLessons;

    /**
     * Returns 0 while the lesson list is null.
     */
    public int lessonSize() {
        return mLessons != null ? mLessons.size() : 0;
    }

    /*abstracts*/
    private String mIsbnNumber;//ISBN号
    private String mAuthor;//作者，原书编辑
    private String mOthers;//其他责任人
    private String mPainter;//绘图
    private String mWriter;//文字
    private String mTranslator;//翻译
    private String mForAage;//年龄适合阶段
    private String mTags;//标签
    private String mPublisher;//出版社
    private String mSeries;//丛书
    private String mSeriesNums;//丛书册数
    private int mPageNum;//页数
    private String bookName;
    public String getBookName() {
        return bookName;
    }
    private String mLanguage;//原版语言
    /**
     * Reads the field in Book, the one setSummary assigns.
     */
    @Override
    public String getSummary() {
        return super.getSummary();
    }

    /**
     * Returns this class's author, set by a constructor or by applay from the "author" key.
     */
    @Override
    public String getAuthor() {
        return mAuthor;
    }

    private String mSummary;//简介
    private String mAintro;//作者简介
    private String mReviews;//书中内容摘选
    private String mCoverPicUrl;//封面图片
    private String mIntroduce;//内容简介
    private String mContent;//目录
    private String mPublicDate;//出版时间

    public String getAintro() {
        return mAintro;
    }

    public String getReviews() {
        return mReviews;
    }

    public String getPrice() {
        return mPrice;
    }

    public int getPageNum() {
        return mPageNum;
    }

    public String getmCoverPicUrl() {
        return mCoverPicUrl;
    }

    private String mPrice;

    /*end*/

    public String getContent() {
        return mContent;
    }

    public String getCoverPicUrl() {
        return mCoverPicUrl;
    }

    /**
     * Each key falls back to the field's current value, so a partial object leaves other fields as
     * they were; for example {"pageNum":32} changes only mPageNum, to 32. Returns false and
     * changes nothing for a null object, and true otherwise, even when no key matched.
     */
    public boolean applay(JSONObject Book) {
        if (Book != null) {
            mIsbnNumber = Book.optString("isbn", mIsbnNumber);
            mAuthor = Book.optString("author", mAuthor);
            mOthers = Book.optString("others", mOthers);
            mPainter = Book.optString("painter", mPainter);
            mWriter = Book.optString("writer", mWriter);
            mTranslator = Book.optString("translator", mTranslator);
            mForAage = Book.optString("forAge", mForAage);
            mTags = Book.optString("tags", mTags);
            mPublisher = Book.optString("publisher", mPublisher);
            mSeries = Book.optString("series", mSeries);
            mLanguage = Book.optString("language", mLanguage);
            mPublicDate = Book.optString("pdate", mPublicDate);
            mIntroduce = Book.optString("intro", mIntroduce);
            mReviews = Book.optString("reviews", mReviews);
            mAintro = Book.optString("aintro", mAintro);
            mCoverPicUrl = Book.optString("coverPic", mCoverPicUrl);
            mPrice = Book.optString("price", mPrice);
            mSeriesNums = Book.optString("seriesNums", mSeriesNums);
            mPageNum = Book.optInt("pageNum", mPageNum);
            bookName =Book.optString("bookName",bookName);
            return true;
        }

        return false;
    }
}
