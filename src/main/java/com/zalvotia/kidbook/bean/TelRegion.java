/*
 * Pairs a region name with its dialling code; the constructor sets both.
 */
package com.zalvotia.kidbook.bean;

/**
 * A phone region and its dialling code.
 */
public class TelRegion {

    private String region;
    /**
     * Held as an int, so a code written with leading zeros loses them.
     */
    private int regioncode;

    public TelRegion(String region, int regioncode) {
        this.region = region;
        this.regioncode = regioncode;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public int getRegioncode() {
        return regioncode;
    }

    public void setRegioncode(int regioncode) {
        this.regioncode = regioncode;
    }
}
