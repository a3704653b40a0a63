/*
 * Holds configuration values read through plain accessors: a debug int, two float thresholds,
 * sunrise and sunset times as strings, and two more string switches. The three-argument
 * constructor fills sunriseTime with "8" and sunsetTime with "18", while the empty constructor
 * leaves both null until set.
 */
package com.zalvotia.kidbook.bean;

public class Configuration {
    private int debug;
    private float pageSill;
    private float timeSill;
    private String sunriseTime;
    private String sunsetTime;
    private String adSwitch;
    private String startupPage;

    public Configuration() {
    }

    /**
     * Only this constructor supplies the sunrise and sunset defaults; adSwitch and startupPage
     * stay null either way.
     */
    public Configuration(int debug, float pageSill, float timeSill) {
        this.debug = debug;
        this.pageSill = pageSill;
        this.timeSill = timeSill;
        this.sunriseTime = "8";
        this.sunsetTime = "18";
    }

    public int getDebug() {
        return debug;
    }

    public void setDebug(int debug) {
        this.debug = debug;
    }

    /**
     * True only when debug is exactly 1; 0, 2 or negative values all read as false.
     */
    public boolean idDebug() {
        return debug == 1;
    }

    public float getPageSill() {
        return pageSill;
    }

    public void setPageSill(float pageSill) {
        this.pageSill = pageSill;
    }

    public float getTimeSill() {
        return timeSill;
    }

    public void setTimeSill(float timeSill) {
        this.timeSill = timeSill;
    }

    public String getSunriseTime() {
        return sunriseTime;
    }

    public void setSunriseTime(String sunriseTime) {
        this.sunriseTime = sunriseTime;
    }

    public String getSunsetTime() {
        return sunsetTime;
    }

    public void setSunsetTime(String sunsetTime) {
        this.sunsetTime = sunsetTime;
    }

    /**
     * Prints only the two thresholds; debug, the times and the string switches are omitted.
     */
    @Override
    public String toString() {
        return "Configuration{" +
                "pageSill=" + pageSill +
                ", timeSill=" + timeSill +
                '}';
    }

    public String getAdSwitch() {
        return adSwitch;
    }

    public void setAdSwitch(String adSwitch) {
        this.adSwitch = adSwitch;
    }

    public String getStartupPage() {
        return startupPage;
    }

    public void setStartupPage(String startupPage) {
        this.startupPage = startupPage;
    }
}
