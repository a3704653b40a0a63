/*
 * Keeps a most-recent-first history of tracks in shared storage. init opens the store; add and
 * addXmlyTrackBean either start a new one-track list or let search move or append the track; input
 * writes the whole list back. The static list and xmlyCache fields are overwritten on every call
 * and only hold values between steps, while the stored object holds the real state. init must run
 * first, since spUtil is null until then.
 */
package com.zalvotia.kidbook.himalayan;

import android.text.TextUtils;

import com.zalvotia.kidbook.common.MainApp;

import java.util.ArrayList;

public class CacheUtil {

    private static ArrayList<XmlyTrackBean> list;

    private static XmlyCache xmlyCache;

    private static SPUtil spUtil;

    public static void init(){
        spUtil = new SPUtil(MainApp.instances, "xmlyFile");
    }

    public static void add(XmlyTrackBean track){
        if (spUtil.contain("XmlyCache")) {
            search(track);
        } else {
            list = new ArrayList<>();
            xmlyCache = new XmlyCache();
            list.add(track);
            xmlyCache.setList(list);

            input(xmlyCache);
        }
    }

    public static void search(XmlyTrackBean track){
        // A null result falls to the else branch, which starts a fresh one-track list. A stored
        // but empty list is left as it is, and the track is not saved.
        xmlyCache = (XmlyCache)spUtil.getObject("xmlyName", "XmlyCache");
        if (xmlyCache != null) {
            list = xmlyCache.getList();
            if (list.size()>0){
                boolean isEquals = false;
                for (int j = 0; j < list.size(); j++) {
                    // Move an already cached track to the front
                    if (TextUtils.equals(list.get(j).getMusicId(), track.getMusicId())){
                        // Example: with [A,B,C] and a new B, the insert gives [B',A,B,C] and
                        // removing j+1 drops the old B, leaving [B',A,C]. The size is unchanged,
                        // so the loop index stays valid.
                        list.add(0, track);
                        list.remove(j+1);
                        isEquals = true;
                    }
                }
                // A track with an unseen id goes to the end, not the front.
                if (!isEquals){
                    list.add(track);
                }
                xmlyCache.setList(list);

                input(xmlyCache);
            }
        } else {
            list = new ArrayList<>();
            xmlyCache = new XmlyCache();
            list.add(track);
            xmlyCache.setList(list);

            input(xmlyCache);
        }
    }

    public static void input(XmlyCache xmlyCache){
        try {
            // Failures are printed and dropped, so callers cannot tell whether the save worked.
            spUtil.saveObject("xmlyName", "XmlyCache",xmlyCache);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<XmlyTrackBean> getList(){
        XmlyCache cache = (XmlyCache)spUtil.getObject("xmlyName", "XmlyCache");

        if (cache != null) {
            return cache.getList();
        }
        // Null means nothing is stored yet, so callers must check before iterating.
        return null;
    }

    public static void addXmlyTrackBean(boolean isSelect, boolean isPlaying, String albumImgUrl, boolean isCollected, String musicUrl,
            Long playCount, String musicName, String musicId, String albumName, String albumId, int duration) {
        XmlyTrackBean xmlyTrackBean = new XmlyTrackBean();
        xmlyTrackBean.setSelect(isSelect);
        xmlyTrackBean.setPlaying(isPlaying);
        xmlyTrackBean.setAlbumImgUrl(albumImgUrl);
        xmlyTrackBean.setCollected(isCollected);
        xmlyTrackBean.setMusicUrl(musicUrl);
        xmlyTrackBean.setPlayCount(playCount);
        xmlyTrackBean.setMusicName(musicName);
        xmlyTrackBean.setMusicId(musicId);
        xmlyTrackBean.setAlbumName(albumName);
        xmlyTrackBean.setAlbumId(albumId);
        xmlyTrackBean.setDuration(duration);
        CacheUtil.add(xmlyTrackBean);
    }
}
