/*
 * Playable audio section that also serves as a list entry: getItemType reports the view type given
 * to the one-argument constructor or to setItemType, as the MultiItemEntity contract of the
 * adapter library requires. It carries two ids, a boxed id that can stay null and a primitive mId,
 * plus collection, playing, selection and per-user state. The other constructors leave the item
 * type at 0.
 */
package com.zalvotia.kidbook.category;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class Section implements MultiItemEntity {

    private Long id;


    private long mId;
    private String mIconUrl;//icon
    private String mName;//title
    private String mAudioUrl;//audio url
    private int mDuration;//audio duration


    // 0 已收藏, 1 未收藏
    private int mCollected;
    private long currentTime;

    private int itemType;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public Section(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }


    /**
     * Sets only name and duration; mId becomes 0 and both URLs stay null.
     */
    public Section(String section, int duration) {
        this(0, null, section, null, duration);
    }

    public Section(int id, String iconUrl, String name, String audioUrl4Play, int duration) {
        mId = id;
        mIconUrl = iconUrl;
        mName = name;
        mAudioUrl = audioUrl4Play;
        mDuration = duration;
    }

    /**
     * Fills the persisted fields, including the boxed id, user id and current time, and leaves
     * mCollected and itemType at 0.
     */
    public Section(Long id, long mId, String mIconUrl, String mName, String mAudioUrl, int mDuration, String localUserId, long currentTime) {
        this.id = id;
        this.mId = mId;
        this.mIconUrl = mIconUrl;
        this.mName = mName;
        this.mAudioUrl = mAudioUrl;
        this.mDuration = mDuration;
        this.localUserId = localUserId;
        this.currentTime = currentTime;
    }

    public Section() {
    }

    public String getName() {
        return mName;
    }

    public int getDuration() {
        return mDuration;
    }

    public String getAudioUrl() {
        return mAudioUrl;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public static final int STORY = 0x01;
    public static final int COLLECT = 0x02;
    public static final int HISTORY = 0x03;

    /**
     * mCollected starts at 0, so a Section never given a value reports COLLECTED.
     */
    public static final int COLLECTED = 0;
    public static final int UNCOLLECTED = 1;

    /**
     * Returns the int code, COLLECTED or UNCOLLECTED, not a boolean.
     */
    public int isCollected() {
        return mCollected;
    }

    /**
     * Reports whether the value changed: starting from 0, setCollect(1) returns true and a second
     * setCollect(1) returns false. setMCollected assigns without this check.
     */
    public boolean setCollect(int collected) {
        boolean different = mCollected != collected;
        mCollected = collected;
        return different;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getMId() {
        return mId;
    }

    /**
     * Both setMId overloads write the same long field; this one widens its int argument.
     */
    public void setMId(int mId) {
        this.mId = mId;
    }

    public String getMIconUrl() {
        return mIconUrl;
    }

    public void setMIconUrl(String mIconUrl) {
        this.mIconUrl = mIconUrl;
    }

    public String getMName() {
        return mName;
    }

    public void setMName(String mName) {
        this.mName = mName;
    }

    public String getMAudioUrl() {
        return mAudioUrl;
    }

    public void setMAudioUrl(String mAudioUrl) {
        this.mAudioUrl = mAudioUrl;
    }

    public int getMDuration() {
        return mDuration;
    }

    public void setMDuration(int mDuration) {
        this.mDuration = mDuration;
    }

    public int getMCollected() {
        return mCollected;
    }

    public void setMCollected(int mCollected) {
        this.mCollected = mCollected;
    }

    public Long getId() {
        return id;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }


    private boolean isPlaying;

    public boolean getIsPlaying() {
        return this.isPlaying;
    }

    public void setIsPlaying(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }

    /**
     * isSelected and getIsSelected read one field, which both setSelected and setIsSelected write.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    private boolean isSelected;

    public boolean getIsSelected() {
        return this.isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getLocalUserId() {
        return localUserId;
    }

    public void setLocalUserId(String localUserId) {
        this.localUserId = localUserId;
    }

    private String localUserId;

    public void setMId(long mId) {
        this.mId = mId;
    }


}
