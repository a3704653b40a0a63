/*
 * Groups Story objects under an int typeId, 0 until set, and a typeName, mirroring the typeId and
 * typeName of AudioInfo.CatalogueListBean but listing Story items instead of AdListBean items.
 */
package com.zalvotia.kidbook.bean3;

import java.util.List;

/**
 * A directory section of a VIP course; built locally.
 */
public class ExclusiveDirectory {

    private int typeId;
    private String typeName;
    private List<Story> dataList;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<Story> getDataList() {
        return dataList;
    }

    public void setDataList(List<Story> dataList) {
        this.dataList = dataList;
    }
}
