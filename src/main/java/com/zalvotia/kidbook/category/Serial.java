/*
 * Named series holding Books with a type code; name and type are set only by the constructor.
 */
package com.zalvotia.kidbook.category;

import com.pelmebex.lib.ListGroup;

/**
 * 系列
 */

public class Serial extends ListGroup<Book>{
    public Serial(int serialType, String serialName) {
        mSerialType = serialType;
        mName = serialName;
    }
    private String mName;
    private int mSerialType;
    public String getName() {
        return mName;
    }

    public int getSerialType() {
        return mSerialType;
    }
}
