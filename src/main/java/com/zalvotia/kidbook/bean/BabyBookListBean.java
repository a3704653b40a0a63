/*
 * Holds one shelf book's id, name, author and cover picture, all read and written through plain
 * getters and setters. The selected flag starts false.
 */
package com.zalvotia.kidbook.bean;

/**
 * A book on the baby's shelf. selected is a local UI flag for the edit mode.
 */
public class BabyBookListBean {

    /**
     * There is no equals or hashCode override, so beans compare by identity even when their ids
     * match.
     */
    private int id;
    private String name;
    private String author;
    private String coverPic;
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
