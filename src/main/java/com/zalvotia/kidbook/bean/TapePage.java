/*
 * Wraps one list of Tape; getList returns null until setList is called.
 */
package com.zalvotia.kidbook.bean;

import java.util.List;

/**
 * A page of tapes.
 */
public class TapePage {

    private List<Tape> list;

    public List<Tape> getList() {
        return list;
    }

    public void setList(List<Tape> list) {
        this.list = list;
    }
}
