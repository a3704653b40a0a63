/*
 * Wraps the collected stories as StoryCollectListBean entries in the StoryDetailFavorite field,
 * which stays null until the setter runs.
 */
package com.zalvotia.kidbook.bean;

import java.util.List;

/**
 * 故事收藏列表集合
 */
public class StoryCollectListDataBean {


    private List<StoryCollectListBean> StoryDetailFavorite;

    public List<StoryCollectListBean> getStoryDetailFavorite() {
        return StoryDetailFavorite;
    }

    public void setStoryDetailFavorite(List<StoryCollectListBean> StoryDetailFavorite) {
        this.StoryDetailFavorite = StoryDetailFavorite;
    }

}
