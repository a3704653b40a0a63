/*
 * Serializable holder of one public int type, which stays 0 unless given to the constructor or
 * assigned.
 */
package com.zalvotia.kidbook.bean;

import java.io.Serializable;

public class CBundle implements Serializable{
    public int type;


    public CBundle() {

    }

    public CBundle(int type) {
        this.type = type;

    }
}
