/*
 * Book with type code 0 that groups entries of type T; the two-argument constructor uses id -1.
 */
package com.zalvotia.kidbook.category;

import com.zalvotia.kidbook.registe.Parm;

public class BookCategory<T extends Book> extends Book<T> implements Parm {
    public BookCategory(String title, String iconUrl) {
        this(title, -1, iconUrl);
    }

    public BookCategory(String title, int id, String iconUrl) {
        super(0, title, id, iconUrl);
    }

}
