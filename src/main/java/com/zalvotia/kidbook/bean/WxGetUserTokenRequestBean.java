/*
 * Holds the user name and password for one token request; both are null until set.
 */
package com.zalvotia.kidbook.bean;

/**
 * Body of the token request.
 */
public class WxGetUserTokenRequestBean {

    private String userName;
    private String password;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
