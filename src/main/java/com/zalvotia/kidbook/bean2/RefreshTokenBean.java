/*
 * Holds a single refreshToken string, null until setRefreshToken is called; the class adds no
 * checks on it.
 */
package com.zalvotia.kidbook.bean2;

/**
 * Body of the token refresh.
 */
public class RefreshTokenBean {

    private String refreshToken;

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
