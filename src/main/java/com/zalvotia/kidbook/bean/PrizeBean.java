/*
 * Holds four ints: a book id, a question id, a score and a type. GameAnswerBean's constructor
 * copies all four, so a change here means a matching change there.
 */
package com.zalvotia.kidbook.bean;

/**
 * Result of one answered question.
 */
public class PrizeBean {

    private int bookId;
    private int questionId;
    /**
     * No range check; it may be 0 or negative.
     */
    private int score;
    /**
     * An int code with no meaning defined here.
     */
    private int type;

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
