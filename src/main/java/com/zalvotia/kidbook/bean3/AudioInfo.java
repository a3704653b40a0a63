/*
 * Nests three levels: a banner string and a list of CatalogueListBean, each holding a typeId, a
 * typeName and a list of AdListBean, each describing one audio. A caller reaches an audio url
 * through getCatalogueList().get(i).getAdList().get(j).getAudioUrl(), and every list along that
 * path can be null or empty, so each needs a check. Nothing flattens or sorts the entries; their
 * order is whatever the lists hold.
 */
package com.zalvotia.kidbook.bean3;

import java.util.List;

/**
 * Exclusive audio of a VIP course with its catalogue.
 */
public class AudioInfo {

    private String banner;
    private List<CatalogueListBean> catalogueList;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public List<CatalogueListBean> getCatalogueList() {
        return catalogueList;
    }

    public void setCatalogueList(List<CatalogueListBean> catalogueList) {
        this.catalogueList = catalogueList;
    }

    public static class CatalogueListBean {

        /**
         * An int, so an unset typeId reads as 0.
         */
        private int typeId;
        private String typeName;
        /**
         * Null until set; the caller has to handle both an empty catalogue section and a missing
         * one.
         */
        private List<AdListBean> adList;

        public int getTypeId() {
            return typeId;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public List<AdListBean> getAdList() {
            return adList;
        }

        public void setAdList(List<AdListBean> adList) {
            this.adList = adList;
        }

        public static class AdListBean {

            private int audioId;
            private String audioName;
            private String audioUrl;
            /**
             * Both duration and playNum are ints that default to 0; this class fixes no unit for
             * duration.
             */
            private int duration;
            private int playNum;

            public int getAudioId() {
                return audioId;
            }

            public void setAudioId(int audioId) {
                this.audioId = audioId;
            }

            public String getAudioName() {
                return audioName;
            }

            public void setAudioName(String audioName) {
                this.audioName = audioName;
            }

            public String getAudioUrl() {
                return audioUrl;
            }

            public void setAudioUrl(String audioUrl) {
                this.audioUrl = audioUrl;
            }

            public int getDuration() {
                return duration;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public int getPlayNum() {
                return playNum;
            }

            public void setPlayNum(int playNum) {
                this.playNum = playNum;
            }
        }
    }
}
