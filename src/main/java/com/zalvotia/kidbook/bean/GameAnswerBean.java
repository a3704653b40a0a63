/*
 * Builds an answer body from a PrizeBean, then lets the caller add gameType. Only gameType has a
 * setter, so the four copied fields are fixed once the object is made.
 */
package com.zalvotia.kidbook.bean;

/**
 * Body of the answer submit: the prize fields plus the game type.
 */
public class GameAnswerBean {

    private int bookId;
    private int questionId;
    private int score;
    private int type;
    private int gameType;

    /**
     * A null prize leaves bookId, questionId, score and type at 0 rather than failing. gameType is
     * never taken from prize, so it stays 0 until setGameType is called.
     */
    public GameAnswerBean(PrizeBean prize) {
        if (prize != null) {
            this.bookId = prize.getBookId();
            this.questionId = prize.getQuestionId();
            this.score = prize.getScore();
            this.type = prize.getType();
        }
    }

    public int getBookId() {
        return bookId;
    }

    public int getQuestionId() {
        return questionId;
    }

    public int getScore() {
        return score;
    }

    public int getType() {
        return type;
    }

    public int getGameType() {
        return gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }
}
