/*
 * Holds the name and cover picture url of a teaching book; both are null until set.
 */
package com.zalvotia.kidbook.bean;

/**
 * A teaching book.
 */
public class TeachingBookListBean {

    private String name;
    private String coverPic;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }
}
