/*
 * Titled ListGroup of T with an id, a fixed icon URL and an optional Drawable icon that falls back
 * to a test icon when none is set.
 */
package com.zalvotia.kidbook.category;

import android.graphics.drawable.Drawable;

import com.pelmebex.lib.ListGroup;
import com.zalvotia.kidbook.common.Test;

public class Category<T> extends ListGroup<T> {
    private final String mIconUrl;
    private Drawable mIcon;
    private String mTitle;
    private int mId;

    public String getIconUrl() {
        return mIconUrl;
    }

    public int getId() {
        return mId;
    }

    public void setIcon(Drawable icon) {
        mIcon = icon;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public Category(int id, String title, String iconUrl) {
        mIconUrl = iconUrl;
        mTitle = title;
        mId = id;
    }

    /**
     * Stores the fallback in mIcon, so the same Drawable comes back until setIcon replaces it;
     * after setIcon(null) the next call falls back again.
     */
    public Drawable getIcon() {
        if (mIcon == null) {
            //for no null test.
            mIcon = Test.TEST_BOOK_ICON;
        }
        return mIcon;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSubTitle() {
        return null;
    }

    public void setId(int id) {
        mId = id;
    }
    /**
     * Returns the same field as getIconUrl.
     */
    public String getmIconUrl() {
        return mIconUrl;
    }
}
