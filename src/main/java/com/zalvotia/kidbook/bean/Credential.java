/*
 * Pairs a name with an icon string and reports a fixed item type through the MultiItemEntity
 * interface, so lists of multi-type rows can hold these objects.
 */
package com.zalvotia.kidbook.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A credential (certificate) with its icon; every row uses item type 0.
 */
public class Credential implements MultiItemEntity {

    private String name;
    private String icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public int getItemType() {
        // A constant, so any adapter that switches on getItemType gives every Credential the same
        // layout.
        return 0;
    }
}
