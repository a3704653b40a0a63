/*
 * Adds a saved play history and per-item toggling to the single-player audio helper.
 * playAddSaveLocal stamps a Section with the current time, upserts it through greenDAO and then
 * plays its URL. playMessge compares the tapped position with the one stored in mPosition: tapping
 * the playing item stops it, and any other tap plays the given URL.
 */
package com.zalvotia.kidbook.utils;

import com.alibaba.fastjson.JSON;
import com.zalvotia.kidbook.category.Section;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.greendao.SectionDao;

import java.util.List;

public class KidbookPlayer extends AudioPlayerUtilNew{

    /**
     * -1 means no item has been played yet.
     */
    private int mPosition=-1;
    public KidbookPlayer(NewPlayerCallBack callBack) {
        super(callBack);
    }

    public void playAddSaveLocal(Section section){
        SectionDao dao=MainApp.instances.getDaoSession().getSectionDao();
        section.setCurrentTime(System.currentTimeMillis());
        // insertOrReplace overwrites any stored row with the same key, so replaying a section
        // refreshes its time instead of adding a row.
        dao.insertOrReplace(section);
        List<Section> list=dao.queryBuilder().list();
        LogManager.d(getClass().getSimpleName(),"读取播放记录:"+JSON.toJSONString(list));
        super.play(section.getAudioUrl());
    }

    public void playMessge(String playUrl,int position){
        if(this.isplaying()){
            // For example, if item 3 is playing, tapping 3 stops it and tapping 5 plays 5's URL.
            // Because the position is stored even after a stop, tapping 3 again then plays it,
            // since nothing is playing.
            if(mPosition==position){
                super.stop();
            }else{
                super.play(playUrl);
            }
        }else{
            super.play(playUrl);
        }
        mPosition=position;
    }
}
