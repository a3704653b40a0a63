/*
 * Nested holder classes for a comment list. The only data kept is target_cid on the innermost
 * ListBean, read through getTarget_cid.
 */
package com.zalvotia.kidbook.model;

/**
 * Video comment list: comments (ListBeanX) with their replies (ChildBean.ListBean).
 */
public class VideoCommentsModel {

    public static class DataBean {

        public static class ListBeanX {

            public static class ChildBean {

                public static class ListBean {

                    private String target_cid;

                    public String getTarget_cid() {
                        return target_cid;
                    }
                }
            }
        }
    }
}
