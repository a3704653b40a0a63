/*
 * Holds one message record with a voice string, local and remote user ids, read, received, playing
 * and sending flags, a date, display name, portrait, duration, emotionNum and three error flags.
 * Each error flag has two accessor pairs, such as isError/setError and getIsError/setIsError, that
 * read and write the same field, so either pair can be used. filePath, isPlaying and isSending are
 * not taken by the full constructor and must be set afterwards.
 */
package com.zalvotia.kidbook.bean;

public class CustomMessage {
    private Long id;
    private String voice;
    private String localUserId;
    private String userId;
    private boolean isRead;
    private boolean isReceive;
    private boolean isPlaying;
    private boolean isSending;
    private long date;
    private String userName;
    private String portraitUri;
    private int duration;
    private int emotionNum;


    private boolean isError;
    private boolean isOssError;
    private boolean isUploadError;

    private String filePath;

    /**
     * Takes every field but isPlaying, isSending and filePath, which stay false, false and null;
     * the three error flags come last in the parameter order.
     */
    public CustomMessage(Long id, String voice, String localUserId, String userId, boolean isRead, boolean isReceive, long date, String userName, String portraitUri, int duration, int emotionNum, boolean isError, boolean isOssError, boolean isUploadError) {
        this.id = id;
        this.voice = voice;
        this.localUserId = localUserId;
        this.userId = userId;
        this.isRead = isRead;
        this.isReceive = isReceive;
        this.date = date;
        this.userName = userName;
        this.portraitUri = portraitUri;
        this.duration = duration;
        this.emotionNum = emotionNum;
        this.isError = isError;
        this.isOssError = isOssError;
        this.isUploadError = isUploadError;
    }

    public CustomMessage() {
    }

    /**
     * Same field as getIsError/setIsError further down; changing one pair's behaviour without the
     * other would make them disagree.
     */
    public boolean isError() {
        return isError;
    }

    public void setError(boolean isError) {
        this.isError = isError;
    }

    /**
     * Shares isOssError with getIsOssError/setIsOssError.
     */
    public boolean isOssError() {
        return isOssError;
    }

    public void setOssError(boolean ossError) {
        isOssError = ossError;
    }

    /**
     * Shares isUploadError with getIsUploadError/setIsUploadError.
     */
    public boolean isUploadError() {
        return isUploadError;
    }

    public void setUploadError(boolean uploadError) {
        isUploadError = uploadError;
    }

    /**
     * Not set by either constructor, so it is null until setFilePath is called.
     */
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVoice() {
        return this.voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Boolean getters here use the get prefix, so bean tools see properties named isRead,
     * isReceive and isPlaying.
     */
    public boolean getIsRead() {
        return this.isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public boolean getIsReceive() {
        return this.isReceive;
    }

    public void setIsReceive(boolean isReceive) {
        this.isReceive = isReceive;
    }

    public long getDate() {
        return this.date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPortraitUri() {
        return this.portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public int getDuration() {
        return this.duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getLocalUserId() {
        return this.localUserId;
    }

    public void setLocalUserId(String localUserId) {
        this.localUserId = localUserId;
    }

    public int getEmotionNum() {
        return this.emotionNum;
    }

    public void setEmotionNum(int emotionNum) {
        this.emotionNum = emotionNum;
    }

    public boolean getIsPlaying() {
        return this.isPlaying;
    }

    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    /**
     * Unlike the other flags, sending has only this is/set pair, so bean tools see a property
     * named sending.
     */
    public boolean isSending() {
        return this.isSending;
    }

    public void setSending(boolean sending) {
        this.isSending = sending;
    }

    public boolean getIsError() {
        return this.isError;
    }

    public void setIsError(boolean isError) {
        this.isError = isError;
    }

    public boolean getIsOssError() {
        return this.isOssError;
    }

    public void setIsOssError(boolean isOssError) {
        this.isOssError = isOssError;
    }

    public boolean getIsUploadError() {
        return this.isUploadError;
    }

    public void setIsUploadError(boolean isUploadError) {
        this.isUploadError = isUploadError;
    }
}
