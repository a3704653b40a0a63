/*
 * Holds one question with its text, voice and image strings, book and game ids, and a local score,
 * and tells a multi-type list adapter which view type to use. getItemType chooses between
 * imageArrangement and questionType, so these two fields together pick the layout. The score stays
 * out of fastjson input and output through annotations on its accessors.
 */
package com.zalvotia.kidbook.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Declared final, so no subclass can override getItemType or the accessors.
 */
public final class Question implements MultiItemEntity {
    /**
     * Every field except score starts at 0 or null until set, and no accessor validates or trims
     * its input.
     */
    private int id;
    private int questionType;
    private int imageArrangement;
    private String questionTitle;
    private String questionContent;
    private String questionVoice;
    private String questionImage;
    private String questionAImage;
    private String questionBImage;
    private String questionCImage;
    private String questionResult;
    private String babyVoice;
    private int gameType;
    private String leftImages;
    private String rightImages;
    /**
     * bookId is an int here, so a string id such as the one ReadDTO holds must be parsed before it
     * is set.
     */
    private int bookId;
    private String questionVoiceName;
    private String babyCreateImages;//宝宝要创作的图片
    private String babyFollowVoice;//宝宝跟读的语音

    /**
     * Each new instance starts with a score of 10.
     */
    private int score = 10;

    @Override
    public int getItemType() {
        // Example: questionType 1 with imageArrangement 3 gives item type 3, while questionType 4
        // gives 4 whatever imageArrangement holds; imageArrangement values and other questionType
        // values therefore share one range of view type numbers.
        return questionType == 0x01 ? imageArrangement : questionType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Left out when fastjson writes this object, so the score never appears in its JSON output.
     */
    @JSONField(serialize = false)
    public int getScore() {
        return score;
    }

    /**
     * Ignored when fastjson reads JSON, so any incoming score is dropped and the default of 10
     * stays until this setter is called directly.
     */
    @JSONField(deserialize = false)
    public void setScore(int score) {
        this.score = score;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public int getQuestionType() {
        return questionType;
    }

    /**
     * Setting this to or from 1 switches getItemType between imageArrangement and this value.
     */
    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public int getImageArrangement() {
        return imageArrangement;
    }

    /**
     * Affects getItemType only while questionType is 1.
     */
    public void setImageArrangement(int imageArrangement) {
        this.imageArrangement = imageArrangement;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public String getQuestionContent() {
        return questionContent;
    }

    public void setQuestionContent(String questionContent) {
        this.questionContent = questionContent;
    }

    public String getQuestionVoice() {
        return questionVoice;
    }

    public void setQuestionVoice(String questionVoice) {
        this.questionVoice = questionVoice;
    }

    public String getQuestionVoiceName() {
        return questionVoiceName;
    }

    public void setQuestionVoiceName(String questionVoiceName) {
        this.questionVoiceName = questionVoiceName;
    }

    public String getQuestionImage() {
        return questionImage;
    }

    public void setQuestionImage(String questionImage) {
        this.questionImage = questionImage;
    }

    public String getQuestionAImage() {
        return questionAImage;
    }

    public void setQuestionAImage(String questionAImage) {
        this.questionAImage = questionAImage;
    }

    public String getQuestionBImage() {
        return questionBImage;
    }

    public void setQuestionBImage(String questionBImage) {
        this.questionBImage = questionBImage;
    }

    public String getQuestionResult() {
        return questionResult;
    }

    public void setQuestionResult(String questionResult) {
        this.questionResult = questionResult;
    }

    public String getBabyVoice() {
        return babyVoice;
    }

    public void setBabyVoice(String babyVoice) {
        this.babyVoice = babyVoice;
    }

    public int getGameType() {
        return gameType;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public String getQuestionCImage() {
        return questionCImage;
    }

    public void setQuestionCImage(String questionCImage) {
        this.questionCImage = questionCImage;
    }

    public String getLeftImages() {
        return leftImages;
    }

    public void setLeftImages(String leftImages) {
        this.leftImages = leftImages;
    }

    public String getRightImages() {
        return rightImages;
    }

    public void setRightImages(String rightImages) {
        this.rightImages = rightImages;
    }

    public String getBabyCreateImages() {
        return babyCreateImages;
    }

    public void setBabyCreateImages(String babyCreateImages) {
        this.babyCreateImages = babyCreateImages;
    }

    public String getBabyFollowVoice() {
        return babyFollowVoice;
    }

    public void setBabyFollowVoice(String babyFollowVoice) {
        this.babyFollowVoice = babyFollowVoice;
    }

}
