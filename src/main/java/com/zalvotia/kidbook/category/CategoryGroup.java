/*
 * Book with type code 0 holding items of T; without an id the group gets -1.
 */
package com.zalvotia.kidbook.category;

public class CategoryGroup<T> extends Book<T> {
    public CategoryGroup(String title,String iconUrl){
        this(title,-1,iconUrl);
    }
    public CategoryGroup(String title, int id, String iconUrl) {
        super(0, title, id, iconUrl);
    }

}
