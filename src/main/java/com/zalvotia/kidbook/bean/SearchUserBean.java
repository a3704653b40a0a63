/*
 * Holds a user search reply: a code and, in data, one page of matches. The page carries two paging
 * flags and a list of users, each with an id, nickname and avatar url. Nothing here fetches
 * further pages.
 */
package com.zalvotia.kidbook.bean;

import java.util.List;

/**
 * Reply of the user search.
 */
public class SearchUserBean {

    /**
     * Reply code, 0 until set.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Paging flag stored as given. It is not worked out from the size of the list.
         */
        private boolean hasNextPage;
        /**
         * Stored apart from hasNextPage. The two flags are never checked against each other here.
         */
        private boolean isLastPage;
        /**
         * Users of this page. The field is null until setList is called, so an unset page has no
         * list at all rather than an empty one.
         */
        private List<ListBean> list;

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public void setHasNextPage(boolean hasNextPage) {
            this.hasNextPage = hasNextPage;
        }

        public boolean isIsLastPage() {
            return isLastPage;
        }

        public void setIsLastPage(boolean isLastPage) {
            this.isLastPage = isLastPage;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One matching user with id, nickname and avatar url.
         */
        public static class ListBean {

            private int memberId;
            private String nickName;
            private String avatar;

            public int getMemberId() {
                return memberId;
            }

            public void setMemberId(int memberId) {
                this.memberId = memberId;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }
    }
}
