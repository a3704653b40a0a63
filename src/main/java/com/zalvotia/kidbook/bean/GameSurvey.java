package com.zalvotia.kidbook.bean;

/**
 * The reader's game stock: eggs and bags of feed.
 */
public class GameSurvey {

    private int egg;
    private int bag;

    public int getEgg() {
        return egg;
    }

    public void setEgg(int egg) {
        this.egg = egg;
    }

    public int getBag() {
        return bag;
    }

    public void setBag(int bag) {
        this.bag = bag;
    }

    public boolean hasAmpleFeed() {
        return bag > 0;
    }
}
