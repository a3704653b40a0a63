package com.zalvotia.kidbook.bean;

/**
 * Collected albums; only the ids of the rows are read.
 */
public class XmlyCollected {

    public static class DataBean {

        public static class ListBean {

            private long id;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }
        }
    }
}
