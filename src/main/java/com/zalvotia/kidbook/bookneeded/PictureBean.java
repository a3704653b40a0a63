package com.zalvotia.kidbook.bookneeded;

import android.graphics.Bitmap;

/**
 * A picture of the phone's gallery shown in PictureActivity: its path, size (KB), name and
 * thumbnail, and whether the user picked it.
 */
public class PictureBean {
    private String path;
    private int size;
    private String title;
    private Bitmap bitmap;
    private boolean selected;

    public PictureBean(String path, int size, String title, Bitmap bitmap) {
        this.path = path;
        this.size = size;
        this.title = title;
        this.bitmap = bitmap;
    }

    public String getPath() {
        return path;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
