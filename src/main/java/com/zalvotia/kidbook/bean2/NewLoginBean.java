/*
 * Adds to the inherited BaseBean fields a DataBean describing the user, which nests a TokenDTOBean
 * holding the access and refresh tokens. A caller reads getData().getTokenDTO().getAccessToken(),
 * and each link in that chain can be null, so each needs a check before use. The class copies
 * nothing: getters return the stored objects, so changing a returned DataBean changes the one held
 * here.
 */
package com.zalvotia.kidbook.bean2;

/**
 * Reply of the login: the BaseBean envelope {code, msg, success} with the signed-in user as data.
 */
public class NewLoginBean extends BaseBean {

    /**
     * Null until setData is called, so getData() on a fresh instance returns null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * All String fields of DataBean stay null until set, while the three boolean fields
         * default to false.
         */
        private String userId;
        private String userName;
        private String nickName;
        private String appellativeName;
        private String imageUrl;
        private String sn;
        /**
         * Read through isBindWx(); it is false both when unset and when set to false, so the two
         * cases can't be told apart.
         */
        private boolean bindWx;
        private String wxNickName;
        private String wxImageUrl;
        private boolean hasBabyInfo;
        /**
         * Its getter is isSetPassword() and its setter setSetPassword(), because the field name
         * already starts with set.
         */
        private boolean setPassword;
        /**
         * Nested rather than flattened, so token reads go through getTokenDTO() and must handle
         * null.
         */
        private TokenDTOBean tokenDTO;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getAppellativeName() {
            return appellativeName;
        }

        public void setAppellativeName(String appellativeName) {
            this.appellativeName = appellativeName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public boolean isBindWx() {
            return bindWx;
        }

        public void setBindWx(boolean bindWx) {
            this.bindWx = bindWx;
        }

        public String getWxNickName() {
            return wxNickName;
        }

        public void setWxNickName(String wxNickName) {
            this.wxNickName = wxNickName;
        }

        public String getWxImageUrl() {
            return wxImageUrl;
        }

        public void setWxImageUrl(String wxImageUrl) {
            this.wxImageUrl = wxImageUrl;
        }

        public boolean isHasBabyInfo() {
            return hasBabyInfo;
        }

        public void setHasBabyInfo(boolean hasBabyInfo) {
            this.hasBabyInfo = hasBabyInfo;
        }

        public boolean isSetPassword() {
            return setPassword;
        }

        public void setSetPassword(boolean setPassword) {
            this.setPassword = setPassword;
        }

        public TokenDTOBean getTokenDTO() {
            return tokenDTO;
        }

        public void setTokenDTO(TokenDTOBean tokenDTO) {
            this.tokenDTO = tokenDTO;
        }

        /**
         * Groups the token values; every String is null until set and expiresIn is 0.
         */
        public static class TokenDTOBean {

            private String accessToken;
            /**
             * Kept beside accessToken in the same object, so replacing the TokenDTOBean replaces
             * both together.
             */
            private String refreshToken;
            private String tokenType;
            /**
             * A plain int, so an unset value reads as 0 and cannot be told apart from a real 0;
             * this class fixes no unit for it.
             */
            private int expiresIn;
            private String scope;

            public String getAccessToken() {
                return accessToken;
            }

            public void setAccessToken(String accessToken) {
                this.accessToken = accessToken;
            }

            public String getRefreshToken() {
                return refreshToken;
            }

            public void setRefreshToken(String refreshToken) {
                this.refreshToken = refreshToken;
            }

            public String getTokenType() {
                return tokenType;
            }

            public void setTokenType(String tokenType) {
                this.tokenType = tokenType;
            }

            public int getExpiresIn() {
                return expiresIn;
            }

            public void setExpiresIn(int expiresIn) {
                this.expiresIn = expiresIn;
            }

            public String getScope() {
                return scope;
            }

            public void setScope(String scope) {
                this.scope = scope;
            }
        }
    }
}
