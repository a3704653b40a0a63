/*
 * Wraps share data in one nested object holding a title and a share image url. getData returns
 * null until setData is called.
 */
package com.zalvotia.kidbook.bean;

/**
 * Share data handed over by an H5 page.
 */
public class ShareBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Title as handed over. Nothing here checks its length or whether it is empty.
         */
        private String title;
        private String shareImage;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getShareImage() {
            return shareImage;
        }

        public void setShareImage(String shareImage) {
            this.shareImage = shareImage;
        }
    }
}
