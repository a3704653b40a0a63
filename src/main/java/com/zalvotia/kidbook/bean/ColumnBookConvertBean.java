package com.zalvotia.kidbook.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A section row that is either a column header or an item row wrapping one book.
 */
public class ColumnBookConvertBean extends SectionEntity<ColumnBookList> {

    /**
     * Given to header rows only; the adapter hides the "more" link anyway.
     */
    private boolean isMore;

    public ColumnBookConvertBean(boolean isHeader, String header, boolean isMore) {
        super(isHeader, header);
        this.isMore = isMore;
    }

    public ColumnBookConvertBean(ColumnBookList t) {
        super(t);
    }
}
