/*
 * Holds the id, name, author and cover picture url of one book.
 */
package com.zalvotia.kidbook.bean2;

/**
 * A book of the new-books list.
 */
public class BooklistBean {

    /**
     * Id is 0 until set, and nothing here checks it for duplicates.
     */
    private int id;
    private String name;
    private String author;
    /**
     * Cover picture url as a string. Nothing here loads or checks it.
     */
    private String coverPic;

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
}
