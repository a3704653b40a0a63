/*
 * Holds one row's icon, rule, title, action and chip count. Either constructor fills it, setters
 * can change it afterwards, and it reports item type 0 to the multi-item list adapter that shows
 * it.
 */
package com.zalvotia.kidbook.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the exchange / poster list. Built locally, never parsed;
 * every row uses item type 0.
 */
public class CashBean implements MultiItemEntity {

    private String icon;
    private String rule;
    private String title;
    private String action;
    /**
     * chipCount is a plain int; the bean checks it against nothing.
     */
    private int chipCount;

    /**
     * The short form sets only rule and title; icon and action stay null and chipCount stays 0, so
     * the adapter must cope with missing icons and actions.
     */
    public CashBean(String rule, String title) {
        this.rule = rule;
        this.title = title;
    }

    public CashBean(String icon, String rule, String title, String action, int chipCount) {
        this.icon = icon;
        this.rule = rule;
        this.title = title;
        this.action = action;
        this.chipCount = chipCount;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getChipCount() {
        return chipCount;
    }

    public void setChipCount(int chipCount) {
        this.chipCount = chipCount;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
