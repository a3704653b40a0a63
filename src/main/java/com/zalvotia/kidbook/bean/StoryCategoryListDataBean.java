/*
 * Wraps a list of Story entries. The only setter for this list is named setStoryDetailFavorite.
 */
package com.zalvotia.kidbook.bean;

import com.zalvotia.kidbook.category.Story;

import java.util.List;

/**
 * 故事分类列表子集
 */
public class StoryCategoryListDataBean {


    private List<Story> StoryCategory;

    public List<Story> getStoryCategory() {
        return StoryCategory;
    }

    public void setStoryDetailFavorite(List<Story> StoryCategory) {
        this.StoryCategory = StoryCategory;
    }

}
