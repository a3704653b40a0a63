package com.zalvotia.kidbook.bean;

/**
 * A category of the left list and its selected state.
 */
public class SelectedInfo {

    private String categoryName;
    private boolean selected;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
