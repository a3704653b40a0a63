/*
 * Holds a titled, timestamped list of Media objects and offers lookups, counts and edits on it.
 * Entries are found first by equality and then by matching mPath, so index, isContains and the
 * path-based getMedia and remove share one lookup rule. The list passed to the constructor is
 * stored as given rather than copied, and clone passes the same list on, so changes made through
 * any of them show in all.
 */
package com.pelmebex.lib.player;

import com.pelmebex.lib.media.Media;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 播放列表 - 可直接插入，删除等操作，直接操作list
 */
public class Quene {

    public final String title;
    @Override
    public Quene clone() {
        return new Quene(title, mMedias, createTime);
    }

    /**
     * 对于time不传或传0则记录时间为创建实例时间
     */
    public Quene(String title) {
        this(title, null, 0);
    }

    public Quene(String title, List<Media> medias, long time) {
        // A null title becomes empty so equalQuene and toString can use it without a null check.
        this.title = (title == null ? "" : title);
        mMedias = (medias == null ? new ArrayList<Media>() : medias);
        createTime = ((time <= 0) ? System.currentTimeMillis() : time);
    }

    /**
     * Unlike append, this bulk add skips the type check and the duplicate check.
     */
    public boolean addList(List<Media> medias) {
        return medias != null ? mMedias.addAll(medias) : false;
    }

    /**
     * Returns true only when something was removed; an empty list gives false.
     */
    public boolean cleanList() {
        if (mMedias != null && mMedias.size() > 0) {
            mMedias.clear();
            return true;
        }
        return false;
    }

    /**
     * With a null argument the list ends up empty and the result is false.
     */
    public boolean replaceList(List<Media> medias) {
        cleanList();
        return addList(medias);
    }

    public List<Media> getMedias() {
        return mMedias;
    }

    public boolean sort() {
        return false;
    }

    public boolean equalQuene(Quene q) {
        // Equal when createTime and title match and this list's size equals the other's
        // list size. Items are not compared.
        if (q != null && createTime == q.createTime && title.equals(q.title)) {
            return mMedias.size() == q.mMedias.size();
        }
        return false;
    }

    private final List<Media> mMedias;
    private final long createTime;

    private static Comparator<Media> comparator = new Comparator<Media>() {
        @Override
        public int compare(Media lhs, Media rhs) {
            return (int) (lhs.mDateAdd - rhs.mDateAdd);// 从小到大
        }
    };

    public Media getMedia(String path) {
        return getMedia(index(path));
    }

    public Media getMedia(int index) {
        // The upper bound is the list size, so every list position is reachable.
        return (index >= 0 && index < mMedias.size()) ? mMedias.get(index) : null;
    }

    public boolean append(Media m) {
        // Adds only an entry that is non-null, of a type Media.isTypeValid accepts, and not
        // already present by equality or by path.
        return (mMedias != null && m != null && Media.isTypeValid(m.mType) && !isContains(m)) ? mMedias.add(m) : false;
    }

    public boolean remove(String path) {
        // Removes the first entry whose path matches; when none does, the lookup yields null and
        // no matching entry is removed.
        return (mMedias != null && path != null) ? mMedias.remove(getMedia(path)) : false;
    }

    public boolean remove(Media m) {
        return (mMedias != null && m != null) ? mMedias.remove(m) : false;
    }

    public boolean isContains(Media m) {
        if (m != null && mMedias != null) {
            return mMedias.contains(m) ? true : isContains(m.mPath);
        }
        return false;
    }

    public boolean isContains(String path) {
        int length = (path != null && mMedias != null) ? mMedias.size() : 0;
        for (int i = 0; i < length; i++) {
            if (path.equals(mMedias.get(i).mPath)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 默认获取音视频总数
     */
    public int getCount() {
        return getCount(-1);
    }

    /**
     * 随机获取一个
     */
    public int randomOne() {
        // Picks an index in [0, count). With no counted entries it returns 0, which getMedia(int)
        // rejects only when the list is empty.
        return (int) (getCount() * Math.random());
    }

    /**
     * Only AUDIO and VIDEO entries are counted, and any other filter value gives their sum: with
     * two audio, three video and one entry of another type, getCount() returns 5 and
     * getCount(AUDIO_MEDIATYPE) returns 2.
     */
    public int getCount(int typeFilter) {
        int length = mMedias == null ? 0 : mMedias.size();
        int count_audio = 0, count_video = 0, count = 0;
        for (int i = 0; i < length; i++) {
            int type = mMedias.get(i).mType;
            switch (type) {
                case Media.AUDIO_MEDIATYPE:
                    count_audio++;
                    break;
                case Media.VIDEO_MEDIATYPE:
                    count_video++;
                    break;
            }
        }

        switch (typeFilter) {
            case Media.AUDIO_MEDIATYPE:
                count = count_audio;
                break;
            case Media.VIDEO_MEDIATYPE:
                count = count_video;
                break;
            default:
                count = count_audio + count_video;
                break;
        }
        return count;
    }

    public int index(Media m) {
        if (m != null && mMedias != null) {
            int i = mMedias.indexOf(m);
            return (i < 0) ? index(m.mPath) : i;
        }
        return -1;
    }

    /**
     * 删除第一个项目
     */
    public boolean removeFirst() {
        // remove(Media) takes out the first equal element, which is the element at position 0
        // itself.
        return (mMedias != null && mMedias.size() > 0) ? remove(mMedias.get(0)) : false;
    }

    public int index(String path) {
        int length = (path != null && mMedias != null) ? mMedias.size() : 0;
        for (int i = 0; i < length; i++) {
            if (path.equals(mMedias.get(i).mPath)) {
                return i;
            }
        }
        return -1;
    }


    public boolean isEmpty() {
        return mMedias == null || mMedias.size() == 0;
    }

    /**
     * Returns the position of the first entry whose isCanPlay is true, or -1 when none is or the
     * list is empty.
     */
    public int indexFirstPlayableMedia() {
        int length = mMedias == null ? 0 : mMedias.size();
        for (int i = 0; i < length; i++) {
            Media m = mMedias.get(i);
            if (m.isCanPlay()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Matching is a case-sensitive substring test on mTitle, and entries with a null title are
     * skipped; an empty list returns null, while a non-empty list with no matches returns an empty
     * list.
     */
    public List<Media> searchTitleMatched(String keyword) {
        int length = mMedias == null ? 0 : mMedias.size();
        if (length > 0) {
            List<Media> results = new ArrayList<Media>();
            for (int i = 0; i < length; i++) {
                Media media = mMedias.get(i);
                boolean isAdd = (media.mTitle == null) ? false : media.mTitle.contains(keyword);
                if (isAdd) {
                    results.add(media);
                }
            }
            return results;
        }
        return null;
    }


    @Override
    public String toString() {
        // Reports the list size rather than its contents.
        return "PlayQuene [medias=" + (mMedias != null ? mMedias.size() : mMedias) + ", createTime=" + createTime + ", title=" + title + "]";
    }

    public void save() {

    }

    public void read() {

    }
}
