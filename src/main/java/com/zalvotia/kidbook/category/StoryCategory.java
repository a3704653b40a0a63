/*
 * BookCategory whose entries are Stories; without an id it gets -1.
 */
package com.zalvotia.kidbook.category;

public class  StoryCategory extends BookCategory<Story> {
    public StoryCategory(String title, String iconUrl) {
        this(title, -1, iconUrl);
    }

    public StoryCategory(String title, int id, String iconUrl) {
        super(title, id, iconUrl);
    }
}
