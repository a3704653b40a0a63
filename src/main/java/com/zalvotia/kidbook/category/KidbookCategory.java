/*
 * BookCategory whose entries are Kidbooks; without an id it gets -1.
 */
package com.zalvotia.kidbook.category;

public class KidbookCategory extends BookCategory<Kidbook> {

    public KidbookCategory(String title, String iconUrl) {
        this(title, -1, iconUrl);
    }

    public KidbookCategory(String title, int id, String iconUrl) {
        super(title, id, iconUrl);
    }
}
