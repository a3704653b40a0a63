/*
 * Holds the six string fields of one request, all mutable and unchecked. Each stays null until
 * set, so readers must handle missing text or buttons.
 */
package com.zalvotia.kidbook.bean;

/**
 * A dialog request sent by an H5 page.
 */
public class JsBean {

    /**
     * A free string; this class defines no allowed values.
     */
    private String type;
    private String title;
    private String content;
    private String btnText;
    /**
     * Null when unset; the class does not require a cancel text.
     */
    private String cancelText;
    /**
     * Stored and returned unchanged; this class never runs or checks it.
     */
    private String btnClickEvent;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public String getCancelText() {
        return cancelText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public String getBtnClickEvent() {
        return btnClickEvent;
    }

    public void setBtnClickEvent(String btnClickEvent) {
        this.btnClickEvent = btnClickEvent;
    }
}
