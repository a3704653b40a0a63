/*
 * Pairs a title string with a list of Resource objects from the bean package; both are null until
 * set, and getCategoryList returns the stored list itself.
 */
package com.zalvotia.kidbook.bean3;

import com.zalvotia.kidbook.bean.Resource;
import java.util.List;

/**
 * A titled group of audio albums.
 */
public class Categorys {

    private String title;
    private List<Resource> categoryList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Resource> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<Resource> categoryList) {
        this.categoryList = categoryList;
    }
}
